/*
 * Base FrameLayout for on-screen keys that holds a GameKey record and mirrors its text into child
 * views looked up by id, any of which may be absent. The setters write straight into the bound
 * GameKey. setGameKey stores the caller's object rather than a copy, so later setters change that
 * same object. setDescribeVisible decides which label, description and image children show, and it
 * caches the description view that refreshViews and setDescribe later rely on. Subclasses receive
 * touches through onTouch2, which does nothing here.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.GameKeyConfig.GameKey;

import java.util.List;

/**
 * 自定义View实现的控件.
 */
public abstract class ViewVirtualKey extends FrameLayout implements VirtualKeyInfo {
  public final static long defaultKeyId = 0x00;
  public Context mContext;
  public boolean editing;
  /**
   * Starts with a fresh GameKey so the getters and setters have an object to work on before
   * setGameKey is called.
   */
  public GameKey gameKey = new GameKey();

  public ViewVirtualKey(Context context) {
    super(context);
  }

  public ViewVirtualKey(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ViewVirtualKey(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void onTouch2(View v, MotionEvent event) {}

  public void setGameKey(GameKey gameKey) {
    this.gameKey = gameKey;
  }

  public GameKey getGameKey() {
    return gameKey;
  }

  /**
   * Set only by setDescribeVisible; until that runs it is null, and setDescribe and refreshViews
   * skip the description view.
   */
  private TextView descView;
  /**
   * 是否显示区域
   */
  public void setDescribeVisible(boolean visible) {
    // Children are looked up again on each call, and each one is null-checked because a given key
    // layout may not contain it.
    descView = findViewById(R.id.tv_desc);
    TextView tv_keyName = findViewById(R.id.tv_keyName);
    ImageView iv_keyImg = findViewById(R.id.iv_keyImg);
    // Mouse keys (see isMouseKey) never show the description view: they show either the describe
    // text in the name view or the image alone.
    if (isMouseKey()) {
      if(gameKey.showKeyDescOnly){
        if (descView != null) {
          descView.setVisibility(View.GONE);
        }
        if (tv_keyName != null) {
          tv_keyName.setText(gameKey.describe);
          tv_keyName.setVisibility(View.VISIBLE);
        }
        if (iv_keyImg != null) {
          iv_keyImg.setVisibility(View.GONE);;
        }
      }else{
        if (descView != null) {
          descView.setVisibility(View.GONE);
        }
        if (tv_keyName != null) {
          tv_keyName.setVisibility(View.GONE);
        }
        if (iv_keyImg != null) {
          iv_keyImg.setVisibility(View.VISIBLE);;
        }
      }
      return;
    }
    // Description-only keys put describe into the name view and hide the description view.
    if(gameKey.showKeyDescOnly){
      if (descView != null) {
        descView.setVisibility(View.GONE);
      }
      if (tv_keyName != null) {
        tv_keyName.setText(gameKey.describe);
        tv_keyName.setVisibility(View.VISIBLE);
      }
      return;
    }
    // The description view first gets keyName here, but the later check on describe and visible
    // settles its final visibility.
    if (descView != null) {
      descView.setText(gameKey.keyName);
      descView.setVisibility(gameKey.keyName.isEmpty() ? View.GONE : View.VISIBLE);
    }
    // The name view falls back to keyName when describe is empty.
    if (tv_keyName != null && !isMouseKey()) {
      if(gameKey.describe.isEmpty())
        tv_keyName.setText(gameKey.keyName);
      else
        tv_keyName.setText(gameKey.describe);
      tv_keyName.setVisibility(View.VISIBLE);
    }
    // This check decides the description view's visibility: hidden when describe is empty,
    // otherwise shown only when visible is true. Example: keyName "A", describe "Jump" and visible
    // false leave the name view showing "Jump" and the description hidden.
    if (descView != null) {
      if (TextUtils.isEmpty(gameKey.describe)) {
        descView.setVisibility(View.GONE);
      } else {
        descView.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }

  /**
   * 刷新内容
   */
  public void refreshViews() {
    // Resets the name view to the plain keyName and hides the cached description view. Mouse keys
    // instead hide the name view and show the image.
    TextView tv_keyName = findViewById(R.id.tv_keyName);
    if (tv_keyName != null && !isMouseKey()) {
      tv_keyName.setText(gameKey.keyName);
      tv_keyName.setVisibility(View.VISIBLE);
    }
    if (descView != null) {
      descView.setVisibility(View.GONE);
    }
    if (isMouseKey()) {
      if (tv_keyName != null) {
        tv_keyName.setVisibility(View.GONE);
      }

      ImageView iv_keyImg = findViewById(R.id.iv_keyImg);
      if (iv_keyImg != null) {
        iv_keyImg.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * True for exactly five codes: scroll up, scroll down, and the left, middle and right buttons.
   */
  public boolean isMouseKey() {
    int temp = gameKey.keyCode;
    return temp == LdMessage.KeyEvent.LD_SCROLL_UP.getNumber()
        || temp == LdMessage.KeyEvent.LD_SCROLL_DOWN.getNumber()
        || temp == LdMessage.KeyEvent.LD_LBUTTON.getNumber()
        || temp == LdMessage.KeyEvent.LD_MBUTTON.getNumber()
        || temp == LdMessage.KeyEvent.LD_RBUTTON.getNumber();
  }

  public void setKeyCode(int keyCode) {
    this.gameKey.keyCode = keyCode;
  }

  public void setKeyName(String keyName) {
    this.gameKey.keyName = keyName;
  }

  /**
   * An empty describe hides the description view. A non-empty one only updates the text and leaves
   * visibility as it was.
   */
  public void setDescribe(String describe) {
    this.gameKey.describe = describe;
    if (descView != null) {
      descView.setText(describe);
      if (TextUtils.isEmpty(gameKey.describe)) {
        descView.setVisibility(View.GONE);
      }
    }
  }

  public void setPosition(float px, float py) {
    this.gameKey.position.posX = px;
    this.gameKey.position.posY = py;
  }

  public void setSizeRatio(float highPercent, float ratio) {
    this.gameKey.highPercent = highPercent;
    this.gameKey.ratio = ratio;
  }

  public void setHalfScreenMode(int halfScreenMode) {
    this.gameKey.halfScreenMode = halfScreenMode;
  }

  public void setStyle(int style) {
    this.gameKey.style = style;
  }

  public void setSensitivity(int sensitivity) {
    this.gameKey.sensitivity = sensitivity;
  }

  /**
   * Replaces the contents in place, so the GameKey keeps its own list object instead of holding
   * the caller's list.
   */
  public void setCombineKeyList(List<GameKey.SingleKeyConfig> combineKeyList) {
    this.gameKey.combineKeyList.clear();
    this.gameKey.combineKeyList.addAll(combineKeyList);
  }

  @Override public int getKeyCode() {
    return gameKey.keyCode;
  }

  @Override public String getKeyName() {
    return gameKey.keyName;
  }

  @Override public boolean isEditing() {
    return editing;
  }

  @Override public void setEditing(boolean state) {
    editing = state;
  }
}
