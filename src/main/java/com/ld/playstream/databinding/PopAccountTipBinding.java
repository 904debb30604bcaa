/*
 * Binds the pop_account_tip layout, a LinearLayout root containing a RecyclerView with id
 * rcy_account_tip that is exposed as accountTipList. bind throws with that id's name if the list
 * is missing.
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

public final class PopAccountTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView is only located here. This class sets no adapter or layout manager, so the
   * caller must supply them before the list can show items.
   */
  @NonNull
  public final RecyclerView accountTipList;

  private PopAccountTipBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView accountTipList) {
    this.rootView = rootView;
    this.accountTipList = accountTipList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAccountTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAccountTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the inflater returns the new root, which bind needs.
    // Attaching happens afterwards through addView, and only when asked.
    View root = inflater.inflate(R.layout.pop_account_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAccountTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcy_account_tip;
      RecyclerView accountTipList = rootView.findViewById(id);
      if (accountTipList == null) {
        break missingId;
      }

      return new PopAccountTipBinding((LinearLayout) rootView, accountTipList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
