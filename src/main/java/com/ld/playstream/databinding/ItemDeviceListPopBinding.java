/*
 * Gives typed access to the item_device_list_pop layout, a LinearLayout root that holds a
 * RecyclerView and a title TextView. Both inflate overloads build the tree and pass it to bind.
 * bind looks up the two children, requires each to exist and stores them. bind also works on a
 * view inflated elsewhere from the same layout.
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

public final class ItemDeviceListPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcyDeviceListItem;

  @NonNull
  public final TextView title;

  private ItemDeviceListPopBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcyDeviceListItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.rcyDeviceListItem = rcyDeviceListItem;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root that parent's layout params.
    // Attaching stays off so the inflater returns the new root, not the parent.
    View root = inflater.inflate(R.layout.item_device_list_pop, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListPopBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.rcy_device_list_item;
      RecyclerView rcyDeviceListItem = rootView.findViewById(id);
      if (rcyDeviceListItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ItemDeviceListPopBinding((LinearLayout) rootView, rcyDeviceListItem, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
