/*
 * Callback pair for reporting a vertical and a horizontal offset, each as a float.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

public interface PositionListener {
    void onVerticalOffset(float offset);

    void onHorizontalOffset(float offset);
}
