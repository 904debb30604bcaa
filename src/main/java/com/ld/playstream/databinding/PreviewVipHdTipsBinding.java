/*
 * Gives typed access to the views of the preview_vip_hd_tips layout: a LinearLayout root holding
 * two TextViews, an RTextView and a FrameLayout. Both inflate overloads build the view tree and
 * pass it to bind, and callers can also call bind directly on a tree inflated elsewhere. bind
 * looks up each required id and throws if any is absent. Only when all are found does it call the
 * private constructor, so every instance holds four non-null children that never change.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class PreviewVipHdTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView getVipDesc;

  @NonNull
  public final RTextView nowText;

  @NonNull
  public final TextView getVipTitle;

  @NonNull
  public final FrameLayout closeButton;

  private PreviewVipHdTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView getVipDesc,
      @NonNull RTextView nowText, @NonNull TextView getVipTitle,
      @NonNull FrameLayout closeButton) {
    this.rootView = rootView;
    this.getVipDesc = getVipDesc;
    this.nowText = nowText;
    this.getVipTitle = getVipTitle;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PreviewVipHdTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVipHdTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself, and parent,
    // when given, only supplies layout params. With attachToParent true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.preview_vip_hd_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVipHdTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.get_vip_desc;
      TextView getVipDesc = rootView.findViewById(id);
      if (getVipDesc == null) {
        break missingId;
      }

      id = R.id.get_vip_now;
      RTextView nowText = rootView.findViewById(id);
      if (nowText == null) {
        break missingId;
      }

      id = R.id.get_vip_title;
      TextView getVipTitle = rootView.findViewById(id);
      if (getVipTitle == null) {
        break missingId;
      }

      id = R.id.vip_ic_hd_tips_close;
      FrameLayout closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type fails here with
      // ClassCastException even when all four ids are found.
      return new PreviewVipHdTipsBinding((LinearLayout) rootView, getVipDesc, nowText, getVipTitle,
          closeButton);
    }
    // getResourceName turns the int id into its full resource name, so a missing get_vip_now gives
    // a message ending in id/get_vip_now rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
