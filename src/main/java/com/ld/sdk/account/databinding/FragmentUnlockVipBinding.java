/*
 * Binds the views of the fragment_unlock_vip layout: a LinearLayout root holding an invite button,
 * a RecyclerView and a subtitle. inflate builds the view tree and passes it to bind. bind looks up
 * each child by id and throws with the resource name of the first one that is absent. Callers then
 * reach the children through the public fields and the root through getRoot.
 */
package com.ld.sdk.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.sdk.account.R;
import com.ruffian.library.widget.RTextView;

public final class FragmentUnlockVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView inviteButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subTitle;

  private FragmentUnlockVipBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView inviteButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.inviteButton = inviteButton;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; it is added by hand only when attachToParent is
   * true, and that path needs a non-null parent or addView throws.
   */
  @NonNull
  public static FragmentUnlockVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unlock_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockVipBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // The inviteButton field is bound to the invite_user id.
      id = R.id.invite_user;
      RTextView inviteButton = rootView.findViewById(id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentUnlockVipBinding((LinearLayout) rootView, inviteButton, recyclerView,
          subTitle);
    }
    // Resolves the numeric id to its resource name, so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
