/*
 * Status bar state is read from and written to FLAG_FULLSCREEN, and the keyboard is shown or
 * hidden for one EditText.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 状态栏与输入框显隐
 */
public class ViewHelper2 {

    public static boolean isStatusBarVisible(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Only FLAG_FULLSCREEN is checked; system UI visibility flags are not consulted.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示输入框并弹出软键盘
     */
    public static void showEditText(EditText editText) {
        // Focus comes first since showSoftInput acts on the focused view; SHOW_IMPLICIT is only a
        // request.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起软键盘并清除输入框焦点
     */
    public static void hideEditText(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Focus is cleared after hiding whether or not the keyboard was shown.
        editText.clearFocus();
    }
}
