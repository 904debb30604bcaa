/*
 * Returns the fallback when the given value is null and the value itself otherwise.
 */
package util.common;

public final class ObjectUtils {

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

}
