/*
 * Binds the pop_device_list layout: a LinearLayout root with an RCheckBox, a RecyclerView and an
 * RTextView. Both inflate paths and direct bind calls converge on bind. bind resolves all_ckb,
 * rcy_device_list and sync_btn in that order and returns a binding only when all three exist;
 * otherwise it throws a NullPointerException naming the first absent id.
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
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

public final class PopDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RCheckBox allCkb;

  /**
   * Only located by bind; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rcyDeviceList;

  @NonNull
  public final RTextView syncBtn;

  private PopDeviceListBinding(@NonNull LinearLayout rootView, @NonNull RCheckBox allCkb,
      @NonNull RecyclerView rcyDeviceList, @NonNull RTextView syncBtn) {
    this.rootView = rootView;
    this.allCkb = allCkb;
    this.rcyDeviceList = rcyDeviceList;
    this.syncBtn = syncBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDeviceListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order here decides error reporting: with all_ckb present and both later ids absent,
      // the message names rcy_device_list.
      id = R.id.all_ckb;
      RCheckBox allCkb = rootView.findViewById(id);
      if (allCkb == null) {
        break missingId;
      }

      id = R.id.rcy_device_list;
      RecyclerView rcyDeviceList = rootView.findViewById(id);
      if (rcyDeviceList == null) {
        break missingId;
      }

      id = R.id.sync_btn;
      RTextView syncBtn = rootView.findViewById(id);
      if (syncBtn == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups, so a missing id is reported before any
      // ClassCastException for a root that is not a LinearLayout.
      return new PopDeviceListBinding((LinearLayout) rootView, allCkb, rcyDeviceList, syncBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
