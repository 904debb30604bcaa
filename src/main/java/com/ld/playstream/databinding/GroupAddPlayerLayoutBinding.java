/*
 * Binds the group_add_player_layout tree to an object holding its FrameLayout root, a FlagTextView
 * found at player_name and an ImageView found at select_img. The inflate methods build the tree
 * and pass it to bind. bind looks up both ids in order and either constructs the binding or throws
 * naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;

/**
 * Instances come only from bind, and both child fields are non-null because bind throws before
 * construction otherwise.
 */
public final class GroupAddPlayerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FlagTextView playerName;

  @NonNull
  public final ImageView selectImg;

  private GroupAddPlayerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FlagTextView playerName, @NonNull ImageView selectImg) {
    this.rootView = rootView;
    this.playerName = playerName;
    this.selectImg = selectImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupAddPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAddPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout parameters here, and attaching is
    // done explicitly. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.group_add_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAddPlayerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups stop at the first null, so when player_name is missing, select_img is never
      // checked and the error names player_name.
      id = R.id.player_name;
      FlagTextView playerName = rootView.findViewById(id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.select_img;
      ImageView selectImg = rootView.findViewById(id);
      if (selectImg == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException after both
      // lookups have succeeded.
      return new GroupAddPlayerLayoutBinding((FrameLayout) rootView, playerName, selectImg);
    }
    // id still holds the failed lookup, and its full resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
