/*
 * Wraps the view_float_drag_tool_item layout, whose root is also its only bound view: one
 * ImageView exposed both through getRoot() and as dragToolImage. The one-argument inflate calls
 * the three-argument one, which inflates the layout detached, attaches it to the parent if asked,
 * and then hands the root to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * A view binding for {@link ImageView}, inflated from view_float_drag_tool_item.xml.
 */
public final class ViewFloatDragToolItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView dragToolImage;

  private ViewFloatDragToolItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView dragToolImage) {
    this.rootView = rootView;
    this.dragToolImage = dragToolImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the returned view is the layout
    // root rather than the parent. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_float_drag_tool_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragToolItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done here: the root is cast to ImageView for both fields, so a root of any
    // other type throws ClassCastException.
    return new ViewFloatDragToolItemBinding((ImageView) rootView, (ImageView) rootView);
  }
}
