/*
 * Wraps the view_float_drag_item layout, a lone ImageView exposed both through getRoot and as
 * floatDragItem. inflate builds the view and calls bind, which null-checks it and casts it to
 * ImageView.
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

public final class ViewFloatDragItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView floatDragItem;

  private ViewFloatDragItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView floatDragItem) {
    this.rootView = rootView;
    this.floatDragItem = floatDragItem;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ImageView, not the parent, is returned and reaches bind.
    View root = inflater.inflate(R.layout.view_float_drag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same object; a root that is not an ImageView throws
    // ClassCastException.
    ImageView floatDragItem = (ImageView) rootView;

    return new ViewFloatDragItemBinding((ImageView) rootView, floatDragItem);
  }
}
