/*
 * Wraps the activity_user_common layout, whose LinearLayout root holds a FrameLayout with ID
 * fl_common, exposed as flContainer. Inflating defers attachment to an explicit addView, then bind
 * looks up fl_common and throws with its resource name if it is absent.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class ActivityUserCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Same object as the root view, since bind assigns it from rootView rather than from a lookup.
   */
  @NonNull
  public final LinearLayout commonLayout;

  private ActivityUserCommonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull LinearLayout commonLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.commonLayout = commonLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_common;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is commonLayout; both casts require the
      // layout's top element to be a LinearLayout, or a ClassCastException follows.
      LinearLayout commonLayout = (LinearLayout) rootView;

      return new ActivityUserCommonBinding((LinearLayout) rootView, flContainer, commonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
