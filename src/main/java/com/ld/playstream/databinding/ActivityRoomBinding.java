/*
 * Binds the activity_room layout, exposing a header, a RecyclerView, a SmartRefreshLayout and a
 * header background image under a FrameLayout root. inflate builds the tree and hands the root to
 * bind. bind finds the four children in order and builds the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as the refresh library's layout; a view of another type under this id fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final ImageView roomHeaderBg;

  private ActivityRoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout header,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refresh,
      @NonNull ImageView roomHeaderBg) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.roomHeaderBg = roomHeaderBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      // If refresh is absent, id stays R.id.refresh, the lookup stops, and room_header_bg is never
      // searched.
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.room_header_bg;
      ImageView roomHeaderBg = rootView.findViewById(id);
      if (roomHeaderBg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; all four children are non-null by this point.
      return new ActivityRoomBinding((FrameLayout) rootView, header, recyclerView, refresh,
          roomHeaderBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, for example one ending in
    // id/refresh.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
