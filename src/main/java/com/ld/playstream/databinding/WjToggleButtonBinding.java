/*
 * Builds and holds the view binding of the wj_toggle_button layout. inflate creates the layout and
 * hands its root to bind, which finds the one switch by id and wraps it together with the root
 * LinearLayout. If the switch is missing, bind fails at once, with the resource name in the
 * message, instead of on first use.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * Holds the views of R.layout.wj_toggle_button: the switch that WJToggleButton wraps.
 */
public final class WjToggleButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switchButton;

  private WjToggleButtonBinding(@NonNull LinearLayout rootView, @NonNull Switch switchButton) {
    this.rootView = rootView;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WjToggleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WjToggleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards. Inflating with true
    // would return the parent, not the layout's root, and bind needs the root. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.wj_toggle_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WjToggleButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to one shared error path. id is declared
    // outside the block so the error can name it.
    missingId: {
      id = R.id.switch_button;
      Switch switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new WjToggleButtonBinding((LinearLayout) rootView, switchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
