/*
 * Binds dialog_game_add: a FrameLayout root with cancel and confirm RTextViews, an EditText and a
 * close ImageView. inflate builds the tree and passes it to bind. bind finds each child by id and
 * throws naming the first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogGameAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView cancelButton;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final EditText editConfigName;

  @NonNull
  public final ImageView ivClose;

  private DialogGameAddBinding(@NonNull FrameLayout rootView, @NonNull RTextView cancelButton,
      @NonNull RTextView confirmButton, @NonNull EditText editConfigName,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.editConfigName = editConfigName;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call. The root is added to parent only by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_game_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameAddBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks to the shared throw with id left at the failing lookup. For example,
    // a missing edit_config_name is reported by that id even though both buttons were found.
    missingId: {
      id = R.id.cancel_button;
      RTextView cancelButton = (RTextView) rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // Field and id names differ here: confirmButton is looked up as confirm_btn while
      // cancelButton uses cancel_button. Renaming an id in the layout means changing the matching
      // line in bind.
      id = R.id.confirm_btn;
      RTextView confirmButton = (RTextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.edit_config_name;
      EditText editConfigName = (EditText) rootView.findViewById(id);
      if (editConfigName == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      return new DialogGameAddBinding((FrameLayout) rootView, cancelButton, confirmButton,
          editConfigName, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
