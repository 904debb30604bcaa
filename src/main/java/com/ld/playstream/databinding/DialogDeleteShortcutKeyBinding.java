/*
 * Binds dialog_delete_shortcut_key: a FrameLayout root wrapping one RFrameLayout panel. inflate
 * builds the tree and passes it to bind, which requires fl_content to be present.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

/**
 * The root is typed as a plain FrameLayout while the inner panel is an RFrameLayout. Only
 * flContent is exposed as a field; the root is reached through getRoot.
 */
public final class DialogDeleteShortcutKeyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RFrameLayout flContent;

  private DialogDeleteShortcutKeyBinding(@NonNull FrameLayout rootView,
      @NonNull RFrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteShortcutKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteShortcutKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the layout params here. The addView below does the
    // attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_delete_shortcut_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteShortcutKeyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_content;
      RFrameLayout flContent = (RFrameLayout) rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      return new DialogDeleteShortcutKeyBinding((FrameLayout) rootView, flContent);
    }
    // There is only one lookup, so a failure here always names fl_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
