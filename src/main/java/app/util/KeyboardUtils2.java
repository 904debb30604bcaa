/*
 * Window-level input and fullscreen helpers; every hide variant ends in hideSoftInput(Window),
 * while adjustSoftInput and refreshFullScreen each rewrite window flags directly.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与全屏
 */
public class KeyboardUtils2 {

    public static void hideSoftInput(Window window) {
        View view = window.getCurrentFocus();
        // With no focused view, the decor view's token still identifies this window for hiding.
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity.getWindow());
    }

    public static void hideKeyboard(Window window) {
        hideSoftInput(window);
    }

    /**
     * 软键盘弹出时平移窗口，不改变窗口大小（全屏下的视频区保持原尺寸）
     */
    public static void adjustSoftInput(Activity activity) {
        Window window = activity.getWindow();
        // Keeps the state bits of the current mode and replaces its adjust bits, e.g. a window set
        // to ADJUST_RESIZE becomes ADJUST_PAN with its state unchanged.
        int state = window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
        window.setSoftInputMode(state | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 重新隐藏状态栏与导航栏（沉浸式全屏）
     */
    public static void refreshFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The LAYOUT flags lay content out as if the bars were hidden, so it doesn't resize when
        // they appear; IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
