/*
 * Detects a notch from a vendor system feature flag through PackageManager. It reports a fixed
 * height of 80 when that feature is present and 0 otherwise.
 */
package ui.notch;

import android.content.Context;
import android.content.pm.PackageManager;

public class OnePlusNotchHelper {
    private static final String TAG = "NotchTool";

    /**
     * 一加刘海屏判定
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // hasSystemFeature returns false for a feature name the device does not declare, so
            // such devices report no notch.
            ret = packageManager.hasSystemFeature("com.oneplus.screen.cameranotch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static final int NOTCH_FLAG_SMALL = 0x00000100;
    public static final int NOTCH_FLAG_LARGE = 0x00000400;
    public static final int NOTCH_FLAG_MEDIUM = 0x00000200;

    /**
     * 一加刘海屏高度，有刘海时固定返回80
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            boolean ret = packageManager.hasSystemFeature("com.oneplus.screen.cameranotch");
            if (ret) {
                // The height is a constant and is not measured from the display.
                notchHeight = 80;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notchHeight;
    }
}
