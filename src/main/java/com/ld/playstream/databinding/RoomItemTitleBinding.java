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
 * This class represents the binding object for the layout "room_item_title.xml".
 *
 * @property rootLayout The root layout of the room_item_title layout.
 * @property playerUserName The `player_user_name` TextView.
 */
public final class RoomItemTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView playerUserName;

  /**
   * Private, so playerUserName is always non-null in a built instance.
   */
  private RoomItemTitleBinding(@NonNull FrameLayout rootLayout, @NonNull TextView playerUserName) {
    this.rootLayout = rootLayout;
    this.playerUserName = playerUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Without a parent the root's layout_ attributes are not applied until a container adds it.
   */
  @NonNull
  public static RoomItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static RoomItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout and player_user_name a TextView, or ClassCastException is
   * thrown instead of the missing-view error.
   */
  @NonNull
  public static RoomItemTitleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.player_user_name;
      TextView playerUserName = (TextView) rootView.findViewById(id);
      if (playerUserName == null) {
        break missingId;
      }

      return new RoomItemTitleBinding((FrameLayout) rootView, playerUserName);
    }
    // With a single lookup, the id here is always player_user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
