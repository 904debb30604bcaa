/*
 * A text input panel shown together with the soft keyboard. show opens the keyboard through a
 * PanelSwitchHelper, which is built on the first attach to the window. The helper's keyboard
 * callback keeps the visible flag in step, hides the panel when the keyboard closes, and tells the
 * listener.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;

import com.effective.android.panel.PanelSwitchHelper;
import com.ld.playstream.databinding.GameInputViewBinding;
import com.prinono.cloud.core.log.AppLog;

public class GameInputView extends FrameLayout {

    public interface OnInputShowListener {

        void onShow(boolean visible);
    }

    public GameInputView(Context context) {
        super(context);
        initView();
    }

    public GameInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private static final String TAG = "Game--GameInputView:";
    private GameInputViewBinding binding;

    private OnInputShowListener listener;

    private PanelSwitchHelper keyboardPanel;
    private boolean visible = false;

    private void initView() {
        binding = GameInputViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setVisibility(GONE);
    }

    public void show() {
        // keyboardPanel is created in onAttachedToWindow, so show and hide must only run after the
        // view is attached.
        visible = true;
        setVisibility(View.VISIBLE);
        keyboardPanel.toKeyboardState();
    }

    public void hide() {
        setVisibility(View.GONE);
        keyboardPanel.resetState();
    }


    public boolean isShow() {
        return visible;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The context must be an Activity for the builder's cast; the helper is built once and
        // reused.
        if (keyboardPanel == null) {
            PanelSwitchHelper.Builder builder = new PanelSwitchHelper.Builder((Activity) getContext());
            builder.addKeyboardStateListener((OnKeyboardStateListener) this::onKeyboardChanged);
            keyboardPanel = builder.build();
        }
    }

    /**
     * isShow returns this keyboard-driven flag; hide does not clear it itself but waits for this
     * callback.
     */
    private void onKeyboardChanged(boolean visible, int height) {
        this.visible = visible;
        AppLog.logWithTag(TAG, "onKeyboardChange visible: %s height:%s", visible, height);
        if (!visible) {
            setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onShow(visible);
        }
    }


    public void setOnGameInputViewListener(OnInputShowListener listener) {
        this.listener = listener;
    }
}
