package app.security;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;

/**
 * Each check looks for one emulator trace: a file, a socket, a build value, a telephony identity
 * or a system property.
 */
public class EmulatorDetector {
    private static String[] CPU_EMULATOR_KEYWORDS = new String[]{"goldfish"};
    private static String[] GENYMOTION_SOCKETS = new String[]{"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static String[] KNOWN_DEVICE_IDS = new String[]{"000000000000000", "e21833235b6eef10", "012345678912345"};
    private static String[] KNOWN_PHONE_NUMBERS = new String[]{"15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576", "15555215578", "15555215580", "15555215582", "15555215584"};
    private static String[] KNOWN_SUBSCRIBER_IDS = new String[]{"310260000000000"};
    private static String[] QEMU_FILES = new String[]{"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};
    private static SystemProperty[] QEMU_PROPERTIES = new SystemProperty[]{new SystemProperty("init.svc.qemud", null), new SystemProperty("init.svc.qemu-props", null), new SystemProperty("qemu.hw.mainkeys", null), new SystemProperty("qemu.sf.fake_camera", null), new SystemProperty("qemu.sf.lcd_density", null), new SystemProperty("ro.bootloader", "unknown"), new SystemProperty("ro.bootmode", "unknown"), new SystemProperty("ro.hardware", "goldfish"), new SystemProperty("ro.kernel.android.qemud", null), new SystemProperty("ro.kernel.qemu.gles", null), new SystemProperty("ro.kernel.qemu", "1"), new SystemProperty("ro.product.device", "generic"), new SystemProperty("ro.product.model", "sdk"), new SystemProperty("ro.product.name", "sdk"), new SystemProperty("ro.serialno", null)};
    private static String[] QEMU_SOCKETS = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};
    /**
     * At least 5 of the 15 QEMU_PROPERTIES entries must match.
     */
    private static int PROPERTY_THRESHOLD = 5;

    public static boolean hasQemuSockets() {
        for (String element : QEMU_SOCKETS) {
            if (new File(element).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasQemuFiles() {
        for (String str : QEMU_FILES) {
            if (new File(str).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasGenymotionSockets() {
        for (String str : GENYMOTION_SOCKETS) {
            if (new File(str).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first 1024 bytes of each file are searched, and missing or unreadable files are
     * skipped. Unread bytes stay zero and cannot match a keyword.
     */
    public static boolean hasEmulatorCpuInfo() {
        File[] files = new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
        int i = 0;
        while (i < 2) {
            File file = files[i];
            if (!file.exists() || !file.canRead()) {
                i++;
            } else {
                byte[] buffer = new byte[1024];
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    fileInputStream.read(buffer);
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String content = new String(buffer);
                for (String keyword : CPU_EMULATOR_KEYWORDS) {
                    if (content.indexOf(keyword) != -1) {
                        return true;
                    }
                }
                i++;
            }
        }
        return false;
    }

    /**
     * A null number equals no entry, so it gives false. The telephony calls in this class need
     * phone-state permission, and nothing here catches a SecurityException.
     */
    public static boolean isKnownPhoneNumber(Context context) {
        String line1Number = ((TelephonyManager) context.getSystemService("phone")).getLine1Number();
        for (String number : KNOWN_PHONE_NUMBERS) {
            if (number.equalsIgnoreCase(line1Number)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKnownDeviceId(Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        for (String knownId : KNOWN_DEVICE_IDS) {
            if (knownId.equalsIgnoreCase(deviceId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKnownSubscriberId(Context context) {
        String subscriberId = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
        for (String knownId : KNOWN_SUBSCRIBER_IDS) {
            if (knownId.equalsIgnoreCase(subscriberId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any one exact match is enough; compareTo() == 0 is plain string equality here.
     */
    public static boolean hasSuspiciousBuildProps(Context context) {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        if (board.compareTo("unknown") == 0 || brand.compareTo("generic") == 0 || device.compareTo("generic") == 0 || model.compareTo("sdk") == 0 || product.compareTo("sdk") == 0 || hardware.compareTo("goldfish") == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkOperatorAndroid(Context context) {
        if (((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName().equalsIgnoreCase("android")) {
            return true;
        }
        return false;
    }

    /**
     * Turns the I/O exception declared by DebugDetector into a plain false.
     */
    public static boolean hasSuspiciousTcpPort() {
        boolean result = false;
        try {
            if (DebugDetector.hasSuspiciousTcpPort()) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Properties with an expected value match by substring, so "goldfish" also matches a value
     * like "goldfish_arm".
     */
    public boolean hasSuspiciousSystemProperties(Context context) {
        int matches = 0;
        for (SystemProperty systemProperty : QEMU_PROPERTIES) {
            String value = ReflectionUtils.getSystemProperty(context, systemProperty.name);
            // Properties without an expected value count when present at all
            if (systemProperty.expectedValue == null && value != null) {
                matches++;
            }
            if (systemProperty.expectedValue != null && value.indexOf(systemProperty.expectedValue) != -1) {
                matches++;
            }
        }
        if (matches >= PROPERTY_THRESHOLD) {
            return true;
        }
        return false;
    }

    public static boolean alwaysFalse() {
        return false;
    }
}
