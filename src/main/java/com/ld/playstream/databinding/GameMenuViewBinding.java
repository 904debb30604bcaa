/*
 * Binds the game_menu_view layout: a FrameLayout root, one LinearLayout and eight TextViews.
 * inflate creates the tree and hands it to bind, which resolves the nine views in a fixed order.
 * On the first absent view it leaves the labeled block with that view's id still stored and throws
 * a NullPointerException naming it. Only a complete lookup reaches the private constructor, so
 * each public field of an instance is set and non-null.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameMenuViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView enterFull;

  @NonNull
  public final TextView enterGame;

  @NonNull
  public final TextView exitFull;

  @NonNull
  public final TextView exitGame;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final TextView menuGesture;

  @NonNull
  public final TextView menuKey;

  @NonNull
  public final TextView menuQuit;

  @NonNull
  public final TextView menuSetting;

  private GameMenuViewBinding(@NonNull FrameLayout rootView, @NonNull TextView enterFull,
      @NonNull TextView enterGame, @NonNull TextView exitFull, @NonNull TextView exitGame,
      @NonNull LinearLayout menu, @NonNull TextView menuGesture, @NonNull TextView menuKey,
      @NonNull TextView menuQuit, @NonNull TextView menuSetting) {
    this.rootView = rootView;
    this.enterFull = enterFull;
    this.enterGame = enterGame;
    this.exitFull = exitFull;
    this.exitGame = exitGame;
    this.menu = menu;
    this.menuGesture = menuGesture;
    this.menuKey = menuKey;
    this.menuQuit = menuQuit;
    this.menuSetting = menuSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and false means the root comes back detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attachToRoot stays false
    // and attaching is left to addView below.
    View root = inflater.inflate(R.layout.game_menu_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.enter_full;
      TextView enterFull = rootView.findViewById(id);
      if (enterFull == null) {
        break missingId;
      }

      id = R.id.enter_game;
      TextView enterGame = rootView.findViewById(id);
      if (enterGame == null) {
        break missingId;
      }

      id = R.id.exit_full;
      TextView exitFull = rootView.findViewById(id);
      if (exitFull == null) {
        break missingId;
      }

      id = R.id.exit_game;
      TextView exitGame = rootView.findViewById(id);
      if (exitGame == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menu_gesture;
      TextView menuGesture = rootView.findViewById(id);
      if (menuGesture == null) {
        break missingId;
      }

      id = R.id.menu_key;
      TextView menuKey = rootView.findViewById(id);
      if (menuKey == null) {
        break missingId;
      }

      id = R.id.menu_quit;
      TextView menuQuit = rootView.findViewById(id);
      if (menuQuit == null) {
        break missingId;
      }

      id = R.id.menu_setting;
      TextView menuSetting = rootView.findViewById(id);
      if (menuSetting == null) {
        break missingId;
      }

      // Eight of these arguments are TextViews, so their order must match the constructor's
      // parameters; a swap would compile yet bind the wrong view to a field. The cast requires the
      // root to be a FrameLayout.
      return new GameMenuViewBinding((FrameLayout) rootView, enterFull, enterGame, exitFull,
          exitGame, menu, menuGesture, menuKey, menuQuit, menuSetting);
    }
    // For example, if enter_full through menu are all present but menu_gesture is not, id equals
    // R.id.menu_gesture here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
