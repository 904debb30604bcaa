/*
 * Binds the pcgame_video_view layout: a LinearLayout root holding two filler views, a ripple view,
 * a frame that contains a video view, and two included bars. bind resolves the ids in a fixed
 * order and wraps each included bar view in its own PreviewVirtualBarWinGameBinding. It throws
 * naming the first id it cannot find. The resulting object exposes every child as a final field,
 * and contentLayout refers to the same object as the root.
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
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;
import com.prinono.cloud.view.preview.MyVideoView;

public final class PcgameVideoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fillLeft;

  @NonNull
  public final View fillRight;

  @NonNull
  public final GameButtonRippleView rippleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout videoArea;

  @NonNull
  public final MyVideoView videoView;

  /**
   * virtualBarBottom and virtualBarFloat are two separate bindings of the same bar binding type,
   * one per include, so each refers to the views under its own include.
   */
  @NonNull
  public final PreviewVirtualBarWinGameBinding virtualBarBottom;

  @NonNull
  public final PreviewVirtualBarWinGameBinding virtualBarFloat;

  private PcgameVideoViewBinding(@NonNull LinearLayout rootView, @NonNull View fillLeft,
      @NonNull View fillRight, @NonNull GameButtonRippleView rippleView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout videoArea,
      @NonNull MyVideoView videoView, @NonNull PreviewVirtualBarWinGameBinding virtualBarBottom,
      @NonNull PreviewVirtualBarWinGameBinding virtualBarFloat) {
    this.rootView = rootView;
    this.fillLeft = fillLeft;
    this.fillRight = fillRight;
    this.rippleView = rippleView;
    this.contentLayout = contentLayout;
    this.videoArea = videoArea;
    this.videoView = videoView;
    this.virtualBarBottom = virtualBarBottom;
    this.virtualBarFloat = virtualBarFloat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcgameVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcgameVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pcgame_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcgameVideoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.rippleView;
      GameButtonRippleView rippleView = rootView.findViewById(id);
      if (rippleView == null) {
        break missingId;
      }

      // The root itself is cast and used as contentLayout before the remaining lookups. A root
      // that is not a LinearLayout therefore throws ClassCastException even when later ids would
      // be missing.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The videoArea field holds the view with id video_layout, not an id matching the field
      // name.
      id = R.id.video_layout;
      FrameLayout videoArea = rootView.findViewById(id);
      if (videoArea == null) {
        break missingId;
      }

      id = R.id.video_view;
      MyVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.virtual_bar_bottom;
      View virtualBarBottom = rootView.findViewById(id);
      if (virtualBarBottom == null) {
        break missingId;
      }
      // Each bar view is handed to the nested binding's bind as soon as it is found, so the bottom
      // bar's binding is built before the float bar is looked up.
      PreviewVirtualBarWinGameBinding binding_virtualBarBottom = PreviewVirtualBarWinGameBinding.bind(virtualBarBottom);

      id = R.id.virtual_bar_float;
      View virtualBarFloat = rootView.findViewById(id);
      if (virtualBarFloat == null) {
        break missingId;
      }
      PreviewVirtualBarWinGameBinding binding_virtualBarFloat = PreviewVirtualBarWinGameBinding.bind(virtualBarFloat);

      return new PcgameVideoViewBinding((LinearLayout) rootView, fillLeft, fillRight, rippleView,
          contentLayout, videoArea, videoView, binding_virtualBarBottom, binding_virtualBarFloat);
    }
    // id holds whichever lookup failed, for example virtual_bar_float when every earlier one
    // succeeded, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
