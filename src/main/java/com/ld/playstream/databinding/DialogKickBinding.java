/*
 * Wraps the dialog_kick layout, whose LinearLayout root holds a confirm button and a title text,
 * in a typed holder. bind resolves confirm, then title, and throws naming the first one absent.
 * The inflate overloads only inflate the layout, optionally attach it, and delegate to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogKickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final TextView titleText;

  private DialogKickBinding(@NonNull LinearLayout rootView, @NonNull RTextView confirm,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmButton = confirm;
    this.titleText = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true without a parent fails at addView, since the parent is dereferenced
    // directly.
    View root = inflater.inflate(R.layout.dialog_kick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKickBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to the missing view's id.
    int id;
    missingId: {
      id = R.id.confirm;
      RTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when both lookups returned views, so neither field is null; the cast fails if
      // the root is not a LinearLayout.
      return new DialogKickBinding((LinearLayout) rootView, confirm, title);
    }
    // For example, a missing title reports its full resource name, ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
