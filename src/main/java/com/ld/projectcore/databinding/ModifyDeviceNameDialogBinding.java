/*
 * Inflates or wraps the modify_device_name_dialog layout and exposes its LinearLayout root, an
 * REditText and an RTextView as final fields. Both inflate overloads end in bind, which finds each
 * child by id under the given root. The object is built only when both children are found;
 * otherwise bind throws a NullPointerException naming the first id that is missing.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

public final class ModifyDeviceNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final REditText deviceNameEt;

  @NonNull
  public final RTextView modifyBtn;

  private ModifyDeviceNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull REditText deviceNameEt, @NonNull RTextView modifyBtn) {
    this.rootView = rootView;
    this.deviceNameEt = deviceNameEt;
    this.modifyBtn = modifyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyDeviceNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyDeviceNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false so that the parent only supplies layout params, and the
    // root is added by hand below. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.modify_device_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyDeviceNameDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Leaving this block by break skips the constructor, so the error below runs with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.device_name_et;
      REditText deviceNameEt = rootView.findViewById(id);
      if (deviceNameEt == null) {
        break missingId;
      }

      id = R.id.modify_btn;
      RTextView modifyBtn = rootView.findViewById(id);
      if (modifyBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ModifyDeviceNameDialogBinding((LinearLayout) rootView, deviceNameEt, modifyBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
