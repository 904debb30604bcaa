/*
 * Binds the PC password input dialog: an RFrameLayout root with an EditText inside a FrameLayout,
 * close and top-background images, a plain View line, cancel and confirm buttons, a description
 * and two title TextViews. bind resolves all ten children before the private constructor runs, so
 * a returned binding has every field set. A single missing ID aborts the bind with an exception
 * naming it. inflate only produces the view tree and defers all checking to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogInputPcPasswordBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flInput;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * line is typed as plain View, so any view type with that ID passes the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvTitleNormal;

  @NonNull
  public final TextView tvTitleRetry;

  private DialogInputPcPasswordBinding(@NonNull RFrameLayout rootView, @NonNull EditText etInput,
      @NonNull FrameLayout flInput, @NonNull ImageView ivClose, @NonNull ImageView ivTopBg,
      @NonNull View line, @NonNull RTextView tvCancel, @NonNull RTextView tvConfirm,
      @NonNull TextView tvDes, @NonNull TextView tvTitleNormal, @NonNull TextView tvTitleRetry) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.flInput = flInput;
    this.ivClose = ivClose;
    this.ivTopBg = ivTopBg;
    this.line = line;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDes = tvDes;
    this.tvTitleNormal = tvTitleNormal;
    this.tvTitleRetry = tvTitleRetry;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPcPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPcPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the root's layout params; attachment is done
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input_pc_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputPcPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in the order written and stop at the first null. For example, if
    // tv_cancel and tv_des are both absent, the break happens at tv_cancel, id stays
    // R.id.tv_cancel, and the message names that ID only.
    missingId: {
      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_input;
      FrameLayout flInput = rootView.findViewById(id);
      if (flInput == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      // The generic findViewById returns this lookup as a plain View, so the only requirement for
      // line is that the ID exists.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      RTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      RTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title_normal;
      TextView tvTitleNormal = rootView.findViewById(id);
      if (tvTitleNormal == null) {
        break missingId;
      }

      // tv_title_retry is the last child checked; reaching the return below means all ten were
      // found.
      id = R.id.tv_title_retry;
      TextView tvTitleRetry = rootView.findViewById(id);
      if (tvTitleRetry == null) {
        break missingId;
      }

      // The cast assumes the bound view is an RFrameLayout, and arguments follow the constructor's
      // parameter order, which here matches lookup order.
      return new DialogInputPcPasswordBinding((RFrameLayout) rootView, etInput, flInput, ivClose,
          ivTopBg, line, tvCancel, tvConfirm, tvDes, tvTitleNormal, tvTitleRetry);
    }
    // Only a break reaches this point, so id holds the failed ID, and getResourceName gives its
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
