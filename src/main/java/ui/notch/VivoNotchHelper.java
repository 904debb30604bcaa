/*
 * Detects a notch by asking a vendor feature class, loaded by name, whether FEATURE_NOTCH is
 * supported. The height is estimated from screen density. A missing class or method gives false.
 */
package ui.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class VivoNotchHelper {
    private static final String TAG = "NotchTool";

    public static final int FEATURE_NOTCH = 0x00000020;
    public static final int FEATURE_NOTCH_ALT = 0x00000008;

    //是否有刘海屏
    public static boolean hasNotch(Context context){
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            //获取FtFeatrue的方法isFeatureSupport()
            Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
            // The Boolean result is unboxed. Any failure falls through to return false.
            return (boolean) isFeatureSupport.invoke(FtFeature,FEATURE_NOTCH);
        } catch (Exception e) {
            Log.e(TAG, "hasNotchAtVivo NoSuchMethodException");
        }
        return false;
    }

    // 刘海高度按27dp换算为px
    public static int getNotchHeight(Context context){
        int notchHeight = 0;
        try {
            // Adding 0.5 before the int cast rounds to the nearest pixel. Density 3.0 gives 81.5,
            // truncated to 81, and density 2.75 gives 74.75, truncated to 74.
            notchHeight = (int) (context.getResources().getDisplayMetrics().density * 27 + 0.5f);
        } catch (Exception e) {
            Log.e(TAG, "checkNotchInScreen Exception");
        } finally {
            Log.i(TAG, "oppo get cutout info successfully");
        }
        return notchHeight;
    }
}
