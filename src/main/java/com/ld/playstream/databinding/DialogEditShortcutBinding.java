/*
 * Binds dialog_edit_shortcut: a RelativeLayout root with a close ImageView, two RecyclerViews and
 * two TextViews. inflate builds the tree and calls bind, which looks up the five children in order
 * and throws naming the first missing id. The binding only holds the lists; nothing here sets
 * their adapters or layout managers.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DialogEditShortcutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyEdit;

  @NonNull
  public final RecyclerView recySort;

  @NonNull
  public final TextView tvTitleEdit;

  @NonNull
  public final TextView tvTitleSort;

  private DialogEditShortcutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyEdit, @NonNull RecyclerView recySort,
      @NonNull TextView tvTitleEdit, @NonNull TextView tvTitleSort) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyEdit = recyEdit;
    this.recySort = recySort;
    this.tvTitleEdit = tvTitleEdit;
    this.tvTitleSort = tvTitleSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Attaching is done by addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditShortcutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run iv_close, recy_edit, recy_sort, tv_title_edit, then tv_title_sort. If
    // several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recy_edit;
      // The cast comes before the null check, so a view under recy_edit that is not a RecyclerView
      // throws ClassCastException rather than the missing-id error.
      RecyclerView recyEdit = (RecyclerView) rootView.findViewById(id);
      if (recyEdit == null) {
        break missingId;
      }

      id = R.id.recy_sort;
      RecyclerView recySort = (RecyclerView) rootView.findViewById(id);
      if (recySort == null) {
        break missingId;
      }

      id = R.id.tv_title_edit;
      TextView tvTitleEdit = (TextView) rootView.findViewById(id);
      if (tvTitleEdit == null) {
        break missingId;
      }

      id = R.id.tv_title_sort;
      TextView tvTitleSort = (TextView) rootView.findViewById(id);
      if (tvTitleSort == null) {
        break missingId;
      }

      // Even when every child was found, a root of another type throws at this RelativeLayout
      // cast.
      return new DialogEditShortcutBinding((RelativeLayout) rootView, ivClose, recyEdit, recySort,
          tvTitleEdit, tvTitleSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
