package com.ld.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * Checks and small helpers of the account SDK: phone, password and ID-card formats, file names and sizes.
 */
public class DeviceIdUtils {
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    public static final String MSG_ID_CARD_INVALID = "身份证号码格式错误";

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhoneFormat(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /** Account names and passwords are 6 to 20 characters long. */
    public static boolean isValidLength(String text) {
        return text != null && text.length() >= 6 && text.length() <= 20;
    }

    /**
     * The 18-character form of an ID-card number (a 15-digit one is converted, a lower-case x raised),
     * or an error message when the number is not a valid one.
     */
    public static String normalizeIdCard(String cardId) {
        String[] parsed = parseIdCard(cardId);
        return parsed == null ? MSG_ID_CARD_INVALID : parsed[2];
    }

    /**
     * Splits a valid ID-card number into {region code, birth date yyyyMMdd, 18-character number}; null when invalid.
     */
    public static String[] parseIdCard(String cardId) {
        if (cardId == null) {
            return null;
        }
        String id = cardId.trim().toUpperCase();
        if (id.matches("^\\d{15}$")) {
            String body = id.substring(0, 6) + "19" + id.substring(6);
            id = body + checkCode(body);
        } else if (!id.matches("^\\d{17}[\\dX]$") || id.charAt(17) != checkCode(id.substring(0, 17))) {
            return null;
        }
        return new String[]{id.substring(0, 6), id.substring(6, 14), id};
    }

    private static char checkCode(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body17.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return ID_CARD_CHECK_CODES[sum % 11];
    }

    /** The extension of a file path with its dot (".jpg"), or "" when it has none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    /** A random 32-character hex id for uploaded file names. */
    public static String generateUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The size of a file in bytes, 0 when it does not exist. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /** True for empty text or text with characters outside printable ASCII (not usable in an HTTP header). */
    public static boolean isInvalidText(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 32 || c > 126) {
                return true;
            }
        }
        return false;
    }

    /** The shared map file on external storage can be used only with the storage permission. */
    public static boolean canUseExternalMap(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
