package util;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 软键盘状态与收起
 */
public class SoftInputHelper {

    public static boolean isSoftInputShowing(Activity activity) {
        return KeyboardUtils.isSoftInputVisible(activity);
    }

    public static void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}
