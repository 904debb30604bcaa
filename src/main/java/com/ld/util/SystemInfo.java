package com.ld.util;

import android.content.Context;

import app.security.ReflectionUtils;

/**
 * The system's own build version, as opposed to the Android release.
 */
public class SystemInfo {

    public static String getSystemVersion(Context context) {
        return ReflectionUtils.getSystemProperty(context, "ro.build.display.id");
    }
}
