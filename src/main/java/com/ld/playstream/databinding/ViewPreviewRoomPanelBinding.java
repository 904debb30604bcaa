/*
 * Binds the view_preview_room_panel layout, whose only exposed view is its FrameLayout root. That
 * root is stored twice, as rootView and as previewPanel. Because no child is looked up, bind
 * checks just for null and performs the cast.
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

public final class ViewPreviewRoomPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView; the layout has no separate child under this name.
   */
  @NonNull
  public final FrameLayout previewPanel;

  private ViewPreviewRoomPanelBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout previewPanel) {
    this.rootView = rootView;
    this.previewPanel = previewPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreviewRoomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPreviewRoomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps root the FrameLayout itself; attaching is a separate step when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_preview_room_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPreviewRoomPanelBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and yield a binding whose fields are
    // null, since no findViewById call would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout; any other type throws ClassCastException.
    FrameLayout previewPanel = (FrameLayout) rootView;

    return new ViewPreviewRoomPanelBinding((FrameLayout) rootView, previewPanel);
  }
}
