/*
 * Binds the pop_action_bar_win layout: a FrameLayout root with arrow, button and scroll ImageViews
 * and a FrameLayout close control. bind looks up four ids in order and returns a binding only when
 * all are present; otherwise it throws naming the first missing id. Unlike the mouse action bar
 * binding, it has no button or scroll container fields.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class PopActionBarWinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mouseArrowView;

  @NonNull
  public final ImageView mouseButtonView;

  @NonNull
  public final FrameLayout mouseCloseView;

  @NonNull
  public final ImageView mouseScrollView;

  /**
   * rootFrameAlias is the same object as rootView, exposed publicly because rootView itself is
   * private.
   */
  @NonNull
  public final FrameLayout rootFrameAlias;

  private PopActionBarWinBinding(@NonNull FrameLayout rootView, @NonNull ImageView mouseArrowView,
      @NonNull ImageView mouseButtonView, @NonNull FrameLayout mouseCloseView,
      @NonNull ImageView mouseScrollView, @NonNull FrameLayout rootFrameAlias) {
    this.rootView = rootView;
    this.mouseArrowView = mouseArrowView;
    this.mouseButtonView = mouseButtonView;
    this.mouseCloseView = mouseCloseView;
    this.mouseScrollView = mouseScrollView;
    this.rootFrameAlias = rootFrameAlias;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopActionBarWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopActionBarWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated unattached so that bind gets that root. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.pop_action_bar_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopActionBarWinBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips the constructor, so a partly filled
    // binding is never created.
    missingId: {
      id = R.id.mouse_arrow_view;
      ImageView mouseArrowView = rootView.findViewById(id);
      if (mouseArrowView == null) {
        break missingId;
      }

      id = R.id.mouse_button_view;
      ImageView mouseButtonView = rootView.findViewById(id);
      if (mouseButtonView == null) {
        break missingId;
      }

      id = R.id.mouse_close_view;
      FrameLayout mouseCloseView = rootView.findViewById(id);
      if (mouseCloseView == null) {
        break missingId;
      }

      id = R.id.mouse_scroll_view;
      ImageView mouseScrollView = rootView.findViewById(id);
      if (mouseScrollView == null) {
        break missingId;
      }

      FrameLayout rootFrameAlias = (FrameLayout) rootView;

      return new PopActionBarWinBinding((FrameLayout) rootView, mouseArrowView, mouseButtonView,
          mouseCloseView, mouseScrollView, rootFrameAlias);
    }
    // The message uses the failed id's full resource name, for example the name ending in
    // id/mouse_close_view when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
