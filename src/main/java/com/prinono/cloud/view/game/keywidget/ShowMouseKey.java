/*
 * One on-screen key showing the mouse-control caption above the key name, drawn with the
 * show-mouse drawables. setGameKey fills both labels, applies the style chosen by gameKey.style
 * and paints the idle look. onTouch2 tracks gameKey.isKeyDown, swaps backgrounds and forwards each
 * event that does not return early to GameInputController's key touch listener.
 * onVisibilityChanged reads the same flag. Its edit drawable is the pressed drawable, so edit mode
 * looks like a press.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.gamekey.parse.GameInputController;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig;

public class ShowMouseKey extends ViewVirtualKey {
    private View rootView;
    private ImageView keyBackground, keyImage;

    private int normalBackgroundRes = R.drawable.bg_show_mouse_key_normal;
    private int pressBackgroundRes = R.drawable.bg_show_mouse_key_press;
    private TextView nameText;
    private TextView mouseText;

    private Drawable originalBackground;

    private int editBackgroundRes;

    private int keyConfigMode;

    public ShowMouseKey(Context context) {
        super(context);
        initViews(context);
    }

    public ShowMouseKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ShowMouseKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        rootView = View.inflate(context, R.layout.view_gamekey_showmousekey, this);
        keyBackground = rootView.findViewById(R.id.iv_background);
        keyImage = rootView.findViewById(R.id.iv_keyImg);
        nameText = rootView.findViewById(R.id.tv_keyName);
        mouseText = rootView.findViewById(R.id.tv_key_mouse);

        originalBackground = getBackground();
        // Edit mode reuses the pressed drawable, so editing and pressing look the same.
        editBackgroundRes = R.drawable.bg_show_mouse_key_press;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Hiding resets to idle unless editing; showing again restores the pressed look while
        // isKeyDown is set. Needs gameKey from setGameKey before the view turns visible.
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
        // The caption is always the same string resource; only the name label changes per key.
        mouseText.setText(R.string.mouse_control);
        nameText.setText(gameKey.keyName);
        applyMouseStyle();
        keyBackground.setBackgroundResource(normalBackgroundRes);
    }


    private void applyMouseStyle() {
        // Style 16 assigns the show-mouse defaults; other styles keep the current drawables. Every
        // assignment in this class uses these same three drawables, so the look is the same for
        // every style.
        int k = gameKey.style;
        if (k == 16) {
            normalBackgroundRes = R.drawable.bg_show_mouse_key_normal;
            pressBackgroundRes = R.drawable.bg_show_mouse_key_press;
            editBackgroundRes = R.drawable.bg_show_mouse_key_press;
        }
    }

    private void updateKeyView(boolean isStick, int resId) {
        nameText.setVisibility(VISIBLE);
        keyImage.setVisibility(VISIBLE);
    }

    @Override
    public void setKeyName(String keyName) {
        super.setKeyName(keyName);
        // Reads the name back from gameKey after the base class stores it.
        nameText.setText(gameKey.keyName);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public void setEditing(boolean editing) {
        super.setEditing(editing);
        // Because the edit drawable equals the pressed one, entering edit mode shows the pressed
        // look and leaving it shows idle.
        keyBackground.setBackgroundResource(editing ? editBackgroundRes : normalBackgroundRes);
    }

    @Override
    public void onTouch2(View v, MotionEvent event) {
        if (event == null) {
            return;
        }

        // getAction is unmasked, so secondary-pointer actions fall to default and are only
        // forwarded; CANCEL is handled like UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // lockWhenPress 1 toggles: the first tap's down presses and its up returns early;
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
                // lockWhenPress 0, or 1 once cleared, always releases; other values release only
                // when autoUp is false, otherwise the key stays pressed.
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
            }
            break;
            default:
                break;
        }
        // Reached by downs that press, by moves, by releases and by unhandled actions.
        GameInputController.getKeyTouchListener().onKeyTouch(getGameKey(), event, this);
    }

    /**
     * Hooks run on press, release and move; they do nothing here and exist for subclasses to
     * override.
     */
    public void onKeyDown(MotionEvent v) {

    }

    public void onKeyUp(MotionEvent v) {

    }

    public void onKeyMove(MotionEvent v) {

    }
}
