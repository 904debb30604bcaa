/*
 * Gives typed, final access to the views of the dialog_input_shortcut_key layout. Either inflate
 * overload inflates the layout without letting the inflater attach it and then calls bind. bind
 * checks the children one by one and either returns a fully filled holder or throws for the first
 * absent id. The root is cast to RLinearLayout, and xpopup_divider1 is exposed through a nested
 * LineVBinding.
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

public final class DialogInputShortcutKeyBinding implements ViewBinding {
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

  private DialogInputShortcutKeyBinding(@NonNull RLinearLayout rootView,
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
  public static DialogInputShortcutKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root's layout_ attributes are not
    // converted into layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputShortcutKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_shortcut_key, parent, false);
    if (attachToParent) {
      // Attaching is done here instead of by the inflater so the returned view is the layout root,
      // not the parent; with attachToParent true a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputShortcutKeyBinding bind(@NonNull View rootView) {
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
      // This is a nested binding: the divider view itself goes to LineVBinding.bind, and that
      // binding is what the constructor receives.
      LineVBinding binding_dividerBinding = LineVBinding.bind(dividerBinding);

      id = R.id.xpopup_divider2;
      View secondDivider = rootView.findViewById(id);
      if (secondDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not an RLinearLayout.
      return new DialogInputShortcutKeyBinding((RLinearLayout) rootView, cancelButton,
          confirmButton, contentInput, descText, tvTitle, binding_dividerBinding, secondDivider);
    }
    // Lookups run in field order, so with both tv_title and xpopup_divider2 missing only tv_title
    // is named, by its full package:id/tv_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
