/*
 * A panel that edits a delay value while the soft keyboard is open. showWithCallback fills the
 * field, opens the keyboard through a PanelSwitchHelper, and passes the text to the caller's
 * callback on every change and again on confirm. The plus and minus buttons step the value by 20
 * within 0 to 9999. The keyboard helper is built when the view is attached; when the keyboard
 * closes, the panel hides and the listener is notified.
 */
package com.prinono.cloud.view.game.interactionview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;

import com.effective.android.panel.PanelSwitchHelper;
import com.ld.playstream.databinding.GameDelayInputViewBinding;
import com.prinono.cloud.core.log.AppLog;

import app.util.Callbacks;

public class GameDelayInputView extends FrameLayout {

    public interface OnDelayInputListener {

        void onShow(boolean visible);
    }

    public GameDelayInputView(Context context) {
        super(context);
        initView();
    }

    public GameDelayInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private static final String TAG = "Game--GameInputView:";
    private GameDelayInputViewBinding binding;

    private OnDelayInputListener listener;

    private PanelSwitchHelper keyboardPanel;
    private boolean visible = false;
    private TextWatcher delayWatcher;

    private void initView() {
        binding = GameDelayInputViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setVisibility(GONE);
    }

    /**
     * Needs keyboardPanel, which is created in onAttachedToWindow, so call this only after attach.
     * delay must be non-null. Click listeners and the TextWatcher are replaced on each call.
     */
    public void showWithCallback(String delay, Callbacks.Action1<String> onConformCall) {
        visible = true;
        setVisibility(View.VISIBLE);
        keyboardPanel.toKeyboardState();
        // The old watcher is removed, and the new one is added only after setText, so filling in
        // the initial value does not fire any callback and earlier callbacks stop receiving edits.
        if (delayWatcher != null) {
            binding.editText.removeTextChangedListener(delayWatcher);
        }
        binding.editText.setText(delay);
        binding.editText.setSelection(delay.length());
        binding.bottomAction.setOnClickListener(v -> onEmptyClick(v));
        binding.addDelay.setOnClickListener(this::onIncrementClick);
        binding.minDelay.setOnClickListener(this::onDecrementClick);
        binding.confirm.setOnClickListener(v -> onConfirmClick(onConformCall, v));

        // Every text change, including those made by the plus and minus buttons, passes the full
        // text to the callback, so the caller sees intermediate values before confirm.
        delayWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onConformCall.invoke(binding.editText.getText().toString());
            }
        };
        binding.editText.addTextChangedListener(delayWatcher);
    }

    private void onIncrementClick(View view) {
        String s = binding.editText.getText().toString();
        // An empty field counts as 0; any other text must parse as an int. Example: 9990 + 20 =
        // 10010 is capped to 9999, and an empty field becomes 20.
        s = TextUtils.isEmpty(s) ? "0":s;
        int value = Integer.valueOf(s) + 20;
        if (value > 9999) {
            value = 9999;
        }
        binding.editText.setText("" + value);
        // Moves the cursor to the end after each rewrite of the text.
        binding.editText.setSelection(binding.editText.getText().length());
    }

    private void onDecrementClick(View view) {
        String s = binding.editText.getText().toString();
        s = TextUtils.isEmpty(s) ? "0":s;
        // Example: 10 - 20 = -10 is raised to 0.
        int value = Integer.valueOf(s) - 20;
        if (value < 0) {
            value = 0;
        }
        binding.editText.setText("" + value);
        binding.editText.setSelection(binding.editText.getText().length());
    }


    /**
     * A listener that does nothing still makes bottomAction clickable, so taps there are consumed
     * instead of passing to views behind it.
     */
    private static void onEmptyClick(View v) {

    }

    /**
     * The callback receives the text once more on confirm, even if the watcher already reported
     * the same value.
     */
    private void onConfirmClick(Callbacks.Action1<String> onConformCall, View view) {
        onConformCall.invoke(binding.editText.getText().toString());
        hide();
    }

    /**
     * hide leaves visible unchanged; the flag is updated when the keyboard helper reports the
     * keyboard closing.
     */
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
        // The helper is built once, on first attach, and reused afterwards; the context must be an
        // Activity for the cast.
        if (keyboardPanel == null) {
            PanelSwitchHelper.Builder builder = new PanelSwitchHelper.Builder((Activity) getContext());
            builder.addKeyboardStateListener((OnKeyboardStateListener) this::onKeyboardChanged);
            keyboardPanel = builder.build();
        }
    }

    private void onKeyboardChanged(boolean visible, int height) {
        // From here on visible mirrors the keyboard, and a closed keyboard also hides the panel.
        this.visible = visible;
        AppLog.logWithTag(TAG, "onKeyboardChange visible: %s height:%s", visible, height);
        if (!visible) {
            setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onShow(visible);
        }
    }


    public void setOnGameInputViewListener(OnDelayInputListener listener) {
        this.listener = listener;
    }
}
