/*
 * Binds the preview_video_view_win layout, a LinearLayout root with a CursorFloatMouseView, two
 * fill views, a video container, a FrameLayout and two bar views, to typed fields. Both inflate
 * overloads inflate the layout and call bind. bind searches the ids in a fixed order and throws
 * naming the first one missing. The two bar views become nested PreviewVirtualBarWinBinding
 * objects. The root also serves as videoLayout1, so that field and getRoot() return the same
 * LinearLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.CursorFloatMouseView;
import com.prinono.cloud.view.preview.VideoContainer;

public final class PreviewVideoViewWinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from cursor_view and is cast to CursorFloatMouseView in bind.
   */
  @NonNull
  public final CursorFloatMouseView cursorView;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillRight;

  @NonNull
  public final VideoContainer videoContainer;

  @NonNull
  public final LinearLayout videoLayout1;

  @NonNull
  public final FrameLayout videoLayout2;

  @NonNull
  public final PreviewVirtualBarWinBinding virtualBarBottom;

  @NonNull
  public final PreviewVirtualBarWinBinding virtualBarFloat;

  /**
   * Private so that instances come only from bind, after every required child has been found.
   */
  private PreviewVideoViewWinBinding(@NonNull LinearLayout rootView,
      @NonNull CursorFloatMouseView cursorView, @NonNull View fillLeft, @NonNull View fillRight,
      @NonNull VideoContainer videoContainer, @NonNull LinearLayout videoLayout1,
      @NonNull FrameLayout videoLayout2, @NonNull PreviewVirtualBarWinBinding virtualBarBottom,
      @NonNull PreviewVirtualBarWinBinding virtualBarFloat) {
    this.rootView = rootView;
    this.cursorView = cursorView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.videoContainer = videoContainer;
    this.videoLayout1 = videoLayout1;
    this.videoLayout2 = videoLayout2;
    this.virtualBarBottom = virtualBarBottom;
    this.virtualBarFloat = virtualBarFloat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVideoViewWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVideoViewWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to addView below. That call throws a NullPointerException
    // when attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.preview_video_view_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVideoViewWinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // cursor_view is checked first, so a layout lacking it reports cursor_view even when later
      // ids are missing too.
      id = R.id.cursor_view;
      CursorFloatMouseView cursorView = (CursorFloatMouseView) rootView.findViewById(id);
      if (cursorView == null) {
        break missingId;
      }

      id = R.id.fill_left;
      View fillLeft = rootView.findViewById(id);
      if (fillLeft == null) {
        break missingId;
      }

      id = R.id.fill_right;
      View fillRight = rootView.findViewById(id);
      if (fillRight == null) {
        break missingId;
      }

      id = R.id.video_container;
      VideoContainer videoContainer = (VideoContainer) rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // No lookup happens here and id keeps its previous value. A root of another class throws
      // ClassCastException instead of the missing-view message.
      LinearLayout videoLayout1 = (LinearLayout) rootView;

      id = R.id.video_layout;
      FrameLayout videoLayout2 = (FrameLayout) rootView.findViewById(id);
      if (videoLayout2 == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      View virtualBarBottom = rootView.findViewById(id);
      if (virtualBarBottom == null) {
        break missingId;
      }
      // Only this view's presence is checked here. Its contents are resolved by
      // PreviewVirtualBarWinBinding.bind before the float bar is looked up.
      PreviewVirtualBarWinBinding binding$virtualBarBottom = PreviewVirtualBarWinBinding.bind(virtualBarBottom);

      id = R.id.virtual_bar_float;
      View virtualBarFloat = rootView.findViewById(id);
      if (virtualBarFloat == null) {
        break missingId;
      }
      PreviewVirtualBarWinBinding binding$virtualBarFloat = PreviewVirtualBarWinBinding.bind(virtualBarFloat);

      // The root is passed twice, once as rootView and once as videoLayout1.
      return new PreviewVideoViewWinBinding((LinearLayout) rootView, cursorView, fillLeft, fillRight,
          videoContainer, videoLayout1, videoLayout2, binding$virtualBarBottom,
          binding$virtualBarFloat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
