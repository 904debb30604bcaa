/*
 * Binds item_cut_device_list: a LinearLayout root with a FlagTextView for deviceName and a
 * TextView for syncTip. inflate creates the row, and bind looks up both children and throws if
 * either is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;

/** A view binding class for the view {@code item_cut_device_list.xml}. */
public final class ItemCutDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FlagTextView is an app view class from another package; bind casts the view under
   * R.id.deviceName to it.
   */
  @NonNull
  public final FlagTextView deviceName;

  @NonNull
  public final TextView syncTip;

  private ItemCutDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull FlagTextView deviceName, @NonNull TextView syncTip) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.syncTip = syncTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemCutDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCutDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching happens through addView below, which requires
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cut_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCutDeviceListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // These ids are camelCase, R.id.deviceName and R.id.syncTip, not snake_case; renaming them
      // in the layout makes these lookups fail.
      id = R.id.deviceName;
      FlagTextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.syncTip;
      TextView syncTip = rootView.findViewById(id);
      if (syncTip == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the root must be a LinearLayout or the cast throws.
      return new ItemCutDeviceListBinding((LinearLayout) rootView, deviceName, syncTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
