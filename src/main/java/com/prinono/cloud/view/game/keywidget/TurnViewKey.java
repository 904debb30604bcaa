/*
 * A virtual on-screen key built from an inflated layout, whose background image shows idle,
 * pressed or editing state. Touches arrive through onTouch2, which updates the bound GameKey's
 * isKeyDown flag and picks the background. Unless it returns early, it then hands the event to the
 * key-touch listener from GameInputController. With lockWhenPress set to 1 the key latches: one
 * tap holds it down and the next tap releases it. Visibility changes, setGameKey and setEditing
 * re-apply the background so it matches the key state.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig.GameKey;

import app.gamekey.parse.GameInputController;

/** android实现的View 的能力 做为 Custom keyevent 的子类 view实现 */
public class TurnViewKey extends ViewVirtualKey {
  private View rootView;
  private ImageView backgroundView;
  private ImageView keyImageView;
  private TextView keyCodeView;
  private TextView descView;

  private int normalBackgroundRes = R.drawable.bg_chat_key_normal;

  private int pressBackgroundRes = R.drawable.bg_chat_key_press;

  private int editingBackgroundRes;

  /** 键位配置模式 */
  private int keyConfigMode;

  private Drawable defaultBackground;

  public TurnViewKey(Context context) {
    super(context);
    initViews(context);
  }

  public TurnViewKey(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public TurnViewKey(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflating with this view as root attaches the children here and returns this view, so
    // rootView is the key itself.
    rootView = View.inflate(context, R.layout.view_gamekey_turnviewkey, this);
    backgroundView = rootView.findViewById(R.id.iv_background);
    keyImageView = rootView.findViewById(R.id.iv_keyImg);
    keyCodeView = rootView.findViewById(R.id.tv_keyCode);
    defaultBackground = getBackground();
    editingBackgroundRes = R.drawable.bg_chat_key_press;
  }

  public void onKeyUp(MotionEvent event) {}

  public void onKeyMove(MotionEvent event) {}

  public void onKeyDown(MotionEvent event) {}

  private void setEditState(boolean editing, int editStage) {
  }

  /**
   * Hiding a key that is not being edited drops back to the idle background. Showing a key whose
   * GameKey is still marked down, such as a latched key, restores the pressed look.
   */
  @Override public void onVisibilityChanged(View changedView, int visibility) {
    if (visibility == View.INVISIBLE || visibility == View.GONE) {
      if (!isEditing()) backgroundView.setBackgroundResource(normalBackgroundRes);
    }

    if (visibility == View.VISIBLE) {
      if (gameKey.isKeyDown) backgroundView.setBackgroundResource(pressBackgroundRes);
    }
  }

  public void setKeyConfigMode(int copies) {
    this.keyConfigMode = copies;
  }

  /**
   * Sets the label from keyName, resets the state backgrounds to their defaults and shows the idle
   * one, so backgrounds from a previously bound key do not carry over.
   */
  @Override public void setGameKey(GameKey key) {
    super.setGameKey(key);
    keyCodeView.setText(gameKey.keyName);

    resetBackgrounds();
    backgroundView.setBackgroundResource(normalBackgroundRes);
  }

  private void resetBackgrounds() {
    normalBackgroundRes = R.drawable.bg_chat_key_normal;
    pressBackgroundRes = R.drawable.bg_chat_key_press;
    editingBackgroundRes = R.drawable.bg_chat_key_press;
  }

  @Override public void setKeyName(String keyName) {
    super.setKeyName(keyName);
    keyCodeView.setText(gameKey.keyName);
  }

  @Override public void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
  }

  /**
   * Editing takes priority over idle here; the pressed background is applied only on touch.
   */
  @Override public void setEditing(boolean state) {
    super.setEditing(state);
    backgroundView.setBackgroundResource(state ? editingBackgroundRes : normalBackgroundRes);
  }

  /**
   * Trace with lockWhenPress 1: the first DOWN sets isKeyDown and shows pressed, and its UP
   * returns early because the key is still down. The second DOWN clears isKeyDown and returns
   * before any visuals. Its UP takes the release branch, calls onKeyUp and restores idle. The
   * early returns also skip the final hand-off to GameInputController, so the controller sees
   * neither the second DOWN nor the first UP.
   */
  @Override public void onTouch2(View v, final MotionEvent event) {
    if (event == null) return;
    switch (event.getAction()) {
    //手指按下
      case MotionEvent.ACTION_DOWN:
        // 软锁
        if (gameKey.lockWhenPress == 1 && !gameKey.isKeyDown) {
          // Latching key not yet down: this press latches it.
          gameKey.isKeyDown = true;
        } // 释放软锁
        else if (gameKey.lockWhenPress == 1 && gameKey.isKeyDown) {
          // Latching key already down: this tap only unlatches, and the release visuals run when
          // the finger lifts.
          gameKey.isKeyDown = false;
          return;
        } else {
          gameKey.isKeyDown = true;
        }
        onKeyDown(event);
        // A key being edited keeps its editing background even while pressed.
        backgroundView.setBackgroundResource(isEditing() ? editingBackgroundRes : pressBackgroundRes);
        break;
      case MotionEvent.ACTION_MOVE: {
        onKeyMove(event);
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A latched key ignores the lift so it stays held.
        if (gameKey.lockWhenPress == 1 && gameKey.isKeyDown) {
          return;
        } else {
          // && binds tighter than ||, so both normal keys (value 0) and latching keys that were
          // just unlatched release here.
          if (gameKey.lockWhenPress == 0 || gameKey.lockWhenPress == 1 && !gameKey.isKeyDown) {
            gameKey.isKeyDown = false;
            onKeyUp(event);
            backgroundView.setBackgroundResource(normalBackgroundRes);
          }
          else if(!gameKey.autoUp) {
            //非软件锁定模式， autoUp为false时up取消
            gameKey.isKeyDown = false;
            // Reached only for lockWhenPress values other than 0 and 1 with autoUp false. With
            // autoUp true such a key stays down with its pressed background.
            onKeyUp(event);
            backgroundView.setBackgroundResource(normalBackgroundRes);
          }
        }
        break;
    }
    //将点击事件交给上级
    GameInputController.getKeyTouchListener().onKeyTouch(getGameKey(),event,this);
  }
}
