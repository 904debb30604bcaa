/*
 * Holds the views of the recy_item_edit_shortcut layout: a FrameLayout root containing a CheckBox,
 * an RConstraintLayout, an icon and a name TextView. bind searches four ids in order and throws a
 * NullPointerException for the first missing one; itemFrame is not searched but taken from the
 * root.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;

public final class RecyItemEditShortcutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RConstraintLayout itemRoot;

  @NonNull
  public final ImageView icon;

  /**
   * Refers to the same FrameLayout as root, so changes through either affect one view.
   */
  @NonNull
  public final FrameLayout itemFrame;

  @NonNull
  public final TextView name;

  private RecyItemEditShortcutBinding(@NonNull FrameLayout root, @NonNull CheckBox checkBox,
      @NonNull RConstraintLayout itemRoot, @NonNull ImageView icon,
      @NonNull FrameLayout itemFrame, @NonNull TextView name) {
    this.root = root;
    this.checkBox = checkBox;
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
  public static RecyItemEditShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyItemEditShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is manual and needs a non-null parent.
    View root = inflater.inflate(R.layout.recy_item_edit_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyItemEditShortcutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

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

      // No id is looked up here, so id keeps R.id.iv_icon; this step cannot fail the null check,
      // only throw ClassCastException if the root is not a FrameLayout.
      FrameLayout itemFrame = (FrameLayout) rootView;

      // tv_name is checked after the cast, so a root of the wrong type is reported before a
      // missing name.
      id = R.id.tv_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new RecyItemEditShortcutBinding((FrameLayout) rootView, checkBox, itemRoot, icon,
          itemFrame, name);
    }
    // Resolves the id left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
