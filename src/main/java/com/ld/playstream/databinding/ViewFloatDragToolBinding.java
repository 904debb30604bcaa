/*
 * Wraps the view_float_drag_tool layout, whose root is a ToolFloatingView that is also exposed as
 * floatDragTool. inflate creates the layout and hands its root to bind. bind rejects null and
 * casts the root, with no searches for child views.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.ToolFloatingView;

public final class ViewFloatDragToolBinding implements ViewBinding {
  @NonNull
  private final ToolFloatingView rootView;

  @NonNull
  public final ToolFloatingView floatDragTool;

  private ViewFloatDragToolBinding(@NonNull ToolFloatingView rootView,
      @NonNull ToolFloatingView floatDragTool) {
    this.rootView = rootView;
    this.floatDragTool = floatDragTool;
  }

  @Override
  @NonNull
  public ToolFloatingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes the inflater return the ToolFloatingView root instead of parent;
    // addView attaches it later when asked.
    View root = inflater.inflate(R.layout.view_float_drag_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragToolBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a null argument from producing a holder with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ToolFloatingView floatDragTool = (ToolFloatingView) rootView;

    return new ViewFloatDragToolBinding((ToolFloatingView) rootView, floatDragTool);
  }
}
