/*
 * Reads notch presence and notch height from framework system resources looked up by name, and
 * returns false or 0 when a lookup fails.
 */
package ui.notch;

import android.content.Context;
import android.content.res.Resources;

public class AospNotchHelper {
    private static final String TAG = "NotchTool";

    /**
     * aosp刘海屏判定
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            context.getResources();
            // getIdentifier returns 0 for an unknown name, and getBoolean(0) then throws
            // Resources.NotFoundException, which the catch turns into false.
            int resId = Resources.getSystem().getIdentifier("config_screen_has_notch", "bool", "android");
            context.getResources();
            ret = Resources.getSystem().getBoolean(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取刘海屏高度px
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            context.getResources();
            int resId = Resources.getSystem().getIdentifier("config_screen_has_notch", "bool", "android");
            context.getResources();
            // The height is read only when the notch flag resource is true. Any lookup failure
            // leaves the result at 0.
            if (Resources.getSystem().getBoolean(resId)) {
                context.getResources();
                int resourceId = Resources.getSystem().getIdentifier("notch_h","integer","android");
                context.getResources();
                notchHeight = Resources.getSystem().getInteger(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notchHeight;
    }
}
