/*
 * Locale.US keeps a dot; 1.5 gives "150.00%", since nothing clamps the rate.
 */
package app.util;

import java.util.Locale;

/**
 * 统计数值格式
 */
public class StatFormat {

    /**
     * 0.0 ~ 1.0 的比率转为百分比文字，如 0.025 为 "2.50%"
     */
    public static String formatRate(double rate) {
        return String.format(Locale.US, "%.2f%%", rate * 100);
    }
}
