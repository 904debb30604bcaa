/*
 * Sends debug text to AppLog under the fixed TAG prefix, with format and args passed through
 * unchanged.
 */
package com.prinono.cloud.core.channel.netty;

import com.prinono.cloud.core.log.AppLog;

/**
 * 调试日志打印。
 */
public class Debug {
    private static final String TAG = "Tcp--";    // 日志TAG

    public static void d(final String format, Object... args) {
        AppLog.log(TAG, format, args);
    }
}
