/*
 * Pixel sizes read from the default display through WindowManager, from the context's resources,
 * or from an Activity's decor view; bar heights come from DeviceUtils.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕与窗口尺寸
 */
public class ScreenUtils {

    private static DisplayMetrics getMetrics(Context context, boolean real) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // real selects getRealMetrics, the whole panel, over getMetrics, the area given to apps.
        if (real) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context, false).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context, false).heightPixels;
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics dm = getMetrics(context, false);
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 含状态栏、导航栏的整屏尺寸
     */
    public static Size getRealScreenSize(Context context) {
        DisplayMetrics dm = getMetrics(context, true);
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 应用可用的显示高度
     */
    public static int getDisplayHeight(Context context) {
        // Reads the context's Resources rather than the display, so it follows that context's
        // configuration.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 窗口内容区宽度，未布局时取屏幕宽度
     */
    public static int getWindowWidth(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor view measures 0 before its first layout, e.g. in onCreate, so the screen width
        // is used then.
        return decor.getWidth() > 0 ? decor.getWidth() : getScreenWidth(activity);
    }

    public static int getWindowHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Same fallback, to the screen height.
        return decor.getHeight() > 0 ? decor.getHeight() : getScreenHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return DeviceUtils.getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return DeviceUtils.getNavigationBarHeight(context);
    }
}
