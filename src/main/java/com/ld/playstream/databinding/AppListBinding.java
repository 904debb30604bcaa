/*
 * Wraps the layout app_list, whose LinearLayout root holds an upload button and two matching
 * sections, one for installed and one for not-installed items. Each section has a FrameLayout
 * container, a list, a label, a "more" image and a RelativeLayout around that image. inflate
 * creates the view tree and passes its root to bind, while bind alone can wrap a root that already
 * exists. bind resolves all eleven children in declaration order and builds the instance only
 * after each lookup succeeds, so every public field is non-null.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * Immutable; the private constructor is reached only through bind, which validates the views
 * first.
 */
public final class AppListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btUpload;

  /**
   * Container for the installed section; noInstallLayout plays the same role for the other
   * section.
   */
  @NonNull
  public final FrameLayout installedLayout;

  @NonNull
  public final ImageView ivInstallMore;

  @NonNull
  public final ImageView ivNoInstallMore;

  /**
   * The two lists have separate ids and fields, so each section keeps its own adapter and
   * scrolling.
   */
  @NonNull
  public final RecyclerView listInstall;

  @NonNull
  public final RecyclerView listNoInstall;

  @NonNull
  public final FrameLayout noInstallLayout;

  /**
   * The rl fields are the RelativeLayouts and the iv fields the ImageViews of each section's
   * "more" control; both are exposed separately.
   */
  @NonNull
  public final RelativeLayout rlInstallMore;

  @NonNull
  public final RelativeLayout rlNoInstallMore;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvNoInstall;

  private AppListBinding(@NonNull LinearLayout rootView, @NonNull Button btUpload,
      @NonNull FrameLayout installedLayout, @NonNull ImageView ivInstallMore,
      @NonNull ImageView ivNoInstallMore, @NonNull RecyclerView listInstall,
      @NonNull RecyclerView listNoInstall, @NonNull FrameLayout noInstallLayout,
      @NonNull RelativeLayout rlInstallMore, @NonNull RelativeLayout rlNoInstallMore,
      @NonNull TextView tvInstall, @NonNull TextView tvNoInstall) {
    this.rootView = rootView;
    this.btUpload = btUpload;
    this.installedLayout = installedLayout;
    this.ivInstallMore = ivInstallMore;
    this.ivNoInstallMore = ivNoInstallMore;
    this.listInstall = listInstall;
    this.listNoInstall = listNoInstall;
    this.noInstallLayout = noInstallLayout;
    this.rlInstallMore = rlInstallMore;
    this.rlNoInstallMore = rlNoInstallMore;
    this.tvInstall = tvInstall;
    this.tvNoInstall = tvNoInstall;
  }

  /**
   * Returns the root given to bind, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the result is detached and gets no layout params from a container.
   */
  @NonNull
  public static AppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent ends in NullPointerException at addView.
   * Otherwise the parent gives the root its layout params during inflation, and the root is
   * attached only by the explicit addView.
   */
  @NonNull
  public static AppListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Lookups run in field declaration order, which also decides which id is reported when
      // several are absent.
      id = R.id.bt_upload;
      Button btUpload = rootView.findViewById(id);
      if (btUpload == null) {
        break missingId;
      }

      id = R.id.installed_layout;
      FrameLayout installedLayout = rootView.findViewById(id);
      if (installedLayout == null) {
        break missingId;
      }

      id = R.id.iv_install_more;
      ImageView ivInstallMore = rootView.findViewById(id);
      if (ivInstallMore == null) {
        break missingId;
      }

      id = R.id.iv_no_install_more;
      ImageView ivNoInstallMore = rootView.findViewById(id);
      if (ivNoInstallMore == null) {
        break missingId;
      }

      id = R.id.list_install;
      RecyclerView listInstall = rootView.findViewById(id);
      if (listInstall == null) {
        break missingId;
      }

      id = R.id.list_no_install;
      RecyclerView listNoInstall = rootView.findViewById(id);
      if (listNoInstall == null) {
        break missingId;
      }

      id = R.id.no_install_layout;
      FrameLayout noInstallLayout = rootView.findViewById(id);
      if (noInstallLayout == null) {
        break missingId;
      }

      id = R.id.rl_install_more;
      RelativeLayout rlInstallMore = rootView.findViewById(id);
      if (rlInstallMore == null) {
        break missingId;
      }

      id = R.id.rl_no_install_more;
      RelativeLayout rlNoInstallMore = rootView.findViewById(id);
      if (rlNoInstallMore == null) {
        break missingId;
      }

      id = R.id.tv_install;
      TextView tvInstall = rootView.findViewById(id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tv_no_install;
      TextView tvNoInstall = rootView.findViewById(id);
      if (tvNoInstall == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, or ClassCastException is
      // thrown.
      return new AppListBinding((LinearLayout) rootView, btUpload, installedLayout, ivInstallMore,
          ivNoInstallMore, listInstall, listNoInstall, noInstallLayout, rlInstallMore,
          rlNoInstallMore, tvInstall, tvNoInstall);
    }
    // Example: if only tv_no_install, the last lookup, is absent, all ten earlier checks pass and
    // the message names tv_no_install.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
