/*
 * Binds the win_ctrl_key_layout layout: a LinearLayout root and one RecyclerView child found by
 * id. The inflate overloads produce the root and hand it to bind. bind either returns the binding
 * or throws a NullPointerException naming the missing id.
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

public final class WinCtrlKeyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This binding sets no adapter or layout manager; the list shows nothing until the caller
   * supplies them.
   */
  @NonNull
  public final RecyclerView userKeyList;

  private WinCtrlKeyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView userKeyList) {
    this.rootView = rootView;
    this.userKeyList = userKeyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WinCtrlKeyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WinCtrlKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps root the LinearLayout that bind casts; attaching is a separate step.
    View root = inflater.inflate(R.layout.win_ctrl_key_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WinCtrlKeyLayoutBinding bind(@NonNull View rootView) {
    // The labeled block sends a failed lookup to the error path with id still set.
    int id;
    missingId: {
      id = R.id.rcy_user_key;
      RecyclerView userKeyList = rootView.findViewById(id);
      if (userKeyList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new WinCtrlKeyLayoutBinding((LinearLayout) rootView, userKeyList);
    }
    // rcy_user_key is the only lookup, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
