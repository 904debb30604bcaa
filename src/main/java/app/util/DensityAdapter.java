/*
 * Rewrites the app's display density so that the shorter screen side spans 360 density units, and
 * can apply the same values again to another Resources object.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 *  字体缩放适配
 */
public class DensityAdapter  {
    private static float density;
    private static float scaledDensity;
    private static float targetDensity;
    private static float targetScaledDensity;
    private static int targetDensityDpi;
    private static float screenWidth;
    private static float screenHeight;

    /**
     * 适配基准值
     */
    private static final float STANDARD_SIZE = 360;

    public static void init() {
        //获取当前的Density
        DisplayMetrics displayMetrics = AppContext.context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 计算目标的density
        targetDensity = Math.min(screenWidth , screenHeight) / STANDARD_SIZE;
        targetScaledDensity = targetDensity;
        targetDensityDpi = (int)(160 * targetDensity);
        //改变手机的density
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * Copies only the values computed by init, so init must run first; until then all three fields
     * are zero.
     */
    public static void restoreDensity(Resources resources) {
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;
    }
}
