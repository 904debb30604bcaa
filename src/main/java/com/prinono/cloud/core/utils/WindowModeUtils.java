/*
 * Reports whether an Activity is in multi-window or picture-in-picture mode. Both checks return
 * false below API level 24 (N), where these platform calls do not exist.
 */
package com.prinono.cloud.core.utils;

import android.app.Activity;
import android.os.Build;

public class WindowModeUtils {
    /**
     * 是否处于原生分屏模式，包含自由窗口，多窗口等
     * @param activity
     * @return
     */
    public static boolean isInMultiWindow(Activity activity) {
        // The version check guards the API 24 method, which would fail on older platforms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInMultiWindowMode();
        } else {
            return false;
        }
    }

    /**
     * 是否处于原生画中画模式
     * @param activity
     * @return
     */
    public static boolean isInPictureInPicture(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    /**
     * 是否处于原生分屏模式或画中画模式
     * @param activity
     * @return
     */
    public static boolean isInSpecialMode(Activity activity) {
        // Only this combined check accepts null and treats it as not in a special mode; the two
        // single checks need a non-null activity.
        if (activity == null) {
            return false;
        }
        return isInMultiWindow(activity) || isInPictureInPicture(activity);
    }
}
