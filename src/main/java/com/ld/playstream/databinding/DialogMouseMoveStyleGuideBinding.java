/*
 * Wraps the dialog_mouse_move_style_guide layout, which exposes no child views, so the holder
 * keeps only its FrameLayout root. bind does no id lookups; it rejects a null view and casts any
 * other.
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

public final class DialogMouseMoveStyleGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogMouseMoveStyleGuideBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMouseMoveStyleGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMouseMoveStyleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mouse_move_style_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMouseMoveStyleGuideBinding bind(@NonNull View rootView) {
    // Unlike the lookup-based binders, the only failure checked here is a null argument, reported
    // as a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-FrameLayout root throws ClassCastException here.
    return new DialogMouseMoveStyleGuideBinding((FrameLayout) rootView);
  }
}
