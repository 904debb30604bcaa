/*
 * Binds the item_rv_gesture_title layout, a FrameLayout root holding one title TextView. The
 * inflate overloads produce the root and hand it to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemRvGestureTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView tvTitle;

  private ItemRvGestureTitleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvGestureTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGestureTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching relies on addView below, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_gesture_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGestureTitleBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException first.
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.tv_title;
    TextView tvTitle = rootView.findViewById(id);
    // With only one child to find, the missing case is handled inline rather than through a
    // labeled block. The message names tv_title in package:type/entry form.
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemRvGestureTitleBinding((FrameLayout) rootView, container, tvTitle);
  }
}
