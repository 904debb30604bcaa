/*
 * Binds dialog_game_full_screen_failed: a FrameLayout root holding confirm and select RTextViews
 * and a close ImageView. inflate creates the tree and calls bind, which checks the three ids in
 * order and throws naming the first that is missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogGameFullScreenFailedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RTextView selectButton;

  private DialogGameFullScreenFailedBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView confirmButton, @NonNull ImageView ivClose,
      @NonNull RTextView selectButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.ivClose = ivClose;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameFullScreenFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameFullScreenFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, and attaching is left to the addView below.
    // attachToParent true with a null parent therefore fails there.
    View root = inflater.inflate(R.layout.dialog_game_full_screen_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameFullScreenFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The confirm button in dialog_game_add uses the same id name, confirm_btn. findViewById
      // searches only this root's tree, so the two layouts do not clash.
      id = R.id.confirm_btn;
      RTextView confirmButton = (RTextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.select_btn;
      RTextView selectButton = (RTextView) rootView.findViewById(id);
      if (selectButton == null) {
        break missingId;
      }

      // The constructor order is confirm, close, select, matching the lookup order above.
      return new DialogGameFullScreenFailedBinding((FrameLayout) rootView, confirmButton, ivClose,
          selectButton);
    }
    // This is reached only through a break, and id then names whichever of the three lookups
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
