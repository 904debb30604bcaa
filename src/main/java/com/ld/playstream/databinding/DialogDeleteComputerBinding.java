/*
 * Binds the dialog_delete_computer layout: a LinearLayout root with title, content, cancel and
 * confirm TextViews, plus two dividers held as nested LineVBinding and LineHBinding. Callers get
 * an instance through inflate or by handing an existing tree to bind. bind checks every child in
 * order and throws with the name of the first id it cannot find, so any instance it returns has
 * every field set.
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

public final class DialogDeleteComputerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvTitle;

  private DialogDeleteComputerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull LineVBinding divider1, @NonNull LineHBinding divider2) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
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
  public static DialogDeleteComputerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteComputerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here. When attachToParent is true the root is added to parent by
    // hand, which throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_delete_computer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteComputerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup exit with one break and share the single throw
    // below it.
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

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.xpopup_divider1;
      View divider1;
      divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }
      // This runs only after the null check, so on this path LineVBinding.bind never receives
      // null.
      LineVBinding binding_divider1 = LineVBinding.bind(divider1);

      id = R.id.xpopup_divider2;
      View divider2;
      divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }
      LineHBinding binding_divider2 = LineHBinding.bind(divider2);

      // The argument order follows the private constructor, which differs from the field order
      // above. Swapping two TextView arguments would still compile.
      return new DialogDeleteComputerBinding((LinearLayout) rootView, tvCancel, tvConfirm,
          tvContent, tvTitle, binding_divider1, binding_divider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
