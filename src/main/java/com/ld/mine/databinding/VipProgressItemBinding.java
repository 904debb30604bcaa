/*
 * Binds the vip_progress_item layout: a LinearLayout root with one ImageView and one TextView,
 * both required. inflate builds the tree and hands its root to bind, which looks up both children
 * and returns them with the root in final fields.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class VipProgressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView inviteIcon;

  @NonNull
  public final TextView inviteUser;

  private VipProgressItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView inviteIcon,
      @NonNull TextView inviteUser) {
    this.rootView = rootView;
    this.inviteIcon = inviteIcon;
    this.inviteUser = inviteUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static VipProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a true attachToParent adds the root below, so a null
    // parent is not allowed in that case.
    View root = inflater.inflate(R.layout.vip_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipProgressItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // If invite_icon is missing, invite_user is never searched and the message names
      // invite_icon; if only invite_user is missing, the message names invite_user.
      id = R.id.invite_icon;
      ImageView inviteIcon = rootView.findViewById(id);
      if (inviteIcon == null) {
        break missingId;
      }

      id = R.id.invite_user;
      TextView inviteUser = rootView.findViewById(id);
      if (inviteUser == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException, even when
      // both children were found.
      return new VipProgressItemBinding((LinearLayout) rootView, inviteIcon, inviteUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
