/*
 * Static entry points that send every non-empty message through one shared ToastMaker with
 * AppContext.context, so a new toast replaces the one on screen. Long toasts last 3000 ms and
 * short ones 800 ms, and all the other aliases fall through to the short form.
 */
package app.util;

import android.text.TextUtils;

public class ToastUtils {
    /**
     * A single instance lets its cancel logic work across every caller.
     */
    private static ToastMaker toaster = new ToastMaker();

    public static void showToast(final String msg) {
        // Null or empty messages are dropped silently.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showShortToast(msg);
    }

    public static void showLongToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // 3000 ms is still within LENGTH_LONG, so the timer ends the toast at that point.
        toaster.show(AppContext.context, msg, 3000);
    }

    public static void showShortToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        toaster.show(AppContext.context, msg, 800);
    }

    public static void show(final String msg) {
        showToast(msg);
    }

    public static void showMessage(final String msg) {
        showToast(msg);
    }

    public static void showToastMessage(final String msg) {
        showToast(msg);
    }

    public static void showSuccessToast(final String msg) {
        showToast(msg);
    }

    public static void showError(final String msg) {
        showToast(msg);
    }
}
