/*
 * Detects a notch from a vendor system feature flag. The height is parsed from a vendor system
 * property read through the hidden SystemProperties class.
 */
package ui.notch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Method;

public class OppoNotchHelper {
    private static final String TAG = "NotchTool";

    public static boolean hasNotch(Context context){
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static int getNotchHeight(Context context){
        int notchheight = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //获取SystemProperties的方法get(String key)
            Method get = SystemProperties.getMethod("get", String.class);
            Object sysProperties = SystemProperties.newInstance();
            //获取SystemProperties属性：持有ro.oppo.screen.heteromorphism属性
            String WHValue = (String)get.invoke(sysProperties,"ro.oppo.screen.heteromorphism");

            // 取冒号之后部分中逗号分隔的第二个值作为高度
            String[] whArr = WHValue.split(":", 2);
            // For example, a value "0,0:1080,80" splits at the colon into "0,0" and "1080,80", and
            // then into "1080" and "80", which gives 80. A value without ':' or without a second
            // comma field throws and leaves 0.
            String[] hs = whArr[1].split(",");
            notchheight = Integer.parseInt(hs[1]);
        } catch (Exception e) {
            // Any exception during lookup or parsing is logged, and the height stays 0.
            Log.e(TAG, "checkNotchInScreen Exception");
        } finally {
            Log.i(TAG, "oppo get cutout info successfully");
        }
        return notchheight;
    }
}
