/*
 * Binds the two FrameLayout children of a recycler_item_room_video view tree, add_video_container
 * and video_container, to final fields under a FrameLayout root. inflate builds the tree and
 * delegates to bind, which resolves both ids in order, throws a NullPointerException naming the
 * first one absent, and otherwise returns a binding whose fields are never null.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * Represents a binding for the recycler_item_room_video.xml layout.
 *
 * @property rootLayout The root layout view for the item room video.
 * @property addVideoContainer The `add_video_container` FrameLayout.
 * @property videoContainer The `video_container` FrameLayout.
 */
public final class RecyclerItemRoomVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout addVideoContainer;

  @NonNull
  public final FrameLayout videoContainer;

  private RecyclerItemRoomVideoBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout addVideoContainer, @NonNull FrameLayout videoContainer) {
    this.rootLayout = rootLayout;
    this.addVideoContainer = addVideoContainer;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecyclerItemRoomVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemRoomVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind receives this item's root, not the
    // parent; attaching happens through addView below.
    View root = inflater.inflate(R.layout.recycler_item_room_video, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRoomVideoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      // If neither container exists, this first lookup already fails, so the message names
      // add_video_container.
      id = R.id.add_video_container;
      FrameLayout addVideoContainer = (FrameLayout) rootView.findViewById(id);
      if (addVideoContainer == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = (FrameLayout) rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The cast requires the root itself to be a FrameLayout; any other root type throws
      // ClassCastException even with both children present.
      return new RecyclerItemRoomVideoBinding((FrameLayout) rootView, addVideoContainer,
          videoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
