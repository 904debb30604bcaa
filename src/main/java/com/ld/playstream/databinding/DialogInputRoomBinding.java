/*
 * Caches typed references to the children of the dialog_input_room layout so dialog code can use
 * them without repeated lookups. An inflate overload inflates the layout and passes the root to
 * bind, which finds the required children by id in a fixed order and either builds the holder or
 * throws naming the first id it could not find. The root must be an RLinearLayout, and the first
 * divider is wrapped in its own LineVBinding while the second stays a plain View.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogInputRoomBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RTextView cancelButton;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final EditText contentInput;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LineVBinding dividerBinding;

  @NonNull
  public final View secondDivider;

  /**
   * Only bind reaches this constructor, and only after all seven lookups succeeded, so none of the
   * public fields is null.
   */
  private DialogInputRoomBinding(@NonNull RLinearLayout rootView,
      @NonNull RTextView cancelButton, @NonNull RTextView confirmButton,
      @NonNull EditText contentInput, @NonNull TextView descText, @NonNull TextView tvTitle,
      @NonNull LineVBinding dividerBinding, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentInput = contentInput;
    this.descText = descText;
    this.tvTitle = tvTitle;
    this.dividerBinding = dividerBinding;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself while still using parent,
    // when given, for its layout params; attaching happens by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputRoomBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to the missing view's id.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      RTextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      RTextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      EditText contentInput = rootView.findViewById(id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View dividerBinding = rootView.findViewById(id);
      if (dividerBinding == null) {
        break missingId;
      }
      // The view found for xpopup_divider1 is passed to LineVBinding.bind, and the resulting
      // binding, not the raw view, becomes dividerBinding.
      LineVBinding binding_dividerBinding = LineVBinding.bind(dividerBinding);

      id = R.id.xpopup_divider2;
      View secondDivider = rootView.findViewById(id);
      if (secondDivider == null) {
        break missingId;
      }

      return new DialogInputRoomBinding((RLinearLayout) rootView, cancelButton, confirmButton,
          contentInput, descText, tvTitle, binding_dividerBinding, secondDivider);
    }
    // getResourceName expands the numeric id to its package:type/entry name, so if tv_desc is
    // absent the exception text ends in id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
