/*
 * Holds the root of the view_padding_recycler_wheel_view layout, which exposes no child views, so
 * binding is only a cast of the root to LinearLayout. inflate builds the tree and passes its root
 * to bind.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class ViewPaddingRecyclerWheelViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewPaddingRecyclerWheelViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaddingRecyclerWheelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaddingRecyclerWheelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_padding_recycler_wheel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaddingRecyclerWheelViewBinding bind(@NonNull View rootView) {
    // No child lookups follow that would dereference rootView, and casting null succeeds. Without
    // this check, a null argument would produce a binding whose root is null instead of failing
    // with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewPaddingRecyclerWheelViewBinding((LinearLayout) rootView);
  }
}
