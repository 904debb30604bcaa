/*
 * Binds the preview_video_view_land layout, whose LinearLayout root holds three press images, an
 * error touch view, a fill view on each side, a video container, a FrameLayout, a switch image and
 * two bar views. bind looks up each required id in turn and throws with the first missing name.
 * The two bar views are then passed to PreviewVirtualBarLandBinding.bind, so the result carries
 * two nested bindings alongside the plain views. videoLayout1 is the root itself, cast rather than
 * searched.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.VideoContainer;

public final class PreviewVideoViewLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downMenuPressView;

  @NonNull
  public final View errorTouchView;

  /**
   * fill_left is typed as FrameLayout, while fill_right stays a plain View, so only the left side
   * is cast in bind.
   */
  @NonNull
  public final FrameLayout fillLeft;

  @NonNull
  public final View fillRight;

  @NonNull
  public final ImageView midMenuPressView;

  @NonNull
  public final ImageView upMenuPressView;

  @NonNull
  public final VideoContainer videoContainer;

  @NonNull
  public final LinearLayout videoLayout1;

  @NonNull
  public final FrameLayout videoLayout2;

  @NonNull
  public final ImageView videoSwitchSlipper;

  /**
   * virtualBarBottom and virtualBarFloat are separate bindings of the same bar type, each built
   * from its own view.
   */
  @NonNull
  public final PreviewVirtualBarLandBinding virtualBarBottom;

  @NonNull
  public final PreviewVirtualBarLandBinding virtualBarFloat;

  /**
   * Private so that instances come only from bind, after every required child has been found.
   */
  private PreviewVideoViewLandBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView downMenuPressView, @NonNull View errorTouchView,
      @NonNull FrameLayout fillLeft, @NonNull View fillRight, @NonNull ImageView midMenuPressView,
      @NonNull ImageView upMenuPressView, @NonNull VideoContainer videoContainer,
      @NonNull LinearLayout videoLayout1, @NonNull FrameLayout videoLayout2,
      @NonNull ImageView videoSwitchSlipper, @NonNull PreviewVirtualBarLandBinding virtualBarBottom,
      @NonNull PreviewVirtualBarLandBinding virtualBarFloat) {
    this.rootView = rootView;
    this.downMenuPressView = downMenuPressView;
    this.errorTouchView = errorTouchView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.midMenuPressView = midMenuPressView;
    this.upMenuPressView = upMenuPressView;
    this.videoContainer = videoContainer;
    this.videoLayout1 = videoLayout1;
    this.videoLayout2 = videoLayout2;
    this.videoSwitchSlipper = videoSwitchSlipper;
    this.virtualBarBottom = virtualBarBottom;
    this.virtualBarFloat = virtualBarFloat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. addView does the attaching, and it throws a
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.preview_video_view_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewLandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The first id that is not found ends the block. For example, a layout lacking both fill_right
    // and video_container reports fill_right.
    missingId: {
      id = R.id.downMenuPressView;
      ImageView downMenuPressView = (ImageView) rootView.findViewById(id);
      if (downMenuPressView == null) {
        break missingId;
      }

      id = R.id.errorTouchView;
      View errorTouchView = rootView.findViewById(id);
      if (errorTouchView == null) {
        break missingId;
      }

      id = R.id.fill_left;
      FrameLayout fillLeft = (FrameLayout) rootView.findViewById(id);
      if (fillLeft == null) {
        break missingId;
      }

      id = R.id.fill_right;
      View fillRight = rootView.findViewById(id);
      if (fillRight == null) {
        break missingId;
      }

      id = R.id.midMenuPressView;
      ImageView midMenuPressView = (ImageView) rootView.findViewById(id);
      if (midMenuPressView == null) {
        break missingId;
      }

      id = R.id.upMenuPressView;
      ImageView upMenuPressView = (ImageView) rootView.findViewById(id);
      if (upMenuPressView == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer = (VideoContainer) rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // The root is not looked up, so id is not updated. A root of another class fails here with a
      // ClassCastException rather than through the missing-view message.
      LinearLayout videoLayout1 = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout2 = (FrameLayout) rootView.findViewById(id);
      if (videoLayout2 == null) {
        break missingId;
      }

      id = R.id.video_switch_slipper;
      ImageView videoSwitchSlipper = (ImageView) rootView.findViewById(id);
      if (videoSwitchSlipper == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      // Only this view is checked here. Its contents are resolved by
      // PreviewVirtualBarLandBinding.bind on the next line, which runs before virtual_bar_float is
      // looked up.
      View virtualBarBottom = rootView.findViewById(id);
      if (virtualBarBottom == null) {
        break missingId;
      }
      PreviewVirtualBarLandBinding binding$virtualBarBottom = PreviewVirtualBarLandBinding.bind(virtualBarBottom);

      id = R.id.virtual_bar_float;
      View virtualBarFloat = rootView.findViewById(id);
      if (virtualBarFloat == null) {
        break missingId;
      }
      PreviewVirtualBarLandBinding binding$virtualBarFloat = PreviewVirtualBarLandBinding.bind(virtualBarFloat);

      // The root is passed twice, once as rootView and once as videoLayout1.
      return new PreviewVideoViewLandBinding((LinearLayout) rootView, downMenuPressView,
          errorTouchView, fillLeft, fillRight, midMenuPressView, upMenuPressView, videoContainer,
          videoLayout1, videoLayout2, videoSwitchSlipper, binding$virtualBarBottom,
          binding$virtualBarFloat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
