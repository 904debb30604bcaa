/*
 * Binds dialog_game_key_failed: a FrameLayout root with two RTextView buttons, an RCheckBox and a
 * close ImageView. inflate builds the tree and calls bind. bind looks up QGroup_btn, ckb, close_iv
 * and repair_btn in that order and throws naming the first one not found.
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
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

public final class DialogGameKeyFailedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RCheckBox checkBox;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RTextView qGroupButton;

  @NonNull
  public final RTextView repairButton;

  /**
   * The constructor takes qGroupButton first although the fields list checkBox first; its order
   * matches bind, not the declarations.
   */
  private DialogGameKeyFailedBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView qGroupButton, @NonNull RCheckBox checkBox, @NonNull ImageView closeIv,
      @NonNull RTextView repairButton) {
    this.rootView = rootView;
    this.qGroupButton = qGroupButton;
    this.checkBox = checkBox;
    this.closeIv = closeIv;
    this.repairButton = repairButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameKeyFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameKeyFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params during inflation. The addView below attaches the root and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_game_key_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameKeyFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.QGroup_btn;
      RTextView qGroupButton = (RTextView) rootView.findViewById(id);
      if (qGroupButton == null) {
        break missingId;
      }

      id = R.id.ckb;
      // A view under ckb that is not an RCheckBox throws ClassCastException here rather than
      // reaching the null check.
      RCheckBox checkBox = (RCheckBox) rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = (ImageView) rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.repair_btn;
      RTextView repairButton = (RTextView) rootView.findViewById(id);
      if (repairButton == null) {
        break missingId;
      }

      // Every argument is non-null here, since each lookup above breaks out on null.
      return new DialogGameKeyFailedBinding((FrameLayout) rootView, qGroupButton, checkBox, closeIv,
          repairButton);
    }
    // For example, if close_iv is absent, the message names close_iv even though QGroup_btn and
    // ckb were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
