/*
 * Binds the dialog_room_lock layout to typed fields. inflate produces the view tree, and bind
 * fetches seven children in turn: two RTextViews, three TextViews and two dividers. bind passes
 * them with the LinearLayout root to the private constructor. The first divider is wrapped through
 * LineVBinding.bind, and the second is kept as a plain View. Binding fails with a
 * NullPointerException naming the first child id it cannot find.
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

public final class DialogRoomLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * This field is a nested binding over the xpopup_divider1 view, so that view's own children are
   * reached through it.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  /**
   * The second divider gets no nested binding and is exposed as the bare View.
   */
  @NonNull
  public final View xpopupDivider2;

  private DialogRoomLockBinding(@NonNull LinearLayout rootView, @NonNull RTextView tvCancel,
      @NonNull RTextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull LineVBinding xpopupDivider1,
      @NonNull View xpopupDivider2) {
    this.rootView = rootView;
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
  public static DialogRoomLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are derived for the root at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root, because with true the inflater
    // would hand back parent.
    View root = inflater.inflate(R.layout.dialog_room_lock, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true, or it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomLockBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // findViewById searches rootView and all of its descendants, so a matching id anywhere in
      // that tree satisfies the lookup.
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
      // The divider is wrapped only after it is known to be non-null, so LineVBinding.bind is
      // never called with null.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = rootView.findViewById(id);
      if (xpopupDivider2 == null) {
        break missingId;
      }

      // Binding succeeds only when every lookup succeeded and the root is a LinearLayout;
      // otherwise the cast throws ClassCastException.
      return new DialogRoomLockBinding((LinearLayout) rootView, tvCancel, tvConfirm, tvContent,
          tvDesc, tvTitle, binding_xpopupDivider1, xpopupDivider2);
    }
    // For example, if the first four lookups succeed and tv_title is missing, id is R.id.tv_title
    // and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
