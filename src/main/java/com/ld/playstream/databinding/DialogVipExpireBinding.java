/*
 * Gives typed access to the close ImageButton, confirm RTextView, subTitle and title TextViews of
 * the dialog_vip_expire layout, whose root is a FrameLayout. The inflate overloads produce the
 * tree and pass its root to bind. bind resolves all four children before the private constructor
 * runs, so a returned binding never holds a null field. getRoot returns the FrameLayout that the
 * dialog or caller displays.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogVipExpireBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private DialogVipExpireBinding(@NonNull FrameLayout rootView, @NonNull ImageButton close,
      @NonNull RTextView confirm, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand. This is because
    // inflating with attachToRoot true would return the parent rather than this layout's root. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_vip_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExpireBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the order close, confirm, subTitle, title, and the first null stops the
    // search. For example, if both subTitle and title are absent, only the resource name of
    // subTitle appears in the exception.
    missingId: {
      id = R.id.close;
      ImageButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a FrameLayout throws ClassCastException. This
      // happens only after all four lookups have succeeded.
      return new DialogVipExpireBinding((FrameLayout) rootView, close, confirm, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
