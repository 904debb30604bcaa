/*
 * Wraps the preview_input_view layout, whose root is itself a WindowInputKeyLayout, so getRoot and
 * inputLayout return the same instance. Both inflate overloads lead to bind, which checks for null
 * and casts without any child lookup.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.WindowInputKeyLayout;

public final class PreviewInputViewBinding implements ViewBinding {
  @NonNull
  private final WindowInputKeyLayout rootView;

  @NonNull
  public final WindowInputKeyLayout inputLayout;

  private PreviewInputViewBinding(@NonNull WindowInputKeyLayout rootView,
      @NonNull WindowInputKeyLayout inputLayout) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public WindowInputKeyLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that root is the WindowInputKeyLayout itself; when
    // attachToParent is true it is added to parent afterwards, and parent must then not be null.
    View root = inflater.inflate(R.layout.preview_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewInputViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, since there is no id lookup that
    // could report it as missing.
    WindowInputKeyLayout inputLayout = (WindowInputKeyLayout) rootView;

    return new PreviewInputViewBinding((WindowInputKeyLayout) rootView, inputLayout);
  }
}
