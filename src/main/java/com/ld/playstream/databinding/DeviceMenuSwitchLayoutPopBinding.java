/*
 * Holds the three ic_layout image views of a layout-switch popup under a FrameLayout root. The
 * inflate overloads inflate the layout detached, attach it to a parent when asked, and call bind.
 * bind checks ic_layout3, ic_layout4 and ic_layout9 in that order and builds the holder only if
 * all are present, otherwise throwing with the first missing resource name.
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

public final class DeviceMenuSwitchLayoutPopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icLayout3;

  @NonNull
  public final ImageView icLayout4;

  @NonNull
  public final ImageView icLayout9;

  private DeviceMenuSwitchLayoutPopBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icLayout3, @NonNull ImageView icLayout4, @NonNull ImageView icLayout9) {
    this.rootView = rootView;
    this.icLayout3 = icLayout3;
    this.icLayout4 = icLayout4;
    this.icLayout9 = icLayout9;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching separately keeps the returned root
    // the popup's FrameLayout.
    View root = inflater.inflate(R.layout.device_menu_switch_layout_pop, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMenuSwitchLayoutPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If ic_layout4 and ic_layout9 are both missing, the message names ic_layout4, since it is
      // checked first.
      id = R.id.ic_layout3;
      ImageView icLayout3 = rootView.findViewById(id);
      if (icLayout3 == null) {
        break missingId;
      }

      id = R.id.ic_layout4;
      ImageView icLayout4 = rootView.findViewById(id);
      if (icLayout4 == null) {
        break missingId;
      }

      id = R.id.ic_layout9;
      ImageView icLayout9 = rootView.findViewById(id);
      if (icLayout9 == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, after every image view was found.
      return new DeviceMenuSwitchLayoutPopBinding((FrameLayout) rootView, icLayout3, icLayout4,
          icLayout9);
    }
    // id keeps the value of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
