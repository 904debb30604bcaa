/*
 * Detects a notch by asking a vendor display utility, loaded by name, whether feature 1 is
 * supported. It reports a fixed height of 82.
 */
package ui.notch;

import android.content.Context;

import java.lang.reflect.Method;

public class SmartisanNotchHelper {
    private static final String TAG = "NotchTool";

    /**
     * 锤子手机判定
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ITelephony = cl.loadClass("smartisanos.api.DisplayUtilsSmt");
            Method isFeatureSupport = ITelephony.getMethod("isFeatureSupport", int.class);
            // Any reflection failure, such as the class being absent, leaves false.
            ret = (boolean) isFeatureSupport.invoke(isFeatureSupport, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 锤子手机刘海屏高度，固定为82
     */
    public static int getNotchHeight(Context context) {
        // This value is returned even without a notch. NotchHelper calls it only after hasNotch
        // has returned true.
        return 82;
    }
}
