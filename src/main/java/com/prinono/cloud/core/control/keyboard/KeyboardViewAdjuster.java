package com.prinono.cloud.core.control.keyboard;

import android.view.View;

/**
 * While a keyboard or key panel covers the bottom of the screen, the video view moves up just far
 * enough that the point last touched stays above it; when the keyboard closes the view moves back.
 * The PC itself (local device) and its instances are moved alike.
 */
class KeyboardViewAdjuster {

    static void adjust(boolean localDevice, View view, boolean shown, int coveredHeight, float touchY) {
        if (!shown) {
            view.setTranslationY(0);
            return;
        }
        float visibleBottom = view.getHeight() - coveredHeight;
        float offset = Math.min(Math.max(touchY - visibleBottom, 0), coveredHeight);
        view.setTranslationY(-offset);
    }
}
