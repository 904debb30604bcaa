/*
 * Binds one row of the global_rv_pay_item layout, whose root is an RLinearLayout and whose subtree
 * holds a check ImageView, an icon ImageView and a name TextView. inflate passes the inflated root
 * to bind, which looks up those three ids in order and throws a NullPointerException naming the
 * first one missing.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;

public final class GlobalRvPayItemBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Same object as rootView. bind casts the root itself rather than looking up a child, so code
   * can reach it through this field or through getRoot.
   */
  @NonNull
  public final RLinearLayout rootLayout;

  private GlobalRvPayItemBinding(@NonNull RLinearLayout rootView, @NonNull ImageView check,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull RLinearLayout rootLayout) {
    this.rootView = rootView;
    this.check = check;
    this.icon = icon;
    this.name = name;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalRvPayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalRvPayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here. With attachToParent true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.global_rv_pay_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalRvPayItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // No id lookup and no null check here, because the root itself is used. A root of another
      // type fails with ClassCastException.
      RLinearLayout rootLayout = (RLinearLayout) rootView;

      return new GlobalRvPayItemBinding((RLinearLayout) rootView, check, icon, name, rootLayout);
    }
    // id still holds the value set before the failed lookup. For example, if icon is missing, the
    // message names the icon resource and name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
