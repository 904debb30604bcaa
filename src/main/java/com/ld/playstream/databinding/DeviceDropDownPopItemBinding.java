/*
 * Wraps one inflated drop-down item and keeps direct references to its device name text, icon,
 * background view and offline label, so callers skip repeated lookups. Both inflate overloads end
 * in bind, which finds every child by id under the root and builds the holder only when all four
 * exist. All fields are final and set once, so a holder stays tied to the view tree it was built
 * from. getRoot hands back the FrameLayout for placing in a list or popup.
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
import com.ruffian.library.widget.RTextView;

public final class DeviceDropDownPopItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final View itemBg;

  @NonNull
  public final RTextView offLine;

  private DeviceDropDownPopItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView deviceName, @NonNull ImageView iconImg, @NonNull View itemBg,
      @NonNull RTextView offLine) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.iconImg = iconImg;
    this.itemBg = itemBg;
    this.offLine = offLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDropDownPopItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDropDownPopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params; attaching by hand below keeps the returned view the item root rather than the
    // parent.
    View root = inflater.inflate(R.layout.device_drop_down_pop_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDropDownPopItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.device_name;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon_img;
      ImageView iconImg = rootView.findViewById(id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.item_bg;
      View itemBg = rootView.findViewById(id);
      if (itemBg == null) {
        break missingId;
      }

      id = R.id.off_line;
      RTextView offLine = rootView.findViewById(id);
      if (offLine == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed; a root that is not a FrameLayout fails
      // with ClassCastException rather than the missing-view message.
      return new DeviceDropDownPopItemBinding((FrameLayout) rootView, deviceName, iconImg, itemBg,
          offLine);
    }
    // Example: if item_bg is absent, id still holds R.id.item_bg, getResourceName returns a name
    // of the form package:id/item_bg, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
