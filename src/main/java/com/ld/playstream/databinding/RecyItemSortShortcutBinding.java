/*
 * Holds the views of the recy_item_sort_shortcut layout: a FrameLayout root with an
 * RConstraintLayout, an icon and a name TextView. Either inflate overload ends in bind, which
 * locates the three ids, uses the root itself as itemFrame and returns the holder, or throws a
 * NullPointerException naming the first absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;

public final class RecyItemSortShortcutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RConstraintLayout itemRoot;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as root; bind passes the root in for both.
   */
  @NonNull
  public final FrameLayout itemFrame;

  @NonNull
  public final TextView name;

  private RecyItemSortShortcutBinding(@NonNull FrameLayout root,
      @NonNull RConstraintLayout itemRoot, @NonNull ImageView icon,
      @NonNull FrameLayout itemFrame, @NonNull TextView name) {
    this.root = root;
    this.itemRoot = itemRoot;
    this.icon = icon;
    this.itemFrame = itemFrame;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static RecyItemSortShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no attachment and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyItemSortShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw, since the parent is not checked.
    View root = inflater.inflate(R.layout.recy_item_sort_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyItemSortShortcutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_item_root;
      RConstraintLayout itemRoot = rootView.findViewById(id);
      if (itemRoot == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // No id is set here, so a later failure on tv_name still reports tv_name, not this step.
      FrameLayout itemFrame = (FrameLayout) rootView;

      id = R.id.tv_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new RecyItemSortShortcutBinding((FrameLayout) rootView, itemRoot, icon, itemFrame,
          name);
    }
    // Only reached via a break; the resource name comes from the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
