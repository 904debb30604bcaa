/*
 * Holds typed references into the device info bubble popup: two text views, a RecyclerView and a
 * share container, all under a LinearLayout root. Callers either inflate the layout, optionally
 * attaching it to a parent, or pass an already inflated root to bind; both paths end in the same
 * id checks. Fields are final and set once, so a binding stays tied to the view tree it was built
 * from.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DeviceInfoBubblePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView operationDeviceTv;

  @NonNull
  public final TextView ownerTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout shareLayout;

  private DeviceInfoBubblePopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView operationDeviceTv, @NonNull TextView ownerTv,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout shareLayout) {
    this.rootView = rootView;
    this.operationDeviceTv = operationDeviceTv;
    this.ownerTv = ownerTv;
    this.recyclerView = recyclerView;
    this.shareLayout = shareLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoBubblePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoBubblePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the inflated root,
    // not the parent, goes to bind.
    View root = inflater.inflate(R.layout.device_info_bubble_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoBubblePopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when owner_tv and share_layout are both missing the
      // error names owner_tv.
      id = R.id.operation_device_tv;
      TextView operationDeviceTv = rootView.findViewById(id);
      if (operationDeviceTv == null) {
        break missingId;
      }

      id = R.id.owner_tv;
      TextView ownerTv = rootView.findViewById(id);
      if (ownerTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = rootView.findViewById(id);
      if (shareLayout == null) {
        break missingId;
      }

      // Casting after the checks means a root of another type raises ClassCastException only once
      // every child was found.
      return new DeviceInfoBubblePopBinding((LinearLayout) rootView, operationDeviceTv, ownerTv,
          recyclerView, shareLayout);
    }
    // The stored id is the one that failed; it is turned into its resource name only here, on the
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
