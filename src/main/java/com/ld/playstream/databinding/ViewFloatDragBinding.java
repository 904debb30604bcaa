/*
 * Wraps the view_float_drag layout, whose root is a QuickFloatingView that is also exposed as
 * floatDrag. inflate creates the layout and passes the root to bind. bind checks the root for null
 * and casts it, with no child lookups.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.QuickFloatingView;

public final class ViewFloatDragBinding implements ViewBinding {
  @NonNull
  private final QuickFloatingView rootView;

  @NonNull
  public final QuickFloatingView floatDrag;

  private ViewFloatDragBinding(@NonNull QuickFloatingView rootView,
      @NonNull QuickFloatingView floatDrag) {
    this.rootView = rootView;
    this.floatDrag = floatDrag;
  }

  @Override
  @NonNull
  public QuickFloatingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the QuickFloatingView root rather than parent;
    // addView attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.view_float_drag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    QuickFloatingView floatDrag = (QuickFloatingView) rootView;

    return new ViewFloatDragBinding((QuickFloatingView) rootView, floatDrag);
  }
}
