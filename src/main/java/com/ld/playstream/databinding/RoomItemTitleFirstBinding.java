/*
 * Binds the single player_user_name TextView of a room_item_title_first view tree under a
 * FrameLayout root; inflate creates the tree and passes its root to bind, which throws a
 * NullPointerException naming that id if the view is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * This class represents the binding object for the "room_item_title_first.xml" layout.
 *
 * @property rootLayout The root view of the layout.
 * @property playerUserName The `player_user_name` TextView.
 */
public final class RoomItemTitleFirstBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView playerUserName;

  private RoomItemTitleFirstBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView playerUserName) {
    this.rootLayout = rootLayout;
    this.playerUserName = playerUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RoomItemTitleFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomItemTitleFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's own root, which bind needs; a
    // parent only supplies matching layout params.
    View root = inflater.inflate(R.layout.room_item_title_first, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomItemTitleFirstBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // With one lookup, the error path below can only ever report player_user_name.
    missingId: {
      id = R.id.player_user_name;
      TextView playerUserName = (TextView) rootView.findViewById(id);
      if (playerUserName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new RoomItemTitleFirstBinding((FrameLayout) rootView, playerUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
