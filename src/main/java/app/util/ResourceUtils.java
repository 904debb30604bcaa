/*
 * Static text helpers; string lookups go through AppContext.context.
 */
package app.util;

import android.text.TextUtils;

/**
 * 字符串资源与文本工具
 */
public class ResourceUtils {

    /**
     * 按资源 id 取字符串，可带格式参数
     */
    public static String getString(int resId, Object... formatArgs) {
        // With no format arguments the raw string is returned, so a literal % in it is left alone.
        if (formatArgs == null || formatArgs.length == 0) {
            return AppContext.context.getString(resId);
        }
        return AppContext.context.getString(resId, formatArgs);
    }

    /**
     * 是否含有宽字符（中日韩文字、全角符号）
     */
    public static boolean isWideText(String text) {
        if (text == null) {
            return false;
        }
        // Tests each UTF-16 char on its own and stops at the first match: "a中" is true at index 1,
        // while characters stored as surrogate pairs fall outside every range.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
                    || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
                    || (c >= 0xFFE0 && c <= 0xFFE6)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 掩码串，如 getMaskString(4) 为 "****"
     */
    public static String getMaskString(int count) {
        // A count of zero or less gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * 空值或 "unknown" 视为未知
     */
    public static boolean isUnknown(String text) {
        // isEmpty catches null before trim runs; " Unknown " also counts.
        return TextUtils.isEmpty(text) || "unknown".equalsIgnoreCase(text.trim());
    }
}
