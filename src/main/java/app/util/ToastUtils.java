package app.util;

import android.text.TextUtils;

/**
 * All calls share one ToastMaker, so a new message restarts the hide timer. Null or empty text is
 * ignored.
 */
public class ToastUtils {
    private static ToastMaker toaster = new ToastMaker();

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showShortToast(msg);
    }

    public static void showLongToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast stays visible for about 3000 ms.
        toaster.show(AppContext.context, msg, 3000);
    }

    public static void showShortToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast stays visible for about 800 ms.
        toaster.show(AppContext.context, msg, 800);
    }
}
