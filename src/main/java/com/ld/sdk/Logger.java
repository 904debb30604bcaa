package com.ld.sdk;

import android.util.Log;

/**
 * Log of the sign-in and pay modules.
 */
public class Logger {

    public static void logFormatted(String tag, String msg, Object... args) {
        Log.i(tag, args.length == 0 ? msg : String.format(msg, args));
    }
}
