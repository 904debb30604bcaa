/*
 * Binds the layout_bottom_share layout, an RLinearLayout root holding the share_qq and share_wx
 * RLinearLayouts and a title TextView, to typed fields; inflate builds the tree, and bind resolves
 * the three children and throws on the first one that is absent.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;
import com.ruffian.library.widget.RLinearLayout;

public final class LayoutBottomShareBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RLinearLayout shareQq;

  @NonNull
  public final RLinearLayout shareWx;

  @NonNull
  public final TextView title;

  private LayoutBottomShareBinding(@NonNull RLinearLayout rootView, @NonNull RLinearLayout shareQq,
      @NonNull RLinearLayout shareWx, @NonNull TextView title) {
    this.rootView = rootView;
    this.shareQq = shareQq;
    this.shareWx = shareWx;
    this.title = title;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the value passed to bind is the layout root,
    // not the parent.
    View root = inflater.inflate(R.layout.layout_bottom_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The order is share_qq, share_wx, title; for example if share_wx and title are both
      // missing, share_wx is reported, because the block is left at the first null.
      id = R.id.share_qq;
      RLinearLayout shareQq = (RLinearLayout) rootView.findViewById(id);
      if (shareQq == null) {
        break missingId;
      }

      id = R.id.share_wx;
      RLinearLayout shareWx = (RLinearLayout) rootView.findViewById(id);
      if (shareWx == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RLinearLayout, so it must be that type or ClassCastException is
      // thrown.
      return new LayoutBottomShareBinding((RLinearLayout) rootView, shareQq, shareWx, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
