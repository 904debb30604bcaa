/*
 * Wraps the layout device_drop_down_pop, a LinearLayout holding a background view, a header view
 * and a RecyclerView, in typed fields. inflate builds the tree and passes its root to bind, which
 * checks all three children and returns an instance only when each one is found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DeviceDropDownPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bg and header are typed as plain View, so the layout may use any view class for them without a
   * cast failure.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final View header;

  @NonNull
  public final RecyclerView recyclerView;

  private DeviceDropDownPopBinding(@NonNull LinearLayout rootView, @NonNull View bg,
      @NonNull View header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bg = bg;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  /**
   * Returns the root given to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDropDownPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it. inflate
   * always gets attachToRoot false, so the root is attached at most once.
   */
  @NonNull
  public static DeviceDropDownPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_drop_down_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDropDownPopBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The id is the camel-case name recyclerView, unlike the underscored ids used for the other
      // two lookups.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new DeviceDropDownPopBinding((LinearLayout) rootView, bg, header, recyclerView);
    }
    // Example: with bg found but header absent, id still holds R.id.header at the break, so header
    // is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
