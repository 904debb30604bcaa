/*
 * Binds the dialog_room_code layout to typed fields. inflate builds the view tree, and bind looks
 * up nine children under the LinearLayout root in a fixed order and passes them to the private
 * constructor. The xpopup_divider1 view is wrapped by passing it to LineVBinding.bind and stored
 * as that binding, while xpopup_divider2 is stored as a plain View. getRoot returns the root. A
 * missing child stops binding with a NullPointerException that names its id.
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

public final class DialogRoomCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView copyButton;

  @NonNull
  public final TextView dueTime;

  @NonNull
  public final RTextView tvCancel;

  @NonNull
  public final RTextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * This field holds the nested binding built over the xpopup_divider1 view, not the view itself.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  /**
   * Unlike xpopupDivider1, this divider is kept as a bare View, so no nested binding is made for
   * it.
   */
  @NonNull
  public final View xpopupDivider2;

  private DialogRoomCodeBinding(@NonNull LinearLayout rootView, @NonNull RTextView copyButton,
      @NonNull TextView dueTime, @NonNull RTextView tvCancel, @NonNull RTextView tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull LineVBinding xpopupDivider1, @NonNull View xpopupDivider2) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.dueTime = dueTime;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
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
  public static DialogRoomCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root, so the caller sizes it when adding
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned root is this layout's view and not parent. Passing
    // parent still lets the inflater create matching layout params for it.
    View root = inflater.inflate(R.layout.dialog_room_code, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomCodeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in this order, and the first one that returns null decides which id the
      // error reports.
      id = R.id.copy_button;
      RTextView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.dueTime;
      TextView dueTime = rootView.findViewById(id);
      if (dueTime == null) {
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

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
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
      // The nested bind runs only after the null check above, so LineVBinding.bind never receives
      // null.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = rootView.findViewById(id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new DialogRoomCodeBinding((LinearLayout) rootView, copyButton, dueTime, tvCancel,
          tvConfirm, tvContent, tvDesc, tvTitle, binding_xpopupDivider1, xpopupDivider2);
    }
    // For example, if copy_button and dueTime are found but tv_cancel is not, id still holds
    // R.id.tv_cancel when the block is left, and the exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
