/*
 * Routes app logging to LogPrinter, which writes under the "log" folder of the app's external
 * files directory once init has opened it. Most methods pass a format and its arguments through,
 * using either the fixed TAG or a tag from the caller. logWithTag instead formats the message
 * itself and folds the tag into the text under TAG. getLogHeader builds a one-line summary of the
 * app version and device, and DebugTimer measures the time between calls on one instance.
 */
package com.prinono.cloud.core.log;

import android.content.Context;
import android.os.Build;

import com.ld.projectcore.base.application.BaseApplication;

import java.util.IllegalFormatException;

import logger.LogPrinter;

public class AppLog {
    public static final String TAG = "BRALAVAN";
    public static final String STREAM_TAG = "Stream--";
    public static final String CLOUD_SDK_TAG = "CloudSdk--";
    public static final String PREVIEW_TAG = "Preview--";
    public static final String HOME_TAG = "Home--";
    public static final String APP_UPDATE_TAG = "AppUpdate--";
    public static final String GAME_KEY_TAG = "GameKey--";

    public static String getLogDir() {
        // This must match the path that init passes to LogPrinter.open, since both add "/log" to
        // the same external files directory.
        return BaseApplication.getInstance().getExternalFilesDir(null) + "/log";
    }

    /**
     * Starts writing the log to files in getLogDir().
     */
    public static void init(Context context) {
        LogPrinter.open(context.getExternalFilesDir(null) + "/log");
    }

    /**
     * Writes the buffered lines to the log file, e.g. before LogManager zips the directory.
     */
    public static void appenderFlush() {
        LogPrinter.flush();
    }

    /**
     * The first line of a log that is sent with feedback: app version, device and system.
     */
    public static String getLogHeader() {
        Context context = BaseApplication.getInstance();
        String version = "";
        try {
            // Any failure in this lookup leaves the version empty instead of failing the header.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return "app " + version + ", " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static void info(String msg) {
        LogPrinter.i(TAG, msg);
    }

    public static void logWithTag(String tag, String format, Object... args) {
        String msg;
        try {
            // The tag becomes part of the format string, so a '%' in the tag is read as a
            // conversion; e.g. tag "Stream--" with format "fps=%d" and argument 30 gives
            // "Stream--fps=30".
            msg = String.format(tag + format, args);
        } catch (IllegalFormatException e) {
            // On a bad format, the tag and format are logged without formatting, so the message is
            // still written.
            msg = tag + format + " args: " + args;
        }

        // The message always goes out under TAG, and the tag given here is only a text prefix,
        // unlike i(tag, format, args), which hands the tag to LogPrinter.
        LogPrinter.i(TAG, msg);
    }

    /**
     * Measures wall-clock milliseconds from construction, both per lap and in total; one instance
     * is meant for one sequence of laps.
     */
    public static class DebugTimer {
        private String mTag;
        private long lastTime = 0;
        private long totalElapsed = 0;
        private long startTime = 0;

        public DebugTimer(String tag) {
            mTag = tag;
            startTime = System.currentTimeMillis();
            lastTime = startTime;
        }

        /**
         * Logs the gap since the previous lap, or since construction, and the total since
         * construction; e.g. built at 1000 ms with laps at 1250 and 1400, it logs time=250
         * totalTime=250, then time=150 totalTime=400.
         */
        public void logLap(String msg) {
            long now = System.currentTimeMillis();
            long elapsedSinceLastLap = now - lastTime;
            totalElapsed = now - startTime;
            lastTime = now;
            AppLog.info("DebugTime--" + mTag + " " + msg + " time=" + elapsedSinceLastLap + " totalTime="+totalElapsed);
        }
    }

    public static void e(String format, Object... args) {
        LogPrinter.e(TAG, format, args);
    }

    public static void w(String format, Object... args) {
        LogPrinter.w(TAG, format, args);
    }

    public static void i(String format, Object... args) {
        LogPrinter.i(TAG, format, args);
    }

    public static void d(String format, Object... args) {
        LogPrinter.d(TAG, format, args);
    }

    public static void v(String format, Object... args) {
        LogPrinter.v(TAG, format, args);
    }

    /**
     * Java picks the most specific varargs overload, so a call whose second argument is a String,
     * such as e("x=%s", "a"), resolves here and treats the first string as the tag.
     */
    public static void e(String tag, String format, Object... args) {
        LogPrinter.e(tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        LogPrinter.w(tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        LogPrinter.i(tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        LogPrinter.d(tag, format, args);
    }

    public static void v(String tag, String format, Object... args) {
        LogPrinter.v(tag, format, args);
    }

    /**
     * args is passed on as an array, so this resolves to d(format, args) with the fixed TAG and
     * not to the tag overload.
     */
    public static void debug(String format, Object... args) {
        d(format, args);
    }

    public static void infoWithArgs(String format, Object... args) {
        i(format, args);
    }

    /**
     * log goes through logWithTag, so its tag lands in the message text under TAG, whereas
     * debugWithTag and errorWithTag pass the tag to LogPrinter.
     */
    public static void log(String tag, String format, Object... args) {
        logWithTag(tag, format, args);
    }

    public static void debugWithTag(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void errorWithTag(String tag, String format, Object... args) {
        e(tag, format, args);
    }

    public static void logRenderer(String msg)
    {
        // Renderer messages carry a fixed "StreamRenderer:" prefix and use TAG.
        LogPrinter.i(TAG, "StreamRenderer:" + msg);
    }
}
