package com.ld.util;

import android.util.Log;

/**
 * Debug log of the account SDK's storage helpers.
 */
public class Logger {
    private static final String TAG = "LDSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
