/*
 * Binds the dialog_lang_select_item layout, a LinearLayout root with one RTextView. bind needs
 * only the langItem id. The layout field is the root itself, so langItemLayout and getRoot()
 * return the same object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogLangSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView langItemText;

  @NonNull
  public final LinearLayout langItemLayout;

  private DialogLangSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView langItemText, @NonNull LinearLayout langItemLayout) {
    this.rootView = rootView;
    this.langItemText = langItemText;
    this.langItemLayout = langItemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLangSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLangSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, attachment is manual so bind always receives the inflated
    // root; attachToParent true needs a parent.
    View root = inflater.inflate(R.layout.dialog_lang_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLangSelectItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to the missing view's id.
    int id;
    missingId: {
      id = R.id.langItem;
      RTextView langItem = rootView.findViewById(id);
      if (langItem == null) {
        break missingId;
      }

      // No lookup is made for this field: the root is cast and reused, so a non-LinearLayout root
      // throws ClassCastException rather than a missing-view error.
      LinearLayout langItemLayout = (LinearLayout) rootView;

      return new DialogLangSelectItemBinding((LinearLayout) rootView, langItem, langItemLayout);
    }
    // Only a missing langItem can bring control here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
