/*
 * Turns the frag_share_user_manage layout into a typed holder of its LinearLayout root, an
 * RTextView and a RecyclerView. The inflate overloads inflate the layout and hand the root to
 * bind. bind looks both children up by ID and throws a NullPointerException naming the first one
 * missing, and nothing else is stored.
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
import com.ruffian.library.widget.RTextView;

public final class FragShareUserManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView addShareButton;

  @NonNull
  public final RecyclerView rcyUserManager;

  private FragShareUserManageBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView addShareButton, @NonNull RecyclerView rcyUserManager) {
    this.rootView = rootView;
    this.addShareButton = addShareButton;
    this.rcyUserManager = rcyUserManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragShareUserManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragShareUserManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of inflate so the returned view is the layout root, not the parent,
    // before bind sees it.
    View root = inflater.inflate(R.layout.frag_share_user_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragShareUserManageBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.add_share_button;
      RTextView addShareButton = rootView.findViewById(id);
      if (addShareButton == null) {
        break missingId;
      }

      id = R.id.rcy_user_manager;
      RecyclerView rcyUserManager = rootView.findViewById(id);
      if (rcyUserManager == null) {
        break missingId;
      }

      return new FragShareUserManageBinding((LinearLayout) rootView, addShareButton,
          rcyUserManager);
    }
    // If add_share_button is found but rcy_user_manager is not, id holds the second ID here.
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
