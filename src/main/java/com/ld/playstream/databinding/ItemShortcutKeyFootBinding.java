/*
 * Binds the item_shortcut_key_foot layout, a FrameLayout root, to an icon, a LinearLayout holding
 * the key, and the key's TextView. bind looks these up by ID in the order iv_icon, key, key_name,
 * and builds the instance only when all three are present. Both inflate overloads route through
 * bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemShortcutKeyFootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout keyLayout;

  @NonNull
  public final TextView keyName;

  private ItemShortcutKeyFootBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout keyLayout, @NonNull TextView keyName) {
    this.rootView = rootView;
    this.icon = icon;
    this.keyLayout = keyLayout;
    this.keyName = keyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortcutKeyFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutKeyFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. The manual addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shortcut_key_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutKeyFootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.key;
      LinearLayout keyLayout = rootView.findViewById(id);
      if (keyLayout == null) {
        break missingId;
      }

      id = R.id.key_name;
      TextView keyName = rootView.findViewById(id);
      if (keyName == null) {
        break missingId;
      }

      return new ItemShortcutKeyFootBinding((FrameLayout) rootView, icon, keyLayout, keyName);
    }
    // Reached only after a break, with id still holding the last ID tried. getResourceName turns
    // it into the readable name shown in the message. For example, a layout lacking key reports
    // that ID and never tries key_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
