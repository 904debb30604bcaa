/*
 * Binds the view_video_status layout: a FrameLayout root with two TextViews and an SVGAImageView
 * from the svgaplayer library. inflate builds the tree and hands the root to bind, which looks up
 * the three children in order. bind either constructs the binding or throws a NullPointerException
 * naming the first missing id. Every reference is final and non-null once returned.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class ViewVideoStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView text;

  @NonNull
  public final SVGAImageView videoStatusSvga;

  /**
   * Called only from bind after all three lookups succeed.
   */
  private ViewVideoStatusBinding(@NonNull FrameLayout rootView, @NonNull TextView button,
      @NonNull TextView text, @NonNull SVGAImageView videoStatusSvga) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
    this.videoStatusSvga = videoStatusSvga;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller is responsible for adding the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is this layout's FrameLayout, as bind's cast requires.
    View root = inflater.inflate(R.layout.view_video_status, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoStatusBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.button;
      // ViewStateBinding also looks up R.id.button, but each search covers only its own rootView,
      // so the two bindings do not see each other's views.
      TextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.video_status_svga;
      // Assignment casts to SVGAImageView, so a view with this id of another class throws
      // ClassCastException instead of being reported as missing.
      SVGAImageView videoStatusSvga = rootView.findViewById(id);
      if (videoStatusSvga == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to pass.
      return new ViewVideoStatusBinding((FrameLayout) rootView, button, text, videoStatusSvga);
    }
    // For example, if text is absent, the message names it and video_status_svga is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
