/*
 * Wraps the view_add_new_connect layout, whose LinearLayout root is the only view exposed. inflate
 * creates the layout and passes the root to bind. bind checks the root for null and stores it
 * twice, as the root and as addNewConnect, with no child lookups.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ViewAddNewConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addNewConnect;

  private ViewAddNewConnectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addNewConnect) {
    this.rootView = rootView;
    this.addNewConnect = addNewConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddNewConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddNewConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag makes inflate return the layout root, not parent; addView attaches it
    // afterwards when requested.
    View root = inflater.inflate(R.layout.view_add_new_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddNewConnectBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root has this view's id, so no findViewById is needed; a root that is not a LinearLayout
    // throws ClassCastException here.
    LinearLayout addNewConnect = (LinearLayout) rootView;

    return new ViewAddNewConnectBinding((LinearLayout) rootView, addNewConnect);
  }
}
