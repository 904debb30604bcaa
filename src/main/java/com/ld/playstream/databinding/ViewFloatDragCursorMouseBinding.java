/*
 * Wraps the view_float_drag_cursor_mouse layout, a single ImageView that is both the root and
 * cursorMouse. The inflate overloads end in bind. bind rejects null and casts the view, so no id
 * lookups take place.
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

public final class ViewFloatDragCursorMouseBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView cursorMouse;

  private ViewFloatDragCursorMouseBinding(@NonNull ImageView rootView,
      @NonNull ImageView cursorMouse) {
    this.rootView = rootView;
    this.cursorMouse = cursorMouse;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragCursorMouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragCursorMouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the ImageView itself; attaching through addView happens
    // afterwards, only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_float_drag_cursor_mouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragCursorMouseBinding bind(@NonNull View rootView) {
    // A null view would otherwise pass the cast and produce a holder whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView cursorMouse = (ImageView) rootView;

    return new ViewFloatDragCursorMouseBinding((ImageView) rootView, cursorMouse);
  }
}
