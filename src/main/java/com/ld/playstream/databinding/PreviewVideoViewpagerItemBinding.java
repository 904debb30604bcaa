/*
 * Binds the preview_video_viewpager_item layout, a FrameLayout root with a background image and a
 * MyVideoView, to typed fields. inflate builds the tree and passes it to bind. bind looks up
 * bg_img and then video_view, and throws naming the first one missing. rootView2 is the root
 * itself, so it and getRoot() return the same FrameLayout.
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

public final class PreviewVideoViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  /**
   * Same object as rootView. bind sets it by casting the root, not by searching for an id.
   */
  @NonNull
  public final FrameLayout rootView2;

  @NonNull
  public final MyVideoView videoView;

  private PreviewVideoViewpagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bgImg, @NonNull FrameLayout rootView2, @NonNull MyVideoView videoView) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.rootView2 = rootView2;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only gives layout parameters. addView attaches the root, and it throws a
   * NullPointerException if attachToParent is true and parent is null.
   */
  @NonNull
  public static PreviewVideoViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_video_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewpagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      // No lookup here, so id still names bg_img. A root that is not a FrameLayout fails with a
      // ClassCastException.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.video_view;
      MyVideoView videoView = (MyVideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new PreviewVideoViewpagerItemBinding((FrameLayout) rootView, bgImg, rootView2,
          videoView);
    }
    // Reached only from a failed lookup, so id is either bg_img or video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
