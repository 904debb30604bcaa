/*
 * Binds the item_room_video_group layout to typed fields, so callers reach two gap views, a nested
 * RecyclerView, a LinearLayout and a user-name TextView without their own lookups. Both inflate
 * overloads create the root view and hand it to bind, the one place where children are resolved
 * and the instance is built. bind can also be called directly on a root that was inflated
 * elsewhere.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemRoomVideoGroupBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it already typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View gapView;

  @NonNull
  public final View gapView2;

  @NonNull
  public final RecyclerView groupRecyclerView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView playerUserName;

  private ItemRoomVideoGroupBinding(@NonNull FrameLayout rootView, @NonNull View gapView,
      @NonNull View gapView2, @NonNull RecyclerView groupRecyclerView,
      @NonNull LinearLayout itemLayout, @NonNull TextView playerUserName) {
    this.rootView = rootView;
    this.gapView = gapView;
    this.gapView2 = gapView2;
    this.groupRecyclerView = groupRecyclerView;
    this.itemLayout = itemLayout;
    this.playerUserName = playerUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomVideoGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, so its layout_
    // attributes are dropped and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomVideoGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left to the explicit addView below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_room_video_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomVideoGroupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path. At the moment of the break,
    // id still holds the ID that was being searched for.
    missingId: {
      id = R.id.gap_view;
      View gapView = rootView.findViewById(id);
      if (gapView == null) {
        break missingId;
      }

      id = R.id.gap_view2;
      View gapView2 = rootView.findViewById(id);
      if (gapView2 == null) {
        break missingId;
      }

      id = R.id.group_recycler_view;
      RecyclerView groupRecyclerView = rootView.findViewById(id);
      if (groupRecyclerView == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.player_user_name;
      TextView playerUserName = rootView.findViewById(id);
      if (playerUserName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a FrameLayout.
      return new ItemRoomVideoGroupBinding((FrameLayout) rootView, gapView, gapView2,
          groupRecyclerView, itemLayout, playerUserName);
    }
    // Example: if gap_view2 is absent, id equals R.id.gap_view2 and the message ends with its full
    // name in package:type/entry form, ending in id/gap_view2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
