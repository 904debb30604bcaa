/*
 * Uses vendor classes loaded by name to query notch presence and notch size. addNotchFlag wraps a
 * window's layout params in a vendor LayoutParamsEx object and calls addHwFlags on it. Every
 * operation goes through reflection, so on devices without these classes each method logs and
 * returns false, 0 or nothing.
 */
package ui.notch;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiNotchHelper {
    /**
     * 标识符
     */
    public static final String NOTCH_STATUS_KEY = "display_notch_status";
    private static final String TAG = "NotchTool";

    // 判定是否刘海屏
    public static boolean hasNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The result is unboxed from Boolean. Any failure, including a missing class, leaves
            // false.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        }
        return hasNotch;
    }

    /**
     * 华为获取刘海尺寸：width、height
     * 0：int，代表width；1：int，代表height
     * int[]
     */
    public static int getNotchHeight(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            // Index 1 of the returned array is taken as the height, so a result {324, 80} gives
            // 80. A shorter array throws and yields 0.
            return ret[1];
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
            return 0;
        }
    }


    /**
     * 设置应用窗口在华为刘海屏手机使用刘海区
     * 并设置应用可以使用刘海区，通过调用以下代码
     *
     * @param window 应用页面的window对象
     */
    public static void addNotchFlag(Window window) {
        // Releases at API 19 or below return without touching the window.
        if (Build.VERSION.SDK_INT <= 19) {
            return;
        }
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            // The wrapper is built around the window's current LayoutParams object, and addHwFlags
            // is then invoked on that wrapper with HW_NOTCH_FLAG.
            Object layoutParamsExObj = con.newInstance(params);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, HW_NOTCH_FLAG);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InstantiationException | InvocationTargetException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }

    public static final int HW_NOTCH_FLAG = 0x00010000;
}
