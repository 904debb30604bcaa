/*
 * A four-way pad widget that inflates its arrow layout and gives each arrow a fixed D-pad key
 * code. Touches on an arrow reach the caller's listener through per-arrow wrappers installed by
 * setOnTouchListener. onTouch2 swaps that arrow between pressed and normal art, then passes the
 * event and the arrow's GameKey to GameInputController's key touch listener. setEditing switches
 * all four arrows to edit art. Every constructor builds the binding before initData, so the arrow
 * views exist before any listener or image call reaches them.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.playstream.databinding.ViewGamekeyDirectionkeyBinding;
import com.prinono.cloud.view.game.GameKeyConfig;
import com.prinono.cloud.view.game.interactionview.KeyControlView;
import app.gamekey.parse.GameInputController;

/**
 * 十字方向按键
 */
public class CrossDirectionKey extends ViewVirtualKey {
    /**
     * One GameKey per arrow, created once and passed again on every event for that arrow; initData
     * fills in only keyCode.
     */
    private GameKeyConfig.GameKey upKey = new GameKeyConfig.GameKey();
    private GameKeyConfig.GameKey downKey = new GameKeyConfig.GameKey();
    private GameKeyConfig.GameKey leftKey = new GameKeyConfig.GameKey();
    private GameKeyConfig.GameKey rightKey = new GameKeyConfig.GameKey();
    ViewGamekeyDirectionkeyBinding binding;

    public CrossDirectionKey(Context context) {
        super(context);
        initView();
        initData();
    }

    public CrossDirectionKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    public CrossDirectionKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    private void initView() {
        // Attaches the inflated layout to this view as its child, so upArrow, downArrow, leftArrow
        // and rightArrow live inside this widget.
        binding = ViewGamekeyDirectionkeyBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void initData() {
        // Each arrow maps to the matching XINPUT D-pad button number; for example, upArrow always
        // reports XINPUT_GAMEPAD_DPAD_UP.
        upKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP.getNumber();
        downKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_DOWN.getNumber();
        leftKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_LEFT.getNumber();
        rightKey.keyCode = LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_RIGHT.getNumber();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // A KeyControlView.DragTouchListener goes on the widget itself and sees touches on the
        // whole pad. Any other listener is wrapped once per arrow, so the v it receives is the
        // touched arrow view.
        if (l instanceof KeyControlView.DragTouchListener) {
            super.setOnTouchListener(l);
        } else {
            // Returning true makes the arrow consume the gesture from ACTION_DOWN on, so it keeps
            // receiving MOVE, UP and CANCEL; the helper's own return value is not used.
            binding.upArrow.setOnTouchListener((v,event) -> {
                onUpTouch(l, v, event);
                return true;
            });
            binding.downArrow.setOnTouchListener((v,event) -> {
                onDownTouch(l, v, event);
                return true;
            });
            binding.leftArrow.setOnTouchListener((v,event) -> {
                onLeftTouch(l, v, event);
                return true;
            });
            binding.rightArrow.setOnTouchListener((v,event) -> {
                onRightTouch(l, v, event);
                return true;
            });
        }
    }

    /**
     * Forwards the event unchanged to the caller's listener; the other three helpers do the same
     * for their arrows.
     */
    private static boolean onUpTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v, event);
        return true;
    }

    private static boolean onDownTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v, event);
        return true;
    }

    private static boolean onLeftTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v, event);
        return true;
    }

    private static boolean onRightTouch(OnTouchListener l, View v, MotionEvent event) {
        l.onTouch(v, event);
        return true;
    }

    @Override
    public void setEditing(boolean editing) {
        // Base-class editing state is updated first, then the arrow art; leaving edit mode sets
        // the normal images, not the pressed ones.
        super.setEditing(editing);
        if (editing) {
            binding.upArrow.setImageResource(R.mipmap.ic_key_direction_up_edit);
            binding.downArrow.setImageResource(R.mipmap.ic_key_direction_down_edit);
            binding.leftArrow.setImageResource(R.mipmap.ic_key_direction_left_edit);
            binding.rightArrow.setImageResource(R.mipmap.ic_key_direction_right_edit);
        } else {
            binding.upArrow.setImageResource(R.mipmap.ic_key_direction_up);
            binding.downArrow.setImageResource(R.mipmap.ic_key_direction_down);
            binding.leftArrow.setImageResource(R.mipmap.ic_key_direction_left);
            binding.rightArrow.setImageResource(R.mipmap.ic_key_direction_right);
        }
    }

    @Override
    public void onTouch2(View v, MotionEvent event) {
        // v must be one of the four arrow ImageViews, because the cast runs before the identity
        // checks; an ImageView matching none of them gets no image change and no key report.
        ImageView iv = (ImageView) v;
        if (v == binding.upArrow) {
            // Only DOWN, UP and CANCEL change the image; MOVE and other actions keep the current
            // art but are still forwarded below with upKey.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv.setImageResource(R.mipmap.ic_key_direction_up_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    iv.setImageResource(R.mipmap.ic_key_direction_up);
                    break;
            }
            // Every event on the arrow, not only press and release, reaches the shared key touch
            // listener, with this widget as the source.
            GameInputController.getKeyTouchListener().onKeyTouch(upKey, event, this);
        } else if (v == binding.downArrow) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv.setImageResource(R.mipmap.ic_key_direction_down_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    iv.setImageResource(R.mipmap.ic_key_direction_down);
                    break;
            }
            GameInputController.getKeyTouchListener().onKeyTouch(downKey, event, this);
        } else if (v == binding.leftArrow) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv.setImageResource(R.mipmap.ic_key_direction_left_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    iv.setImageResource(R.mipmap.ic_key_direction_left);
                    break;
            }
            GameInputController.getKeyTouchListener().onKeyTouch(leftKey, event, this);
        } else if (v == binding.rightArrow) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    iv.setImageResource(R.mipmap.ic_key_direction_right_press);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    iv.setImageResource(R.mipmap.ic_key_direction_right);
                    break;
            }
            GameInputController.getKeyTouchListener().onKeyTouch(rightKey, event, this);
        }
    }
}
