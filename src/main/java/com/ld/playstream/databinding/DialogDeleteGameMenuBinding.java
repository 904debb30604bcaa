/*
 * Binds dialog_delete_game_menu, whose RFrameLayout root holds a single RTextView. inflate builds
 * the tree and hands it to bind, which finds tv_menu or throws naming its id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogDeleteGameMenuBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final RTextView tvMenu;

  private DialogDeleteGameMenuBinding(@NonNull RFrameLayout rootView, @NonNull RTextView tvMenu) {
    this.rootView = rootView;
    this.tvMenu = tvMenu;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteGameMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteGameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater, and the root joins parent only through the addView
    // below. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_game_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteGameMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_menu;
      RTextView tvMenu = (RTextView) rootView.findViewById(id);
      if (tvMenu == null) {
        break missingId;
      }

      // The root must be an RFrameLayout; any other root type throws ClassCastException at this
      // cast.
      return new DialogDeleteGameMenuBinding((RFrameLayout) rootView, tvMenu);
    }
    // This is reached only through the break above, when tv_menu is absent from the tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
