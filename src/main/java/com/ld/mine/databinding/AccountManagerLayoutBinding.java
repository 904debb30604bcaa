/*
 * Wraps the account-management screen: a LinearLayout root with a title text, a RecyclerView and
 * two LinearLayout containers. inflate builds the tree, and bind looks up the four required ids in
 * order. bind either returns a binding or throws with the resource name of the first missing id.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class AccountManagerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancelAccount;

  @NonNull
  public final LinearLayout exitLogin;

  @NonNull
  public final TextView menuName;

  /**
   * The binding only holds this reference; the caller must set the adapter and the layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private AccountManagerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cancelAccount, @NonNull LinearLayout exitLogin,
      @NonNull TextView menuName, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelAccount = cancelAccount;
    this.exitLogin = exitLogin;
    this.menuName = menuName;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes the method return the inflated root in
    // both cases. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.account_manager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountManagerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cancel_account;
      LinearLayout cancelAccount = rootView.findViewById(id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.exit_login;
      LinearLayout exitLogin = rootView.findViewById(id);
      if (exitLogin == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = rootView.findViewById(id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a LinearLayout.
      return new AccountManagerLayoutBinding((LinearLayout) rootView, cancelAccount, exitLogin,
          menuName, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
