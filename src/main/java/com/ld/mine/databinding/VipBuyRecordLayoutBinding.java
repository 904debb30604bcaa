/*
 * Binds the vip_buy_record_layout layout, whose FrameLayout root must contain six children,
 * including a RecyclerView and two RTextView widgets. inflate creates the tree and passes its root
 * to bind. bind finds each child by ID and returns an immutable holder, or throws naming the first
 * missing ID.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RTextView;

public final class VipBuyRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contactus;

  /**
   * Declared as LinearLayout, so the view with this ID in this layout must be a LinearLayout or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final RTextView errorDescTv;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RTextView refreshBtn;

  private VipBuyRecordLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView contactus,
      @NonNull LinearLayout emptyContainer, @NonNull RTextView errorDescTv,
      @NonNull ImageView icon, @NonNull RecyclerView recyclerView, @NonNull RTextView refreshBtn) {
    this.rootView = rootView;
    this.contactus = contactus;
    this.emptyContainer = emptyContainer;
    this.errorDescTv = errorDescTv;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.refreshBtn = refreshBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root that bind cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static VipBuyRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and its XML layout attributes unresolved
    // until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipBuyRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the view handed to bind; attachment, when asked
    // for, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_buy_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBuyRecordLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // For example, with recycler_view absent, the four earlier views are found, refresh_btn is
      // never searched, and the message names recycler_view.
      id = R.id.contactus;
      TextView contactus = rootView.findViewById(id);
      if (contactus == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      LinearLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.error_desc_tv;
      RTextView errorDescTv = rootView.findViewById(id);
      if (errorDescTv == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_btn;
      RTextView refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all six lookups
      // have passed.
      return new VipBuyRecordLayoutBinding((FrameLayout) rootView, contactus, emptyContainer,
          errorDescTv, icon, recyclerView, refreshBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
