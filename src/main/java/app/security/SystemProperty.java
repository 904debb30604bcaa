/*
 * Pairs a system property name with the value it is expected to hold.
 */
package app.security;

public class SystemProperty {
    public String expectedValue;
    public String name;

    public SystemProperty(String name, String expectedValue) {
        this.name = name;
        this.expectedValue = expectedValue;
    }
}
