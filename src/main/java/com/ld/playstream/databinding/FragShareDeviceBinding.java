/*
 * Turns the frag_share_device layout into a typed holder of eleven child views under a
 * RelativeLayout root. Both inflate overloads end in bind. bind looks up each child by ID in a
 * fixed order. It then either builds the holder through the private constructor or throws a
 * NullPointerException naming the first ID it could not find. Callers reach the views through the
 * public final fields and the root through getRoot, and the holder keeps no other state.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.REditText;

public final class FragShareDeviceBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. It is typed as RelativeLayout because bind
   * casts the inflated root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final LinearLayout checkItem;

  @NonNull
  public final LinearLayout checkItem2;

  @NonNull
  public final Switch ckb;

  @NonNull
  public final Switch ckb2;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTitle2;

  @NonNull
  public final REditText rtvAccount;

  @NonNull
  public final TextView tipEmu;

  @NonNull
  public final TextView tipPc;

  @NonNull
  public final TextView tipShare;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what makes the
   * NonNull marks on the fields hold.
   */
  private FragShareDeviceBinding(@NonNull RelativeLayout rootView, @NonNull Button btnShare,
      @NonNull LinearLayout checkItem, @NonNull LinearLayout checkItem2, @NonNull Switch ckb,
      @NonNull Switch ckb2, @NonNull TextView itemTitle, @NonNull TextView itemTitle2,
      @NonNull REditText rtvAccount, @NonNull TextView tipEmu, @NonNull TextView tipPc,
      @NonNull TextView tipShare) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.checkItem = checkItem;
    this.checkItem2 = checkItem2;
    this.ckb = ckb;
    this.ckb2 = ckb2;
    this.itemTitle = itemTitle;
    this.itemTitle2 = itemTitle2;
    this.rtvAccount = rtvAccount;
    this.tipEmu = tipEmu;
    this.tipPc = tipPc;
    this.tipShare = tipShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent, which is what bind needs. The parent, when given, only supplies layout params, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.frag_share_device, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragShareDeviceBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.check_item;
      LinearLayout checkItem = rootView.findViewById(id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.check_item2;
      LinearLayout checkItem2 = rootView.findViewById(id);
      if (checkItem2 == null) {
        break missingId;
      }

      id = R.id.ckb;
      Switch ckb = rootView.findViewById(id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.ckb2;
      Switch ckb2 = rootView.findViewById(id);
      if (ckb2 == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.item_title2;
      TextView itemTitle2 = rootView.findViewById(id);
      if (itemTitle2 == null) {
        break missingId;
      }

      id = R.id.rtv_account;
      REditText rtvAccount = rootView.findViewById(id);
      if (rtvAccount == null) {
        break missingId;
      }

      id = R.id.tip_emu;
      TextView tipEmu = rootView.findViewById(id);
      if (tipEmu == null) {
        break missingId;
      }

      id = R.id.tip_pc;
      TextView tipPc = rootView.findViewById(id);
      if (tipPc == null) {
        break missingId;
      }

      id = R.id.tip_share;
      TextView tipShare = rootView.findViewById(id);
      if (tipShare == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root of the wrong class with a missing child still
      // reports the missing ID. A complete layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new FragShareDeviceBinding((RelativeLayout) rootView, btnShare, checkItem, checkItem2,
          ckb, ckb2, itemTitle, itemTitle2, rtvAccount, tipEmu, tipPc, tipShare);
    }
    // For example, if btn_share is present but check_item is absent, id still holds the check_item
    // ID at the break. The message then ends with that ID's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
