/*
 * Binds the dialog_room_operator layout to typed fields. inflate creates the view tree, and bind
 * then looks up a LinearLayout item container, a Switch, four TextViews and two dividers, in that
 * order. Each divider is wrapped in a nested binding: the first through LineVBinding.bind and the
 * second through LineHBinding.bind. The results go with the LinearLayout root to the private
 * constructor, and getRoot returns that root. The first missing child aborts binding with a
 * NullPointerException that names its id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DialogRoomOperatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child LinearLayout found under check_item, separate from the root LinearLayout
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout checkItem;

  @NonNull
  public final Switch ckb;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both divider fields are nested bindings rather than views: this one is a LineVBinding and the
   * next is a LineHBinding.
   */
  @NonNull
  public final LineVBinding xpopupDivider1;

  @NonNull
  public final LineHBinding xpopupDivider2;

  private DialogRoomOperatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkItem, @NonNull Switch ckb, @NonNull TextView itemTitle,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvTitle,
      @NonNull LineVBinding xpopupDivider1, @NonNull LineHBinding xpopupDivider2) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.ckb = ckb;
    this.itemTitle = itemTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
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
  public static DialogRoomOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means no layout params are computed for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is this layout's own view. The parent, if
    // given, only lends its layout params type.
    View root = inflater.inflate(R.layout.dialog_room_operator, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomOperatorBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these lookups fixes which id is reported when more than one view is missing:
      // the earliest one wins.
      id = R.id.check_item;
      LinearLayout checkItem = rootView.findViewById(id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.ckb;
      Switch ckb = rootView.findViewById(id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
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
      // This wrap runs only after the null check, so LineVBinding.bind always gets a real view.
      LineVBinding binding_xpopupDivider1 = LineVBinding.bind(xpopupDivider1);

      id = R.id.xpopup_divider2;
      View xpopupDivider2 = rootView.findViewById(id);
      if (xpopupDivider2 == null) {
        break missingId;
      }
      // The second divider goes through LineHBinding.bind instead of LineVBinding.bind, which
      // matches the field's type.
      LineHBinding binding_xpopupDivider2 = LineHBinding.bind(xpopupDivider2);

      // The cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new DialogRoomOperatorBinding((LinearLayout) rootView, checkItem, ckb, itemTitle,
          tvCancel, tvConfirm, tvTitle, binding_xpopupDivider1, binding_xpopupDivider2);
    }
    // For example, if check_item and ckb exist but item_title does not, the break leaves id equal
    // to R.id.item_title, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
