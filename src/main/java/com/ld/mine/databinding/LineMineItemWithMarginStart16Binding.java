/*
 * Wraps the root of line_mine_item_with_margin_start_16, which has no child views bound. As a
 * result the binding stores only the root and exposes it through getRoot. bind does no id lookups
 * and no cast. It only rejects null, so any View is accepted as the root.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class LineMineItemWithMarginStart16Binding implements ViewBinding {
  /**
   * Plain View type, so callers needing a more specific type must cast it themselves.
   */
  @NonNull
  private final View rootView;

  private LineMineItemWithMarginStart16Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineMineItemWithMarginStart16Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes, such as margins, unapplied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineMineItemWithMarginStart16Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams for that parent type without
    // attaching; the addView below attaches only on request.
    View root = inflater.inflate(R.layout.line_mine_item_with_margin_start_16, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineMineItemWithMarginStart16Binding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at run time; this explicit check gives a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineMineItemWithMarginStart16Binding(rootView);
  }
}
