/*
 * Gives typed access to the dialog_warning_base layout: five TextViews for cancel, confirm,
 * content, description and title, plus two divider views. Each divider is wrapped in its own
 * binding, LineVBinding and LineHBinding. inflate builds the tree and passes its root to bind.
 * bind finds every child and wraps the two dividers with their binding classes' bind methods
 * before the private constructor stores everything. The caller reaches the divider views only
 * through those nested bindings, not as plain View fields.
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

public final class DialogWarningBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the LineVBinding built from the view with ID xpopup_divider1. The binding object is
   * stored here, not the divider View itself.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  @NonNull
  public final LineHBinding xpopupDivider2;

  private DialogWarningBaseBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull TextView content, @NonNull TextView desc,
      @NonNull TextView tvTitle, @NonNull LineVBinding xpopupDivider1,
      @NonNull LineHBinding xpopupDivider2) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.content = content;
    this.desc = desc;
    this.tvTitle = tvTitle;
    this.xpopupDivider1 = xpopupDivider1;
    this.xpopupDivider2 = xpopupDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated unattached so the inflater returns it instead of the parent. An
    // attach is then done explicitly, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_warning_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningBaseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Field names differ from the layout IDs: tv_cancel feeds cancelBtn, tv_confirm feeds
      // confirmBtn, tv_content feeds content, and tv_desc feeds desc. Renaming an ID in the layout
      // has to be matched in these lookups.
      id = R.id.tv_cancel;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View xpopupDivider1 = rootView.findViewById(id);
      if (xpopupDivider1 == null) {
        break missingId;
      }
      // The divider is found as a plain View and passed to LineVBinding.bind. Any exception that
      // call throws leaves this method directly and does not reach the missing-ID message below.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = rootView.findViewById(id);
      if (xpopupDivider2 == null) {
        break missingId;
      }
      // Same as the first divider, but for xpopup_divider2 with LineHBinding. This runs only after
      // all earlier lookups have succeeded.
      LineHBinding binding_xpopupDivider2 = LineHBinding.bind(xpopupDivider2);

      // The unchecked cast requires the root to be a LinearLayout. Otherwise it throws
      // ClassCastException here.
      return new DialogWarningBaseBinding((LinearLayout) rootView, cancelBtn, confirmBtn, content,
          desc, tvTitle, binding_xpopupDivider1, binding_xpopupDivider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
