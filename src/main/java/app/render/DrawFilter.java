/*
 * Per-frame hook: GlDrawer draws an item only when applyLayout returns true.
 */
package app.render;

public interface DrawFilter {
    boolean applyLayout(DrawContext item);
}
