/*
 * View binding for pop_home_menu: an RLinearLayout root holding two RTextViews, found by the ids
 * add_device and cut_layout and exposed as addDeviceView and cutLayoutView.
 */
package com.ld.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.home.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PopHomeMenuBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RTextView addDeviceView;

  @NonNull
  public final RTextView cutLayoutView;

  @NonNull
  @Override
  public RLinearLayout getRoot() {
    return rootView;
  }

  private PopHomeMenuBinding(@NonNull RLinearLayout rootView, @NonNull RTextView addDeviceView,
      @NonNull RTextView cutLayoutView) {
    this.rootView = rootView;
    this.addDeviceView = addDeviceView;
    this.cutLayoutView = cutLayoutView;
  }

  @NonNull
  public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added to parent only if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.pop_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHomeMenuBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id looked up, so leaving the labelled block early lets the code after it
    // name the exact missing view; add_device is checked before cut_layout.
    missingId: {
      id = R.id.add_device;
      RTextView addDeviceView = rootView.findViewById(id);
      if (addDeviceView == null) {
        break missingId;
      }

      id = R.id.cut_layout;
      RTextView cutLayoutView = rootView.findViewById(id);
      if (cutLayoutView == null) {
        break missingId;
      }

      // A root that is not an RLinearLayout fails this cast.
      return new PopHomeMenuBinding((RLinearLayout) rootView, addDeviceView, cutLayoutView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when a view is missing; getResourceName turns the id into its resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
