/*
 * Reads device identifiers and build facts, caching the costlier lookups in static fields so that
 * later calls return the first result. getDeviceId2 walks a chain of sources and ends with a
 * generated fallback. getMachineId tries two system properties and then reuses getDeviceId2, so
 * both can end up with one value. Failures are caught and printed, and callers get an empty
 * string, "0" or a cached value instead of an exception. The caches are plain statics with no
 * locking.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.security.EnvironmentChecker;
import com.ld.projectcore.AppState;
import app.security.ReflectionUtils;
import com.ld.util.SharedUserProvider;
import com.ld.util.SystemInfo;

import java.util.UUID;

public class DeviceInfo {

    /**
     * -1 means not yet checked; it stays -1 if the check throws, so the next call tries again.
     */
    private static int cachedIsTablet = -1;
    private static String cachedSerialNo = null;
    private static String cachedAndroidId = null;
    private static String cachedMachineId = null;
    private static String cachedDeviceId = null;
    private static String cachedUniqueId = null;

    /**
     * 获取设备id
     *
     * @param context 上下文
     * @return 设备id
     */

    public static String getDeviceId2(Context context) {
        // An empty string or "0" counts as missing just like null; once a usable value is cached,
        // none of the sources are queried again.
        if (cachedDeviceId == null || cachedDeviceId.equals("") || cachedDeviceId.equals("0")) {
            try {
                // Sources are tried in order, each only when the one before left nothing usable:
                // the Flysilkworm store, the Phonestore store, TelephonyManager, then
                // generateFallbackDeviceId.
                if (SharedUserProvider.existsInFlysilkworm(context))
                    cachedDeviceId = SharedUserProvider
                            .getImeiFromFlysilkworm(context);

                if (cachedDeviceId == null || cachedDeviceId.equals("") || cachedDeviceId.equals("0")) {
                    if (SharedUserProvider.existsInPhonestore(context))
                        cachedDeviceId = SharedUserProvider.getImeiFromPhonestore(context);
                }

                if (cachedDeviceId == null || cachedDeviceId.equals("") || cachedDeviceId.equals("0")) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    cachedDeviceId = tm.getDeviceId();
                }

                if (cachedDeviceId == null || cachedDeviceId.equals("") || cachedDeviceId.equals("0")) {
                    generateFallbackDeviceId(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception jumps straight to the fallback, so sources after the failing one
                // are not tried.
                generateFallbackDeviceId(context);
            }
        }
        // cachedDeviceId is still null only when the fallback threw; "" is returned then, and the
        // next call starts the chain again.
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        return "";
    }

    /**
     * Uses the ANDROID_ID setting and, when that is missing or "0", a random UUID with its hyphens
     * removed (32 hex characters). This method keeps the random value only in cachedDeviceId, so a
     * new process generates a different one.
     */
    private static void generateFallbackDeviceId(Context context) {
        try {
            cachedDeviceId = Settings.System.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (cachedDeviceId == null || cachedDeviceId.equals("") || cachedDeviceId.equals("0")) {
                cachedDeviceId = UUID.randomUUID().toString().replace("-", "");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 手机型号
     *
     * @return 型号
     */
    public static String getModel() {
        try {
            return android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机厂商
     *
     * @return 厂商
     */
    public static String getManufacturer() {
        try {
            return android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * SDK版本号
     *
     * @return 版本号
     */
    public static String getSdkVersion() {
        try {
            // Build.VERSION.SDK is the API level as a string.
            return android.os.Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsReleaseVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 判断设备是否是模拟器
     *
     * @param context context
     * @return int 0：false 1：true
     */
    public static int isTablet(Context context) {
        // The result is 1 when EnvironmentChecker reports an emulator, 0 otherwise, or -1 if the
        // check threw.
        if (cachedIsTablet == -1) {
            try {
                cachedIsTablet = EnvironmentChecker
                        .isRunningOnEmulator(context) ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedIsTablet;
    }

    /**
     * 获取projectcore版本号
     *
     * @param context 上下文
     * @return projectcore版本号
     */
    public static String getProjectCoreVersion(Context context) {
        // The context is not used; the value is AppState.getStatusCode() as a string.
        return "" + AppState.getStatusCode();
    }

    /**
     * 获取机器id
     *
     * @param context 上下文
     * @return String
     */
    public static String getMachineId(Context context) {
        // Cached once non-null. If both properties are empty the device id is used, and if that is
        // "" too, "" is cached and returned from then on.
        if (cachedMachineId == null) {
            try {
                cachedMachineId = ReflectionUtils.getSystemProperty(context,
                        "ro.product.cmid");
                if (cachedMachineId == null || cachedMachineId.equals("")) {
                    cachedMachineId = ReflectionUtils.getSystemProperty(context,
                            "phone.mechineid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cachedMachineId == null || cachedMachineId.equals("")) {
                cachedMachineId = DeviceInfo.getDeviceId2(context);
            }
        }
        return cachedMachineId;
    }

    /**
     * 获取ANDROID ID
     *
     * @param context 上下文
     * @return ANDROID ID
     */
    public static String getAndroidId(Context context) {
        if (cachedAndroidId == null) {
            try {
                // While cachedAndroidId is null the setting is read on each call; if the read
                // throws, that null is returned.
                return Settings.System.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedAndroidId;
    }

    /**
     * 获取设备inedx
     *
     * @param context 上下文
     * @return String
     */
    public static String getDeviceIndex(Context context) {
        // Not cached: the two system properties are read on each call, the second only when the
        // first is empty, with "0" when neither has a value or a read throws.
        try {
            String index = null;
            index = ReflectionUtils.getSystemProperty(context,
                    "ro.product.index");
            if (index == null || index.equals("")) {
                index = ReflectionUtils.getSystemProperty(context,
                        "phone.index");
            }
            if (null != index && !index.equals("")) {
                return index;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取系统版本号(内部)
     *
     * @param context 上下文
     * @return String 系统版本号
     */
    public static String getOsVersionSafe(Context context) {
        String result = "";
        try {
            result = SystemInfo.getSystemVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to Build.VERSION.RELEASE when SystemInfo gives null or empty, or throws.
        if (null == result || result.equals(""))
            result = getOsVersion();
        return result;

    }


}
