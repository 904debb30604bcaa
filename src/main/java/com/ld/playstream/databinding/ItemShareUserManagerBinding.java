/*
 * Binds the item_share_user_manager layout, a LinearLayout root, to seven typed child views: the
 * header image, the stop-share container and its text, and four text fields. The inflate overloads
 * build the view tree and hand it to bind. bind looks up every child by ID in a fixed order and
 * constructs the binding only once all of them are found. The fields are final, so one instance
 * keeps referring to the views of the tree it was bound to.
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
import com.ruffian.library.widget.RImageView;

public final class ItemShareUserManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RImageView header;

  @NonNull
  public final LinearLayout stopShareLayout;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView stopShareText;

  private ItemShareUserManagerBinding(@NonNull LinearLayout rootView, @NonNull RImageView header,
      @NonNull LinearLayout stopShareLayout, @NonNull TextView nickName, @NonNull TextView owner,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView stopShareText) {
    this.rootView = rootView;
    this.header = header;
    this.stopShareLayout = stopShareLayout;
    this.nickName = nickName;
    this.owner = owner;
    this.subTitle = subTitle;
    this.title = title;
    this.stopShareText = stopShareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareUserManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareUserManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to give the root its layout params, because attachToRoot is false. The
    // view is added by hand below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_share_user_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareUserManagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the ID that was being searched. For example, if header is found but ll_stop_share is not,
    // the exception names ll_stop_share and no later IDs are tried.
    missingId: {
      id = R.id.header;
      RImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ll_stop_share;
      LinearLayout stopShareLayout = rootView.findViewById(id);
      if (stopShareLayout == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = rootView.findViewById(id);
      if (owner == null) {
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

      id = R.id.tv_stop_share;
      TextView stopShareText = rootView.findViewById(id);
      if (stopShareText == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A layout whose root is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-view error.
      return new ItemShareUserManagerBinding((LinearLayout) rootView, header, stopShareLayout,
          nickName, owner, subTitle, title, stopShareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
