/*
 * Holds only the label passed to its constructor.
 */
package app.render2;

/**
 * 帧率计数器，按名称区分
 */
public class FpsCounter {
    private final String label;

    public FpsCounter(String label) {
        this.label = label;
    }
}
