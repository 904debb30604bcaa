/*
 * Answers device and app queries: status and navigation bar sizes, screen size, notch detection,
 * version code and name, app icons as bitmaps, and display text for hardware strings. Notch
 * detection ORs several vendor-specific probes, reached through reflection or system features,
 * with the platform cutout API. Each probe reports false or zero when it fails. Some methods read
 * AppContext.context, so it must be set first.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.ld.projectcore.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 获取系统和设备相关属性
 */
public class DeviceUtils {

    public static final int BUFFER_SMALL = 8;
    public static final int BUFFER_LARGE = 32;

    /**
     * -1 means not loaded yet; after the first call the version code is served from here.
     */
    static int cachedVersionCode = -1;

    /**
     * 获取状态栏高度++
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // If the platform lacks this dimen, getIdentifier returns 0 and getDimensionPixelSize
        // throws instead of returning 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 获取应用版本号带缓存
     */
    public static int getAppVersionCodeCached() {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        cachedVersionCode = com.blankj.utilcode.util.AppUtils.getAppVersionCode();
        return cachedVersionCode;
    }

    /**
     * 是否是刘海屏++
     *
     * @return 是否是刘海屏
     */
    public static boolean hasNotch(Activity activity) {
        // Stops at the first probe that reports a notch. The system-property probe runs on only
        // one manufacturer's devices and returns 0 everywhere else.
        return (getSystemPropertyInt("ro.miui.notch", activity) == 1 ||
                hasHuaweiNotch(activity) ||
                hasOppoNotch(activity) ||
                hasVivoNotch(activity) ||
                getDisplayCutout(activity) != null);
    }

    private static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The cutout API exists from API 28 onward, and insets are null until the decor view is
        // attached, so an early call reports no cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }
        return null;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context inContext, int dpValue) {
        final float scale = inContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取小米刘海屏信息
     */
    private static int getSystemPropertyInt(String key, Activity activity) {
        int result = 0;
        if (isXiaomi()) {
            try {
                Class<?> SystemProperties = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                // A hidden system class is reached through reflection; any lookup or invoke
                // failure is printed and leaves the result at 0, which counts as no notch.
                result = (int) getInt.invoke(SystemProperties, new String(key), new Integer(0));
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取华为刘海屏信息
     */
    private static boolean hasHuaweiNotch(Context mContext) {
        boolean ret = false;
        try {
            ClassLoader classloader = mContext.getClassLoader();
            Class HwNotchSizeUtil = classloader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any Throwable, including a class missing on other devices, leaves the result false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 获取VIVO刘海信息
     */
    private static boolean hasVivoNotch(Context mContext) {
        boolean ret = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 获取OPPO刘海信息
     */
    private static boolean hasOppoNotch(Context mContext) {
        return mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 是否是小米
     */
    private static boolean isXiaomi() {
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }


    /**
     * 获取应用版本号
     */
    public static String getVersionText(Context context, boolean showPrefix) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With showPrefix, the localized label and a full-width colon come before the name; if the
        // lookup fails, the name stays empty.
        if (showPrefix) {
            String pre = AppContext.context.getString(R.string.current_version);
            return pre + "：" + versionName;
        }
        return versionName;
    }


    /**
     * synchronized makes all calls on the class run one at a time. Null is returned when the
     * package is not found or drawing fails.
     */
    public static synchronized Bitmap getAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            Drawable drawable = pInfo.applicationInfo.loadIcon(pm);
            Bitmap bitmap = null;
            // Adaptive icons on API 26+ and any drawable that is not a BitmapDrawable are drawn
            // onto a new canvas; only a plain BitmapDrawable hands back its own bitmap.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) || !(drawable instanceof BitmapDrawable)) {
                bitmap = drawableToBitmap(drawable);
            } else {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size; a drawable without one reports -1, createBitmap then
        // throws, and getAppIcon turns that into null.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getHardwareInfo(String str, String type) {
        String resolution = AppContext.context.getString(R.string.resolution_ratio);
        String memory = AppContext.context.getString(R.string.memory);
        // Unknown input returns a fixed default resolution text whatever the type.
        if (StringResources.isUnknown(str)) {
            return "1280*720 (240dpi)";
        } else {
            if (type.equals(resolution)) {
                // Resolution input must be "width,height,dpi": "1920,1080,320" gives "1920*1080
                // (320dpi)". Fewer parts throw ArrayIndexOutOfBoundsException.
                String[] strs = str.split(",");
                return strs[0] + "*" + strs[1] + " (" + strs[2] + "dpi)";
            } else if (type.equals("cpu")) {
                return str + AppContext.context.getString(R.string.ld_core);
            } else if (type.equals(memory)) {
                return str + "MB";
            }
        }
        // A type that matches none of the three labels gives an empty string.
        return "";
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getMetrics on the default display reports the app's usable area, which may leave out
        // system bars.
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 是否有底部导航栏
     *
     * @param context 一般为当前的activity
     * @return 是否存在导航栏 如果为true说明存在导航栏 false则不存在导航栏
     */
    public static boolean hasNavigationBar(Context context) {
        // A device counts as having an on-screen bar only when it has neither a hardware menu key
        // nor a hardware back key.
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                & !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /**
     * 获取底部虚拟按键的高度，有则增高，无则不增高
     *
     * @param context 一般为当前的activity
     * @return 底部虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // A missing dimen gives id 0, so the method returns a height of 0 instead of throwing.
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }
}
