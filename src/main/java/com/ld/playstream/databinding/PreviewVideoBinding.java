/*
 * Binds the preview_video layout: a FrameLayout root with a VideoStatusView, a preview background
 * ImageView and a MyVideoView. Callers get an instance either from inflate, which inflates and
 * passes the tree on, or from bind on an existing view. bind resolves the three children by id and
 * throws a NullPointerException naming the first one that is absent.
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
import com.prinono.cloud.view.preview.VideoStatusView;

public final class PreviewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoStatusView loading;

  @NonNull
  public final ImageView previewBg;

  @NonNull
  public final MyVideoView video;

  private PreviewVideoBinding(@NonNull FrameLayout rootView, @NonNull VideoStatusView loading,
      @NonNull ImageView previewBg, @NonNull MyVideoView video) {
    this.rootView = rootView;
    this.loading = loading;
    this.previewBg = previewBg;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the FrameLayout; it is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoBinding bind(@NonNull View rootView) {
    int id;
    // The order is loading, preview_bg, video; if loading and video are both missing, only loading
    // is reported.
    missingId: {
      id = R.id.loading;
      VideoStatusView loading = (VideoStatusView) rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.preview_bg;
      ImageView previewBg = (ImageView) rootView.findViewById(id);
      if (previewBg == null) {
        break missingId;
      }

      id = R.id.video;
      // Cast to MyVideoView, so an element with this id of another type throws ClassCastException
      // instead of the missing-id error.
      MyVideoView video = (MyVideoView) rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      return new PreviewVideoBinding((FrameLayout) rootView, loading, previewBg, video);
    }
    // Reached only after a break, with id naming the failed lookup, for example
    // com.ld.playstream:id/preview_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
