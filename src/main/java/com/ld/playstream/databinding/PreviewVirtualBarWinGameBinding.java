/*
 * Gives typed access to the fourteen child views of the preview_virtual_bar_win_game layout under
 * a FrameLayout root. It requires every id that PreviewVirtualBarWinBinding requires, plus
 * btn_game, btn_key_setting, iv_input, menu_game and tv_keyboard. inflate delegates to bind, which
 * resolves the fourteen ids in field order and reaches the private constructor only when all are
 * present.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.VideoBarLayout;
import com.ruffian.library.widget.RFrameLayout;

public final class PreviewVirtualBarWinGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backHomeMenuContainer;

  @NonNull
  public final RFrameLayout btnDebug;

  @NonNull
  public final RFrameLayout btnGame;

  @NonNull
  public final RFrameLayout btnKeySetting;

  @NonNull
  public final RFrameLayout btnWindowsBack;

  @NonNull
  public final RFrameLayout btnWindowsKeyboard;

  @NonNull
  public final RFrameLayout btnWindowsMore;

  @NonNull
  public final RFrameLayout btnWindowsSwitch;

  @NonNull
  public final ImageView ivInput;

  @NonNull
  public final ImageView menuGame;

  @NonNull
  public final ImageView menuWindowsDebug;

  @NonNull
  public final ImageView menuWindowsMore;

  @NonNull
  public final TextView tvKeyboard;

  /**
   * findViewById takes its type from the assignment, so a view of another class under
   * virtualBarView makes bind throw ClassCastException instead of returning null.
   */
  @NonNull
  public final VideoBarLayout virtualBarView;

  /**
   * The constructor is private, so every instance comes from bind, after each of the fourteen
   * children was found.
   */
  private PreviewVirtualBarWinGameBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backHomeMenuContainer, @NonNull RFrameLayout btnDebug,
      @NonNull RFrameLayout btnGame, @NonNull RFrameLayout btnKeySetting,
      @NonNull RFrameLayout btnWindowsBack, @NonNull RFrameLayout btnWindowsKeyboard,
      @NonNull RFrameLayout btnWindowsMore, @NonNull RFrameLayout btnWindowsSwitch,
      @NonNull ImageView ivInput, @NonNull ImageView menuGame, @NonNull ImageView menuWindowsDebug,
      @NonNull ImageView menuWindowsMore, @NonNull TextView tvKeyboard,
      @NonNull VideoBarLayout virtualBarView) {
    this.rootView = rootView;
    this.backHomeMenuContainer = backHomeMenuContainer;
    this.btnDebug = btnDebug;
    this.btnGame = btnGame;
    this.btnKeySetting = btnKeySetting;
    this.btnWindowsBack = btnWindowsBack;
    this.btnWindowsKeyboard = btnWindowsKeyboard;
    this.btnWindowsMore = btnWindowsMore;
    this.btnWindowsSwitch = btnWindowsSwitch;
    this.ivInput = ivInput;
    this.menuGame = menuGame;
    this.menuWindowsDebug = menuWindowsDebug;
    this.menuWindowsMore = menuWindowsMore;
    this.tvKeyboard = tvKeyboard;
    this.virtualBarView = virtualBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same FrameLayout as getRoot. The class implements only ViewBinding and is not a
   * View, so this method does not override View.getRootView and does not walk up to the window's
   * top view.
   */
  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PreviewVirtualBarWinGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVirtualBarWinGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned. Attaching is done by addView
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.preview_virtual_bar_win_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVirtualBarWinGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and the first null wins. With btn_game and tv_keyboard both
      // missing, the message names btn_game.
      id = R.id.back_home_menu_container;
      LinearLayout backHomeMenuContainer = rootView.findViewById(id);
      if (backHomeMenuContainer == null) {
        break missingId;
      }

      id = R.id.btn_debug;
      RFrameLayout btnDebug = rootView.findViewById(id);
      if (btnDebug == null) {
        break missingId;
      }

      id = R.id.btn_game;
      RFrameLayout btnGame = rootView.findViewById(id);
      if (btnGame == null) {
        break missingId;
      }

      id = R.id.btn_key_setting;
      RFrameLayout btnKeySetting = rootView.findViewById(id);
      if (btnKeySetting == null) {
        break missingId;
      }

      id = R.id.btn_windows_back;
      RFrameLayout btnWindowsBack = rootView.findViewById(id);
      if (btnWindowsBack == null) {
        break missingId;
      }

      id = R.id.btn_windows_keyboard;
      RFrameLayout btnWindowsKeyboard = rootView.findViewById(id);
      if (btnWindowsKeyboard == null) {
        break missingId;
      }

      id = R.id.btn_windows_more;
      RFrameLayout btnWindowsMore = rootView.findViewById(id);
      if (btnWindowsMore == null) {
        break missingId;
      }

      id = R.id.btn_windows_switch;
      RFrameLayout btnWindowsSwitch = rootView.findViewById(id);
      if (btnWindowsSwitch == null) {
        break missingId;
      }

      id = R.id.iv_input;
      ImageView ivInput = rootView.findViewById(id);
      if (ivInput == null) {
        break missingId;
      }

      id = R.id.menu_game;
      ImageView menuGame = rootView.findViewById(id);
      if (menuGame == null) {
        break missingId;
      }

      id = R.id.menu_windows_debug;
      ImageView menuWindowsDebug = rootView.findViewById(id);
      if (menuWindowsDebug == null) {
        break missingId;
      }

      id = R.id.menu_windows_more;
      ImageView menuWindowsMore = rootView.findViewById(id);
      if (menuWindowsMore == null) {
        break missingId;
      }

      id = R.id.tv_keyboard;
      TextView tvKeyboard = rootView.findViewById(id);
      if (tvKeyboard == null) {
        break missingId;
      }

      // virtualBarView is checked last, so a layout lacking it fails only after the thirteen other
      // children were found.
      id = R.id.virtualBarView;
      VideoBarLayout virtualBarView = rootView.findViewById(id);
      if (virtualBarView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws here even when all
      // fourteen lookups succeeded.
      return new PreviewVirtualBarWinGameBinding((FrameLayout) rootView, backHomeMenuContainer,
          btnDebug, btnGame, btnKeySetting, btnWindowsBack, btnWindowsKeyboard, btnWindowsMore,
          btnWindowsSwitch, ivInput, menuGame, menuWindowsDebug, menuWindowsMore, tvKeyboard,
          virtualBarView);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
