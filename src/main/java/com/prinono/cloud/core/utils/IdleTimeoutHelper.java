/*
 * Runs a ten-minute idle timer on the main thread that opens TransActivity if the app is still in
 * the foreground and the media controller has items. Each startIdleWatch call restarts the timer.
 * An app-status listener, registered once, clears the timer ten seconds after the app goes to the
 * background, unless the app comes back to the foreground first.
 */
package com.prinono.cloud.core.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.dialog.TransActivity;

public class IdleTimeoutHelper {
    private static long idleTimeoutMillis = 10 * 60 * 1000;
    private static Utils.OnAppStatusChangedListener backgroundCallback;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that onForeground can remove the exact callback that
     * onBackground posted.
     */
    private static final Runnable cancelIdleRunnable = IdleTimeoutHelper::cancelIdleTimerTask;
    public static void startIdleWatch(LDActivity activity) {
        if (backgroundCallback == null) {
            backgroundCallback = new Utils.OnAppStatusChangedListener() {
                @Override
                public void onBackground(Activity activity) {
                    mainHandler.postDelayed(cancelIdleRunnable, 10_000);
                }

                @Override
                public void onForeground(Activity activity) {
                    mainHandler.removeCallbacks(cancelIdleRunnable);
                }
            };
            AppUtils.registerAppStatusChangedListener(backgroundCallback);
        }
        // Removing all callbacks drops the previous launch and any pending background cancel, so
        // only one launch is ever pending.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> launchTransIfNeeded(activity), idleTimeoutMillis);
    }

    private static void launchTransIfNeeded(LDActivity activity) {
        // Checked when the timer fires, so it launches only if the app is in the foreground and
        // media items exist at that moment.
        if (AppUtils.isAppForeground() && !LinkCoreManager.getInstance().getMediaController().getItems().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1000);
            activity.startActivity(TransActivity.class, bundle);
        }
    }


    private static void cancelIdleTimerTask() {
        cancelIdleCheck();
    }

    public static void cancelIdleCheck() {
        mainHandler.removeCallbacksAndMessages(null);
    }

}
