/*
 * Gives typed access to the views of the preview_vip_tips layout: an RLinearLayout root with two
 * TextViews and an RTextView. inflate builds the tree and hands it to bind, which finds each child
 * by id and throws before construction if one is missing. It looks up the same get_vip_desc,
 * get_vip_now and get_vip_title ids as PreviewVipHdTipsBinding, but it requires no close button
 * and its root type differs.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PreviewVipTipsBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final RTextView nowText;

  @NonNull
  public final TextView titleText;

  private PreviewVipTipsBinding(@NonNull RLinearLayout rootView, @NonNull TextView descText,
      @NonNull RTextView nowText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descText = descText;
    this.nowText = nowText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public RLinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PreviewVipTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVipTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the returned view is this layout's root. When attaching
    // is requested, parent must be non-null.
    View root = inflater.inflate(R.layout.preview_vip_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVipTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in field order, so if both get_vip_desc and get_vip_title are absent, only
      // get_vip_desc is reported.
      id = R.id.get_vip_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.get_vip_now;
      RTextView nowText = rootView.findViewById(id);
      if (nowText == null) {
        break missingId;
      }

      id = R.id.get_vip_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be an RLinearLayout; a root of any other type fails here
      // with ClassCastException.
      return new PreviewVipTipsBinding((RLinearLayout) rootView, descText, nowText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
