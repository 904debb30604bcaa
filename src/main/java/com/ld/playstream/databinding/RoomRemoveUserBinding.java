/*
 * Gives typed access to the five child views of a room_remove_user view tree whose root is an
 * RFrameLayout. inflate produces the tree and hands its root to bind, which checks join_time,
 * player_count, remove_user, user_avatar and user_name in that order and constructs the binding
 * only when all five resolve. An absent view stops the sequence with a NullPointerException naming
 * its id, so no instance carries a null field.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

/**
 * Class representing the view binding for the room_remove_user layout.
 *
 * @property rootLayout The root layout of the room_remove_user layout.
 * @property joinTime The `join_time` TextView.
 * @property playerCount The `player_count` TextView.
 * @property removeUser The `remove_user` RTextView.
 * @property userAvatar The `user_avatar` RImageView.
 * @property userName The `user_name` TextView.
 */
public final class RoomRemoveUserBinding implements ViewBinding {
  /**
   * Typed as RFrameLayout, so getRoot returns that type and the layout's root must be one.
   */
  @NonNull
  private final RFrameLayout rootLayout;

  @NonNull
  public final TextView joinTime;

  @NonNull
  public final TextView playerCount;

  @NonNull
  public final RTextView removeUser;

  @NonNull
  public final RImageView userAvatar;

  @NonNull
  public final TextView userName;

  private RoomRemoveUserBinding(@NonNull RFrameLayout rootLayout, @NonNull TextView joinTime,
      @NonNull TextView playerCount, @NonNull RTextView removeUser,
      @NonNull RImageView userAvatar, @NonNull TextView userName) {
    this.rootLayout = rootLayout;
    this.joinTime = joinTime;
    this.playerCount = playerCount;
    this.removeUser = removeUser;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RoomRemoveUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRemoveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's own root; attaching to parent is a
    // separate addView.
    View root = inflater.inflate(R.layout.room_remove_user, parent, false);
    // A null parent with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so the five views may sit at any
   * depth.
   */
  @NonNull
  public static RoomRemoveUserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.join_time;
      TextView joinTime = (TextView) rootView.findViewById(id);
      if (joinTime == null) {
        break missingId;
      }

      id = R.id.player_count;
      TextView playerCount = (TextView) rootView.findViewById(id);
      if (playerCount == null) {
        break missingId;
      }

      id = R.id.remove_user;
      // remove_user must be declared as an RTextView or subclass; a plain TextView there fails the
      // cast with ClassCastException.
      RTextView removeUser = (RTextView) rootView.findViewById(id);
      if (removeUser == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      RImageView userAvatar = (RImageView) rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new RoomRemoveUserBinding((RFrameLayout) rootView, joinTime, playerCount, removeUser,
          userAvatar, userName);
    }
    // For example, with user_avatar absent, three lookups succeed, the fourth breaks out with id
    // set to R.id.user_avatar, and user_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
