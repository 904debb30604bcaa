/*
 * Binds game_moba_item_center, whose root is a DrawableConstraintLayout holding two
 * GameButtonNameTextView children. bind looks up tv_desc into field desc and tv_keyName into field
 * keyName, in that order, and throws naming the first absent id; inflate only builds the tree and
 * passes it on. getRoot returns the root as a DrawableConstraintLayout, so callers get that type
 * without a cast.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.DrawableConstraintLayout;
import com.prinono.cloud.view.game.keywidget.GameButtonNameTextView;

public final class GameMobaItemCenterBinding implements ViewBinding {
  @NonNull
  private final DrawableConstraintLayout rootView;

  @NonNull
  public final GameButtonNameTextView desc;

  @NonNull
  public final GameButtonNameTextView keyName;

  private GameMobaItemCenterBinding(@NonNull DrawableConstraintLayout rootView,
      @NonNull GameButtonNameTextView desc, @NonNull GameButtonNameTextView keyName) {
    this.rootView = rootView;
    this.desc = desc;
    this.keyName = keyName;
  }

  @Override
  @NonNull
  public DrawableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMobaItemCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMobaItemCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root, because attachToRoot is false;
    // the root is added in the next step only when attachToParent is true.
    View root = inflater.inflate(R.layout.game_moba_item_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMobaItemCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_desc;
      GameButtonNameTextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_keyName;
      GameButtonNameTextView keyName = rootView.findViewById(id);
      if (keyName == null) {
        break missingId;
      }

      // The cast requires the root to be a DrawableConstraintLayout or a subclass. desc and
      // keyName share a type, so swapping them would compile but bind the wrong view.
      return new GameMobaItemCenterBinding((DrawableConstraintLayout) rootView, desc, keyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
