/*
 * Binds the pop_action_bar_mouse layout, a FrameLayout root with three ImageViews for arrow,
 * button and scroll, plus three FrameLayouts for the close control and the button and scroll
 * containers. bind resolves six ids in a fixed order. It either returns all of them with the root
 * or throws naming the first id that is absent. rootFrameAlias points to the same FrameLayout as
 * the root.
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

public final class PopActionBarMouseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mouseArrowView;

  /**
   * mouseButtonLayout and mouseScrollLayout are looked up by id independently of the image views,
   * so nothing here depends on whether each image sits inside its layout.
   */
  @NonNull
  public final FrameLayout mouseButtonLayout;

  @NonNull
  public final ImageView mouseButtonView;

  @NonNull
  public final FrameLayout mouseCloseView;

  @NonNull
  public final FrameLayout mouseScrollLayout;

  @NonNull
  public final ImageView mouseScrollView;

  @NonNull
  public final FrameLayout rootFrameAlias;

  private PopActionBarMouseBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView mouseArrowView, @NonNull FrameLayout mouseButtonLayout,
      @NonNull ImageView mouseButtonView, @NonNull FrameLayout mouseCloseView,
      @NonNull FrameLayout mouseScrollLayout, @NonNull ImageView mouseScrollView,
      @NonNull FrameLayout rootFrameAlias) {
    this.rootView = rootView;
    this.mouseArrowView = mouseArrowView;
    this.mouseButtonLayout = mouseButtonLayout;
    this.mouseButtonView = mouseButtonView;
    this.mouseCloseView = mouseCloseView;
    this.mouseScrollLayout = mouseScrollLayout;
    this.mouseScrollView = mouseScrollView;
    this.rootFrameAlias = rootFrameAlias;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopActionBarMouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopActionBarMouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_action_bar_mouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopActionBarMouseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The six lookups run in field order, and the first null ends the block with id still set.
      // For example, a layout missing both mouse_scroll_layout and mouse_scroll_view reports only
      // mouse_scroll_layout.
      id = R.id.mouse_arrow_view;
      ImageView mouseArrowView = rootView.findViewById(id);
      if (mouseArrowView == null) {
        break missingId;
      }

      id = R.id.mouse_button_layout;
      FrameLayout mouseButtonLayout = rootView.findViewById(id);
      if (mouseButtonLayout == null) {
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

      id = R.id.mouse_scroll_layout;
      FrameLayout mouseScrollLayout = rootView.findViewById(id);
      if (mouseScrollLayout == null) {
        break missingId;
      }

      id = R.id.mouse_scroll_view;
      ImageView mouseScrollView = rootView.findViewById(id);
      if (mouseScrollView == null) {
        break missingId;
      }

      // The alias is the root cast again rather than a child lookup, so it needs no id and is
      // always the same object that getRoot returns.
      FrameLayout rootFrameAlias = (FrameLayout) rootView;

      // Casting rootView throws ClassCastException if the layout root is not a FrameLayout.
      return new PopActionBarMouseBinding((FrameLayout) rootView, mouseArrowView, mouseButtonLayout,
          mouseButtonView, mouseCloseView, mouseScrollLayout, mouseScrollView, rootFrameAlias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
