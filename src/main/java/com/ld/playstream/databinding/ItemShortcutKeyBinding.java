/*
 * Binds the item_shortcut_key layout, whose root is a ConstraintLayout, to two RTextView children,
 * and exposes the root a second time as container. inflate builds the tree and defers to bind.
 * bind casts the root, then looks up key_desc and key_name in that order, failing with the first
 * missing ID.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class ItemShortcutKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RTextView keyDesc;

  @NonNull
  public final RTextView keyName;

  private ItemShortcutKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RTextView keyDesc, @NonNull RTextView keyName) {
    this.rootView = rootView;
    this.container = container;
    this.keyDesc = keyDesc;
    this.keyName = keyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortcutKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortcutKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent. parent must be
    // non-null whenever attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_shortcut_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortcutKeyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as container, so container and getRoot() return the same object.
      // This cast comes before any lookup, so a root of another type throws ClassCastException
      // before any missing-view check runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.key_desc;
      RTextView keyDesc = rootView.findViewById(id);
      if (keyDesc == null) {
        break missingId;
      }

      id = R.id.key_name;
      RTextView keyName = rootView.findViewById(id);
      if (keyName == null) {
        break missingId;
      }

      return new ItemShortcutKeyBinding((ConstraintLayout) rootView, container, keyDesc, keyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
