/*
 * Converts dp and sp sizes to pixels using the system-wide display metrics, so results follow
 * device defaults rather than any app or activity configuration.
 */
package app.display;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimensionsKt {
    public static final float dp2px(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return dp * displayMetrics.density;
    }

    public static final float sp2px(float sp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // scaledDensity also includes the user's font-size setting, so sp values grow with larger
        // system text.
        return sp * displayMetrics.scaledDensity;
    }
}
