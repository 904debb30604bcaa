/*
 * Binds the activity_grouping_manager layout: an add-device button, a player list, an empty-state
 * layout and a header under a LinearLayout root. bind looks up the four children in order,
 * throwing a NullPointerException naming the first missing id, and then exposes the root itself as
 * rootContainer. inflate only builds the tree and, on request, adds it to a parent before
 * delegating to bind.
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
import com.ld.projectcore.view.CommonBlueButton;

public final class ActivityGroupingManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonBlueButton addDevice;

  @NonNull
  public final RecyclerView addPlayerRecycler;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final FrameLayout header;

  /**
   * Same object as the root; no separate view with this id is looked up.
   */
  @NonNull
  public final LinearLayout rootContainer;

  private ActivityGroupingManagerBinding(@NonNull LinearLayout rootView,
      @NonNull CommonBlueButton addDevice, @NonNull RecyclerView addPlayerRecycler,
      @NonNull LinearLayout empty, @NonNull FrameLayout header,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addPlayerRecycler = addPlayerRecycler;
    this.empty = empty;
    this.header = header;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupingManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupingManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the root is added at most once, through the addView below.
    View root = inflater.inflate(R.layout.activity_grouping_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupingManagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // The button type is enforced by the assignment from findViewById; a view of another type
      // under add_device gives ClassCastException, not the missing-view error.
      id = R.id.add_device;
      CommonBlueButton addDevice = rootView.findViewById(id);
      if (addDevice == null) {
        break missingId;
      }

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

      // The cast comes after the four lookups, so a missing child is reported before a root of the
      // wrong type would fail here.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ActivityGroupingManagerBinding((LinearLayout) rootView, addDevice,
          addPlayerRecycler, empty, header, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
