/*
 * Every method returns dp times a DisplayMetrics density as an unrounded float; all names except
 * dpToPxBySystem end up in dp2px(Context, float).
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 与 px 换算。带 Context 的按该 Context 的 density（受 DensityAdapter 影响），
 * BySystem 按系统 density，其余按应用 Context。
 */
public class DensityUtils {

    public static float dp2px(Context context, float dp) {
        // With density 2.75, 10 dp gives 27.5 px; callers needing whole pixels must round.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(float dp) {
        // Uses AppContext.context, which must be set before the first call.
        return dp2px(AppContext.context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dpToPx(float dp) {
        return dp2px(AppContext.context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float contextDpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxGlobal(float dp) {
        return dp2px(AppContext.context, dp);
    }

    public static float dp(float dp) {
        return dp2px(AppContext.context, dp);
    }

    public static float dpToPxBySystem(float dp) {
        // Resources.getSystem() gives the device density, ignoring any density applied to the
        // app's own resources.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
