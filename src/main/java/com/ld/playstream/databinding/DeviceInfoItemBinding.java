/*
 * Binds a device info list row: a description text, a select image and an included divider wrapped
 * in its own LineWithMarginStart16Binding. bind finds each view by id under the FrameLayout root,
 * hands the divider view to the nested binding, and throws naming the first missing id. The
 * inflate overloads build the root and pass it to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DeviceInfoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView deviceInfoDesc;

  @NonNull
  public final LineWithMarginStart16Binding line;

  @NonNull
  public final ImageView select;

  private DeviceInfoItemBinding(@NonNull FrameLayout rootView, @NonNull TextView deviceInfoDesc,
      @NonNull LineWithMarginStart16Binding line, @NonNull ImageView select) {
    this.rootView = rootView;
    this.deviceInfoDesc = deviceInfoDesc;
    this.line = line;
    this.select = select;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching, when asked, happens below so the row root is what
    // gets bound.
    View root = inflater.inflate(R.layout.device_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.device_info_desc;
      TextView deviceInfoDesc = rootView.findViewById(id);
      if (deviceInfoDesc == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }
      // The nested bind runs before select is looked up, so any exception it raises comes ahead of
      // the select check; the holder keeps this nested binding, not the raw line view.
      LineWithMarginStart16Binding binding_line = LineWithMarginStart16Binding.bind(line);

      id = R.id.select;
      ImageView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three lookups pass; a different root type
      // gives ClassCastException.
      return new DeviceInfoItemBinding((FrameLayout) rootView, deviceInfoDesc, binding_line,
          select);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
