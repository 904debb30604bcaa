/*
 * Binds the item_tool_record_speedlist layout, a LinearLayout root, to its single RTextView,
 * speed_value. inflate builds the tree, and bind checks that view exists before creating the
 * instance.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ItemToolRecordSpeedlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView speedValue;

  private ItemToolRecordSpeedlistBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView speedValue) {
    this.rootView = rootView;
    this.speedValue = speedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordSpeedlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordSpeedlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. The view is attached by hand
    // below, so a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_tool_record_speedlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordSpeedlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.speed_value;
      RTextView speedValue = rootView.findViewById(id);
      if (speedValue == null) {
        break missingId;
      }

      return new ItemToolRecordSpeedlistBinding((LinearLayout) rootView, speedValue);
    }
    // Reached only if speed_value is absent, since that is the one ID looked up. The message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
