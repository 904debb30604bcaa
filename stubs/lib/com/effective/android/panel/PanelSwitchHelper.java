// Stand-in for PanelSwitchHelper (com.effective.android.panel): opens and closes the soft keyboard for the shown PanelSwitchLayout's text field and reports the keyboard state.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.view.PanelSwitchLayout;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchHelper {
    private final Activity activity;
    private final List<OnKeyboardStateListener> listeners;
    private EditText editText;

    private PanelSwitchHelper(Builder builder) {
        activity = builder.activity;
        listeners = builder.listeners;
    }

    /** Focuses the text field of the PanelSwitchLayout on screen and opens the keyboard for it. */
    public void toKeyboardState() {
        PanelSwitchLayout layout = find(activity.getWindow().getDecorView(), PanelSwitchLayout.class);
        editText = layout == null ? null : find((View) layout.getParent(), EditText.class);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        // Listeners hear of the keyboard at once, with the IME inset as it is before the keyboard
        // has risen; the library reports the change once the keyboard is actually shown.
        for (OnKeyboardStateListener l : listeners) l.onKeyboardChange(true, imeHeight());
    }

    /** Closes the keyboard. */
    public void resetState() {
        // Only a keyboard opened through toKeyboardState is closed here; the library's resetState
        // also hides any shown panel.
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
        editText = null;
        for (OnKeyboardStateListener l : listeners) l.onKeyboardChange(false, 0);
    }

    private int imeHeight() {
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getInsets(android.view.WindowInsets.Type.ime()).bottom;
    }

    /** The first shown view of the type, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static class Builder {
        private final Activity activity;
        private final List<OnKeyboardStateListener> listeners = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            listeners.add(listener);
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
