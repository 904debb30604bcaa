/*
 * Binds the dialog_invite_view layout to typed fields for its close icon, confirm button and two
 * copy-related text views. Inflation attaches the root only if the caller asks, and then bind
 * resolves the four ids in order, returning the holder or throwing for the first id it cannot
 * find; the root must be an RLinearLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogInviteViewBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView copyTextView;

  /**
   * Constructor parameters keep the layout's id names (close, confirm, copy and copy_text), while
   * the fields use the longer names.
   */
  private DialogInviteViewBinding(@NonNull RLinearLayout rootView, @NonNull ImageView close,
      @NonNull RTextView confirm, @NonNull TextView copy, @NonNull TextView copyText) {
    this.rootView = rootView;
    this.closeButton = close;
    this.confirmButton = confirm;
    this.copyButton = copy;
    this.copyTextView = copyText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself; the manual addView then attaches it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_invite_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteViewBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to the missing view's id.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.copy_text;
      TextView copyText = rootView.findViewById(id);
      if (copyText == null) {
        break missingId;
      }

      return new DialogInviteViewBinding((RLinearLayout) rootView, close, confirm, copy, copyText);
    }
    // Reached only through a break, so id holds the failed lookup; for example, a missing
    // copy_text produces a message ending in id/copy_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
