/*
 * Detects the soft keyboard from layout changes. A global layout listener on the window's content
 * view measures how much of the decor view the visible display frame leaves uncovered and reports
 * each change to onSoftInputChanged, which forwards it to a KeyboardVisibilityCallback. The
 * constructor registers at once. The listener is stored as a tag on the content view so
 * removeListener can find it, and reattachListener registers a fresh one.
 */
package com.prinono.cloud.core.control.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.prinono.cloud.core.log.AppLog;

public class SoftKeyboardListener implements KeyboardUtils.OnSoftInputChangedListener {
    private static final String TAG = "Preview---SoftKeyBoardListener:";
    private final Window mWindow;

    private final int viewTagId = -8;
    private KeyboardVisibilityCallback listener;
    /**
     * Static, so the system-bar offset measured by one instance is shared by all instances.
     */
    private static int sDecorViewDelta;

    public SoftKeyboardListener(Activity app) {
        this.mWindow = app.getWindow();
        registerLayoutListener(this.mWindow, this);
    }

    public void setListener(KeyboardVisibilityCallback listener) {
        this.listener = listener;
    }

    /**
     * A positive height under 200 is ignored entirely: 150 reports nothing, 800 reports shown with
     * 800, and 0 reports hidden.
     */
    @Override
    public void onSoftInputChanged(int keyboardHeight) {
        if (listener == null) {
            return;
        }
        if (keyboardHeight > 0) {
            if (keyboardHeight >= 200) {
                listener.onKeyboardShown(keyboardHeight);
            }
        } else {
            listener.onKeyboardHidden(keyboardHeight);
        }
    }

    public void removeListener() {
        unregisterLayoutListener(mWindow);
    }

    public void reattachListener() {
        registerLayoutListener(mWindow, this);
    }

    public void registerLayoutListener(Window window, KeyboardUtils.OnSoftInputChangedListener listener) {
        if (window == null) {
            return;
        }
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout contentView = (FrameLayout) window.findViewById(android.R.id.content);
        // A one-element array lets the lambda update the last height. It starts at the height
        // measured now, so the first layout pass reports only a real change.
        final int[] lastKeyboardHeight = {computeKeyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutChangeListener = () -> checkHeightChange(window, lastKeyboardHeight, listener);
        // Each call adds a listener and overwrites the tag, so only the latest listener can be
        // removed; call removeListener before reattachListener.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutChangeListener);
        contentView.setTag(viewTagId, layoutChangeListener);
    }

    private void checkHeightChange(Window window, int[] lastKeyboardHeight, KeyboardUtils.OnSoftInputChangedListener listener) {
        int keyboardHeight = computeKeyboardHeight(window);
        // Layout passes that leave the height unchanged are not reported.
        if (lastKeyboardHeight[0] != keyboardHeight) {
            listener.onSoftInputChanged(keyboardHeight);
        }
        lastKeyboardHeight[0] = keyboardHeight;
    }

    public void unregisterLayoutListener(Window mWindow) {
        if (mWindow == null) {
            return;
        }

        View contentView = mWindow.findViewById(android.R.id.content);

        if (contentView == null) {
            return;
        }

        Object tag = contentView.getTag(viewTagId);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            // Below API 16 nothing is removed and the tag is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(
                        (ViewTreeObserver.OnGlobalLayoutListener) tag);
                contentView.setTag(viewTagId, null);
            }
        }

    }

    // heights up to the system bars count as no keyboard and are remembered as the base offset
    private int computeKeyboardHeight(Window window) {
        View decorView = window.getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        // Example: a decor height of 2400 and a visible frame of 1500 give 900.
        int keyboardHeight = Math.abs(decorView.getHeight() - outRect.height());
        if (keyboardHeight <= com.blankj.utilcode.util.BarUtils.getStatusBarHeight() + com.blankj.utilcode.util.BarUtils.getNavBarHeight()) {
            sDecorViewDelta = keyboardHeight;
            return 0;
        }
        AppLog.logWithTag(TAG, "decorView.getHeight()=" + decorView.getHeight()
                + " outRect.height=" + outRect.height()
                + " sDecorViewDelta=" + sDecorViewDelta);
        // With bars of 200 and an offset of 200 recorded earlier, 900 becomes a keyboard height of
        // 700; the offset is the last small value seen.
        return keyboardHeight - sDecorViewDelta;
    }

    public interface KeyboardVisibilityCallback {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }
}
