/*
 * Wraps the preview_video_item layout, a FrameLayout root holding a background image, an info
 * view, a status view and a video view, in an object with one typed field per child. Both inflate
 * overloads build the view tree and hand it to bind. bind looks up each child by id, stops at the
 * first one that is absent and throws with that id's resource name. Only when all four are found
 * does it reach the private constructor, so every field is set once and is never null.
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
import com.prinono.cloud.view.preview.MyVideoView;
import com.prinono.cloud.view.preview.VideoInfoView;
import com.prinono.cloud.view.preview.VideoStatusView;

public final class PreviewVideoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final VideoInfoView titleBar;

  @NonNull
  public final VideoStatusView statusView;

  @NonNull
  public final MyVideoView videoView;

  /**
   * Private so that instances come only from bind, after all four children have been found.
   */
  private PreviewVideoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundView,
      @NonNull VideoInfoView titleBar, @NonNull VideoStatusView statusView,
      @NonNull MyVideoView videoView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.titleBar = titleBar;
    this.statusView = statusView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters while inflating. Attaching is done separately
   * through addView, so passing true with a null parent fails there with a NullPointerException.
   */
  @NonNull
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup leaves this block with id still holding the id that failed. For example, if
    // video_status is missing, the message names video_status and the video_view lookup never
    // runs.
    missingId: {
      id = R.id.video_bg;
      // The cast assumes the layout's declared class. A view with the right id but another class
      // throws ClassCastException rather than the missing-view exception below.
      ImageView backgroundView = (ImageView) rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.video_info;
      VideoInfoView titleBar = (VideoInfoView) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.video_status;
      VideoStatusView statusView = (VideoStatusView) rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.video_view;
      MyVideoView videoView = (MyVideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a lookup, so a root of another class fails here
      // with a ClassCastException.
      return new PreviewVideoItemBinding((FrameLayout) rootView, backgroundView, titleBar, statusView,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
