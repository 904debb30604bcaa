/*
 * Binds the pop_action_mouse_win layout to typed fields: a FrameLayout root with mouse arrow,
 * button and scroll ImageViews and a FrameLayout close control. Its ids and fields match the other
 * four-view mouse bar binding, and it differs only in the layout it inflates. bind returns a
 * binding when all four ids resolve and otherwise throws for the first missing one.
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

public final class PopActionMouseWinBinding implements ViewBinding {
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
   * Holds the root under a public name; it refers to the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootFrameAlias;

  private PopActionMouseWinBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView mouseArrowView, @NonNull ImageView mouseButtonView,
      @NonNull FrameLayout mouseCloseView, @NonNull ImageView mouseScrollView,
      @NonNull FrameLayout rootFrameAlias) {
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
  public static PopActionMouseWinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params,
    // and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopActionMouseWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_action_mouse_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopActionMouseWinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in the order arrow, button, close, scroll, and whichever is absent first is the
      // one reported.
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

      // The alias needs no lookup. The cast requires a FrameLayout root and throws
      // ClassCastException otherwise.
      FrameLayout rootFrameAlias = (FrameLayout) rootView;

      return new PopActionMouseWinBinding((FrameLayout) rootView, mouseArrowView, mouseButtonView,
          mouseCloseView, mouseScrollView, rootFrameAlias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
