/*
 * Draws one on-screen game key as a background image, a text label and an optional icon, and turns
 * touches on it into press and release state for its GameKeyConfig.GameKey. setGameKey fills the
 * label and resets the three background drawables. Depending on the key config mode set
 * beforehand, it then applies mouse icons or gamepad styling. onTouch2 updates gameKey.isKeyDown,
 * swaps the idle, pressed or edit background, plays a ripple on release for default-styled keys,
 * and passes the event to GameInputController's key touch listener. onVisibilityChanged reads the
 * same flag to restore the pressed look.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.gamekey.parse.GameInputController;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;

public class NormalKey extends ViewVirtualKey {

    private View rootView;
    private ImageView keyBackground, keyImage;
    private GameButtonRippleView rippleView;
    /**
     * Idle, pressed and edit drawables; applyPadStyle swaps them for shoulder keys and setGameKey
     * puts the defaults back.
     */
    private int normalBackgroundRes = R.drawable.key_normal;
    private int pressBackgroundRes = R.drawable.key_press;
    private TextView nameText;
    private TextView descText;

    private Drawable originalBackground;

    private int editBackgroundRes;

    /**
     * 0 selects mouse icons and 1 selects gamepad styling in setGameKey; other values apply
     * neither, and the mode only takes effect if set before setGameKey.
     */
    private int keyConfigMode;

    /**
     * Ratio the background had in the inflated layout, kept so setGameKey can undo the 1.77:1
     * ratio applyPadStyle sets.
     */
    private String originalBackgroundRatio;

    public NormalKey(Context context) {
        super(context);
        initViews(context);
    }

    public NormalKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NormalKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.view_gamekey_normalkey, this);
        keyBackground = rootView.findViewById(R.id.iv_background);
        keyImage = rootView.findViewById(R.id.iv_keyImg);
        nameText = rootView.findViewById(R.id.tv_keyName);
        descText = rootView.findViewById(R.id.tv_desc);
        // Starts hidden; setGameKey may put text here but nothing in this class shows it again.
        descText.setVisibility(View.GONE);
        originalBackground = getBackground();
        editBackgroundRes = R.drawable.key_normal_edit;
        originalBackgroundRatio = ((ConstraintLayout.LayoutParams) keyBackground.getLayoutParams()).dimensionRatio;
        rippleView = rootView.findViewById(R.id.rippleView);
        // Posted so the width is read after layout; before the first layout pass getWidth returns
        // 0.
        keyBackground.post(() -> syncRippleWidth());
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
                // Labels longer than two characters get 1:3, shorter ones 1:2.5, e.g. "Q" gets
                // 1:2.5 and "Ctrl" gets 1:3; this runs on every text change, including those from
                // setGameKey and setKeyName.
                if (s.length() > 2) {
                    layoutParams.dimensionRatio = "W,1:3";
                } else {
                    layoutParams.dimensionRatio = "W,1:2.5";
                }
                nameText.setLayoutParams(layoutParams);
            }
        });
    }


    private void syncRippleWidth() {
        rippleView.setBtnWidth(keyBackground.getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes grow by 30 percent and become EXACTLY whatever mode the parent gave, so a 100
        // by 80 spec measures as 130 by 104; a size of 0 stays 0.
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (specWidth * 1.3f), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (specHeight * 1.3f), MeasureSpec.EXACTLY));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Hiding resets to idle unless editing; showing again restores the pressed look while
        // isKeyDown is set, as for a latched key. Reads gameKey, so setGameKey must run before the
        // view turns visible.
        if ((visibility == INVISIBLE || visibility == GONE) && !isEditing()) {
            keyBackground.setBackgroundResource(normalBackgroundRes);
        }
        if ((visibility == VISIBLE)) {
            if (gameKey.isKeyDown) {
                keyBackground.setBackgroundResource(pressBackgroundRes);
            }
        }
    }

    public void setKeyConfigMode(int keyConfigMode) {
        this.keyConfigMode = keyConfigMode;
    }

    @Override
    public void setGameKey(GameKeyConfig.GameKey key) {
        super.setGameKey(key);
        // With no description the key name is the main label; otherwise the description becomes
        // the main label and the key name goes to the hidden description view.
        if (gameKey.describe.isEmpty()) {
            nameText.setText(gameKey.keyName);
            descText.setText(gameKey.describe);
        } else {
            nameText.setText(gameKey.describe);
            descText.setText(gameKey.keyName);
        }
        // Reset on every call so drawables and ratio chosen by applyPadStyle for an earlier key do
        // not carry over.
        normalBackgroundRes = R.drawable.key_normal;
        pressBackgroundRes = R.drawable.key_press;
        editBackgroundRes = R.drawable.key_normal_edit;
        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) keyBackground.getLayoutParams();
        bgParams.dimensionRatio = originalBackgroundRatio;
        keyBackground.setLayoutParams(bgParams);
        if (keyConfigMode == 0) {
            applyMouseIcons();
        } else if (keyConfigMode == 1) {
            applyPadStyle();
        }
        keyBackground.setBackgroundResource(normalBackgroundRes);
    }

    private void applyMouseIcons() {
        // Only the two scroll directions and the left, middle and right buttons swap the label for
        // an icon; other codes leave the views as they were.
        int k = gameKey.keyCode;
        if (k == LdMessage.KeyEvent.LD_SCROLL_UP.getNumber()) {
            updateKeyView(false, R.drawable.mouse_up);
        } else if (k == LdMessage.KeyEvent.LD_SCROLL_DOWN.getNumber()) {
            updateKeyView(false, R.drawable.mouse_down);
        } else if (k == LdMessage.KeyEvent.LD_LBUTTON.getNumber()) {
            updateKeyView(false, R.drawable.mouse_left);
        } else if (k == LdMessage.KeyEvent.LD_MBUTTON.getNumber()) {
            updateKeyView(false, R.drawable.mouse_mid);
        } else if (k == LdMessage.KeyEvent.LD_RBUTTON.getNumber()) {
            updateKeyView(false, R.drawable.mouse_right);
        }
    }

    private void applyPadStyle() {
        int k = gameKey.keyCode;
        // START and BACK get icons; the two shoulder codes and the raw codes 65536 and 131072 get
        // stick drawables, keep the text label and use a 1.77:1 ratio.
        if (k == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_START.getNumber()) {
            updateKeyView(false, R.drawable.key_menu);
        } else if (k == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_BACK.getNumber()) {
            updateKeyView(false, R.drawable.key_switch);
        } else if (k == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER.getNumber() ||
                k == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER.getNumber() ||
                k == 65536 || 
                k == 131072) {
            if (k == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_RIGHT_SHOULDER.getNumber() || 
                    k == 65536) {
                normalBackgroundRes = R.drawable.stick_n_nor;
                pressBackgroundRes = R.drawable.stick_n_press;
                editBackgroundRes = R.drawable.stick_n_edit;
            } else if (k == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_LEFT_SHOULDER.getNumber() || 
                    k == 131072) {
                normalBackgroundRes = R.drawable.stick_n_rnor;
                pressBackgroundRes = R.drawable.stick_n_rpress;
                editBackgroundRes = R.drawable.stick_n_redit;
            }
            updateKeyView(true, 0);
            // getRotation returns 0 for every code, so this sets rotation back to 0.
            setRotation(getRotation(k));
            ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams) keyBackground.getLayoutParams();
            layoutParams.dimensionRatio = "1.77:1";
            keyBackground.setLayoutParams(layoutParams);
        }
    }

    private float getRotation(int keyCode) {
        return 0.0F;
    }

    private void updateKeyView(boolean isStick, int resId) {
        // True shows the label and hides the icon; false hides both labels and shows the icon, and
        // a resId of 0 keeps the icon's current background.
        if (isStick) {
            nameText.setVisibility(VISIBLE);
            keyImage.setVisibility(GONE);
        } else {
            nameText.setVisibility(GONE);
            if (descText != null) {
                descText.setVisibility(GONE);
            }
            if (resId != 0) {
                keyImage.setBackgroundResource(resId);
            }
            keyImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setKeyName(String keyName) {
        super.setKeyName(keyName);
        // Reads the name back after the base class stores it; the text watcher then adjusts the
        // label ratio.
        nameText.setText(gameKey.keyName);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setEditing(boolean editing) {
        super.setEditing(editing);
        keyBackground.setBackgroundResource(editing ? editBackgroundRes : normalBackgroundRes);
    }


    @Override
    public void onTouch2(View v, MotionEvent event) {
        if (event == null) {
            return;
        }

        // getAction is unmasked, so secondary-pointer actions fall to default and are only
        // forwarded; CANCEL is treated as release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // lockWhenPress 1 latches: the first tap's down presses and its up returns early;
                // the second tap's down clears the flag and returns; that tap's up releases. Early
                // returns skip the listener call.
                if (gameKey.lockWhenPress == 1 && !gameKey.isKeyDown) {
                    gameKey.isKeyDown = true;
                } else if (gameKey.lockWhenPress == 1 && gameKey.isKeyDown) {
                    gameKey.isKeyDown = false;
                    return;
                } else {
                    gameKey.isKeyDown = true;
                }
                onKeyDown(event);
                keyBackground.setBackgroundResource(isEditing() ? editBackgroundRes : pressBackgroundRes);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                onKeyMove(event);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (gameKey.lockWhenPress == 1 && gameKey.isKeyDown) {
                    return;
                }
                // lockWhenPress 0, or 1 once cleared, always releases; any other value releases
                // only when autoUp is false, otherwise the key stays pressed.
                if (gameKey.lockWhenPress != 0 && (gameKey.lockWhenPress != 1 || gameKey.isKeyDown)) {
                    if (!gameKey.autoUp) {
                        gameKey.isKeyDown = false;
                        onKeyUp(event);
                        keyBackground.setBackgroundResource(normalBackgroundRes);
                    }
                } else {
                    gameKey.isKeyDown = false;
                    onKeyUp(event);
                    keyBackground.setBackgroundResource(normalBackgroundRes);
                }
                // Stick-styled shoulder keys never ripple; the ripple plays even when the release
                // above was skipped.
                if (normalBackgroundRes == R.drawable.key_normal) {
                    rippleView.play();
                }
            }
            break;
            default:
                break;
        }
        // Every event that did not return early, moves included, is forwarded after state and
        // background are updated.
        GameInputController.getKeyTouchListener().onKeyTouch(getGameKey(), event, this);
    }

    public void onKeyDown(MotionEvent v) {

    }

    public void onKeyUp(MotionEvent v) {

    }

    public void onKeyMove(MotionEvent v) {

    }
}
