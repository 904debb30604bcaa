/*
 * Binds the tab-guide dialog layout: a FrameLayout root with a confirm button and a close icon
 * whose ID is ic_close rather than iv_close. Callers get the binding from inflate, or from bind on
 * an already inflated view. Either way, both children must be present or bind throws before any
 * object exists.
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

public final class DialogGameTabGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView confirmBtn;

  @NonNull
  public final ImageView icClose;

  private DialogGameTabGuideBinding(@NonNull FrameLayout rootView, @NonNull RTextView confirmBtn,
      @NonNull ImageView icClose) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.icClose = icClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameTabGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameTabGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params on the root without
    // adding it; the addView call afterwards is the only place attachment happens.
    View root = inflater.inflate(R.layout.dialog_game_tab_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameTabGuideBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the constructor, and the code after the block reports the
    // ID left in id.
    missingId: {
      id = R.id.confirm_btn;
      RTextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = rootView.findViewById(id);
      if (icClose == null) {
        break missingId;
      }

      // If the root handed to bind is not a FrameLayout, this cast throws ClassCastException even
      // though both children were found.
      return new DialogGameTabGuideBinding((FrameLayout) rootView, confirmBtn, icClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
