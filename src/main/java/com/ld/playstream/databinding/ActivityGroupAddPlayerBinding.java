/*
 * Binds the activity_group_add_player layout, giving typed access to its RecyclerView, empty
 * LinearLayout and header FrameLayout under a LinearLayout root. bind checks add_player_recycler,
 * empty and header in that order and throws a NullPointerException naming the first one not found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ActivityGroupAddPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addPlayerRecycler;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final FrameLayout header;

  /**
   * Reached only from bind once all three children are found, so no field is null.
   */
  private ActivityGroupAddPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addPlayerRecycler, @NonNull LinearLayout empty,
      @NonNull FrameLayout header) {
    this.rootView = rootView;
    this.addPlayerRecycler = addPlayerRecycler;
    this.empty = empty;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupAddPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupAddPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_add_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupAddPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // If add_player_recycler is found but empty is not, id is left at R.id.empty and that name
      // goes into the message.
      id = R.id.add_player_recycler;
      RecyclerView addPlayerRecycler = rootView.findViewById(id);
      if (addPlayerRecycler == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // Casting the root to LinearLayout requires the layout's top element to be one; otherwise a
      // ClassCastException is thrown here.
      return new ActivityGroupAddPlayerBinding((LinearLayout) rootView, addPlayerRecycler, empty,
          header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
