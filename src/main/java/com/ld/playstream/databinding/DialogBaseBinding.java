/*
 * Binds the dialog_base layout: a LinearLayout root with five TextViews and two divider views,
 * each divider wrapped by its own LineVBinding or LineHBinding. inflate builds the tree and calls
 * bind. bind checks the children in a fixed order, text views first and dividers last, and throws
 * naming the first id it does not find.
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

public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding rather than a raw View; bind makes it from the view found under
   * xpopup_divider1.
   */
  @NonNull
  public final LineVBinding divider1;

  @NonNull
  public final LineHBinding divider2;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private DialogBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull LineVBinding divider1, @NonNull LineHBinding divider2) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false even when a parent is given, so the parent only supplies
    // layout params. The addView below does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check jumps past the return to the throw, with id still set to the view
    // that was missing.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View divider1;
      // Only its presence is checked here, so it is found as a plain View before being handed to
      // LineVBinding.bind.
      divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }
      LineVBinding binding_divider1 = LineVBinding.bind(divider1);

      id = R.id.xpopup_divider2;
      View divider2;
      divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }
      LineHBinding binding_divider2 = LineHBinding.bind(divider2);

      return new DialogBaseBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvContent, tvDesc,
          tvTitle, binding_divider1, binding_divider2);
    }
    // getResourceName turns the int id into its full resource name for the message; a missing
    // tv_title, for example, yields text ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
