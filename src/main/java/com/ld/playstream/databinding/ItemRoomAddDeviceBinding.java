/*
 * Gives typed access to the item_room_add_device layout: a FrameLayout root holding an
 * RLinearLayout, two TextViews and a LinearLayout. Both inflate overloads end in bind. bind finds
 * each of the four children by id in a fixed order and stores them in public final fields; if one
 * is missing, it throws and names the first absent view.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ItemRoomAddDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RLinearLayout roomAddDevice;

  @NonNull
  public final TextView roomAddDeviceText;

  @NonNull
  public final TextView roomAddDeviceTextDesc;

  @NonNull
  public final LinearLayout roomAddDeviceWrapper;

  /**
   * roomAddDeviceText and roomAddDeviceTextDesc share the TextView type, so their order at the
   * call in bind must match this list. A swap compiles but binds each field to the other view.
   */
  private ItemRoomAddDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout roomAddDevice, @NonNull TextView roomAddDeviceText,
      @NonNull TextView roomAddDeviceTextDesc, @NonNull LinearLayout roomAddDeviceWrapper) {
    this.rootView = rootView;
    this.roomAddDevice = roomAddDevice;
    this.roomAddDeviceText = roomAddDeviceText;
    this.roomAddDeviceTextDesc = roomAddDeviceTextDesc;
    this.roomAddDeviceWrapper = roomAddDeviceWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built without a parent, so it has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. With false it returns the new root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_room_add_device, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomAddDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.room_add_device;
      // Assignment casts the found view to RLinearLayout; a different widget type under this id
      // throws ClassCastException.
      RLinearLayout roomAddDevice = rootView.findViewById(id);
      if (roomAddDevice == null) {
        break missingId;
      }

      id = R.id.room_add_device_text;
      TextView roomAddDeviceText = rootView.findViewById(id);
      if (roomAddDeviceText == null) {
        break missingId;
      }

      id = R.id.room_add_device_text_desc;
      TextView roomAddDeviceTextDesc = rootView.findViewById(id);
      if (roomAddDeviceTextDesc == null) {
        break missingId;
      }

      id = R.id.room_add_device_wrapper;
      LinearLayout roomAddDeviceWrapper = rootView.findViewById(id);
      if (roomAddDeviceWrapper == null) {
        break missingId;
      }

      // Requires the layout's top element to be a FrameLayout, else ClassCastException.
      return new ItemRoomAddDeviceBinding((FrameLayout) rootView, roomAddDevice, roomAddDeviceText,
          roomAddDeviceTextDesc, roomAddDeviceWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
