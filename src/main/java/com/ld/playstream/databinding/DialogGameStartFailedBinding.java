/*
 * Binds the start-failed dialog layout, whose root is a FrameLayout holding a confirm button and a
 * close icon. inflate inflates the layout and then calls bind. bind checks that both children
 * exist before constructing the object, so a caller never receives a binding with a null field.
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

public final class DialogGameStartFailedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView confirmBtn;

  @NonNull
  public final ImageView ivClose;

  private DialogGameStartFailedBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView confirmBtn, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameStartFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameStartFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; the parent only provides layout params, and
    // addView attaches it when requested, which fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_game_start_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameStartFailedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order confirm_btn, then iv_close, and the first null stops the search. If
    // both are absent, the error therefore names confirm_btn.
    missingId: {
      id = R.id.confirm_btn;
      RTextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // This cast requires the view handed to bind to be a FrameLayout.
      return new DialogGameStartFailedBinding((FrameLayout) rootView, confirmBtn, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
