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

/**
 * Holds the views of preview_vip_tips. It has the same three ids as the HD tips layout, but no
 * close button and an RLinearLayout root.
 */
public final class PreviewVipTipsBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final TextView getVipDesc;

  @NonNull
  public final RTextView getVipNow;

  @NonNull
  public final TextView getVipTitle;

  private PreviewVipTipsBinding(@NonNull RLinearLayout rootView, @NonNull TextView getVipDesc,
      @NonNull RTextView getVipNow, @NonNull TextView getVipTitle) {
    this.rootView = rootView;
    this.getVipDesc = getVipDesc;
    this.getVipNow = getVipNow;
    this.getVipTitle = getVipTitle;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVipTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVipTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root, which bind expects.
    // attachToParent true with a null parent throws at addView.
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
      id = R.id.get_vip_desc;
      TextView getVipDesc = rootView.findViewById(id);
      if (getVipDesc == null) {
        break missingId;
      }

      id = R.id.get_vip_now;
      RTextView getVipNow = rootView.findViewById(id);
      if (getVipNow == null) {
        break missingId;
      }

      id = R.id.get_vip_title;
      TextView getVipTitle = rootView.findViewById(id);
      if (getVipTitle == null) {
        break missingId;
      }

      // The cast accepts only an RLinearLayout, so bind must be given the root of this layout.
      return new PreviewVipTipsBinding((RLinearLayout) rootView, getVipDesc, getVipNow,
          getVipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
