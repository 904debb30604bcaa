/*
 * Binds the got-VIP dialog: a FrameLayout root with a close ImageButton, a confirm RTextView and
 * title and subtitle TextViews. Callers reach these through the public final fields after calling
 * inflate or bind. bind refuses to build an instance unless all four views exist, throwing with
 * the first missing ID.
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

public final class DialogGotVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private DialogGotVipBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
      @NonNull RTextView confirmButton, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGotVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGotVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_got_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGotVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name and the layout ID differ here: closeButton is taken from R.id.close, so
      // renaming either one does not affect the other.
      id = R.id.close;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // confirmButton likewise comes from R.id.confirm, which must resolve to an RTextView in the
      // layout for the assignment to hold at runtime.
      id = R.id.confirm;
      RTextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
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

      // The cast assumes the bound view is a FrameLayout; the four children are passed in the
      // constructor's parameter order, not in lookup order.
      return new DialogGotVipBinding((FrameLayout) rootView, closeButton, confirmButton, subTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
