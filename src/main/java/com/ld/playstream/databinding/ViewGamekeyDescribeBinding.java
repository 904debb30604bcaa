/*
 * Binds view_gamekey_describe into an existing parent. inflate adds the layout's content straight
 * to the parent and then binds the parent itself, so getRoot() returns that parent rather than a
 * new view. Only one child, tv_desc, is required; it is exposed as descText.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * A view binding for {@link View}, inflated from view_gamekey_describe.xml.
 */
public final class ViewGamekeyDescribeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descText;

  private ViewGamekeyDescribeBinding(@NonNull View rootView, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.descText = tvDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout content goes into it; this class offers no detached
    // form of inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_gamekey_describe, parent);
    // The parent becomes the root. findViewById searches the whole parent, so descText is
    // whichever tv_desc it finds first.
    return bind(parent);
  }

  @NonNull
  public static ViewGamekeyDescribeBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ViewGamekeyDescribeBinding(rootView, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
