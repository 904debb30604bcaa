/*
 * Reads a system property through the hidden SystemProperties class to decide whether a notch
 * exists. The height comes from framework dimension resources. Extra window flags are set through
 * a reflective Window method. Detection and flagging swallow reflection failures, while the height
 * lookup uses only public resource APIs.
 */
package ui.notch;

import android.content.Context;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Method;

public class MiuiNotchHelper {
    private static final String TAG = "NotchTool";

    /**
     * 小米刘海屏判定
     * 0 无刘海
     * 1 有刘海
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            // getInt is called with default 0, so a missing property counts as no notch. Only the
            // value 1 gives true; 2, for example, gives false.
            ret = (int) getInt.invoke(SystemProperties, params) == 1;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 小米刘海屏高度，取不到notch_height时用status_bar_height
     */
    public static int getNotchHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the status bar height is the fallback.
        // When neither resource exists, the result is 0.
        if ( resourceId > 0 ) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static final int NOTCH_FLAG_SMALL = 0x00000100;
    public static final int NOTCH_FLAG_MEDIUM = 0x00000200;
    public static final int NOTCH_FLAG_LARGE = 0x00000400;
    public static void addNotchFlag(Window window) {
        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            // All three size flags are OR-ed into one value, 0x100 | 0x200 | 0x400 = 0x700, and
            // passed in a single call.
            method.invoke(window, NOTCH_FLAG_LARGE | NOTCH_FLAG_MEDIUM | NOTCH_FLAG_SMALL);
        } catch (Exception e) {
            Log.e(TAG, "addExtraFlags not found.");
        }
    }
}
