/*
 * Gives typed access to the nine child views of the preview_virtual_bar_port layout under a
 * FrameLayout root. It binds the same ids as PreviewVirtualBarLandBinding, to fields with the same
 * names and types and in the same order; only the inflated layout resource differs. The two
 * classes share no type other than ViewBinding, so code serving both orientations has to handle
 * each one separately. inflate delegates to bind, which returns an instance only when every
 * required child exists.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.VideoBarLayout;
import com.ruffian.library.widget.RFrameLayout;

public final class PreviewVirtualBarPortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backHomeMenuContainer;

  @NonNull
  public final RFrameLayout btnBack;

  @NonNull
  public final RFrameLayout btnDebug;

  @NonNull
  public final RFrameLayout btnHome;

  @NonNull
  public final RFrameLayout btnMore;

  @NonNull
  public final RFrameLayout btnTask;

  @NonNull
  public final ImageView menuDebug;

  @NonNull
  public final ImageView menuMore;

  /**
   * findViewById infers its type from the assignment, so a view of another class under
   * virtualBarView fails in bind with ClassCastException instead of yielding null.
   */
  @NonNull
  public final VideoBarLayout virtualBarView;

  private PreviewVirtualBarPortBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backHomeMenuContainer, @NonNull RFrameLayout btnBack,
      @NonNull RFrameLayout btnDebug, @NonNull RFrameLayout btnHome, @NonNull RFrameLayout btnMore,
      @NonNull RFrameLayout btnTask, @NonNull ImageView menuDebug, @NonNull ImageView menuMore,
      @NonNull VideoBarLayout virtualBarView) {
    this.rootView = rootView;
    this.backHomeMenuContainer = backHomeMenuContainer;
    this.btnBack = btnBack;
    this.btnDebug = btnDebug;
    this.btnHome = btnHome;
    this.btnMore = btnMore;
    this.btnTask = btnTask;
    this.menuDebug = menuDebug;
    this.menuMore = menuMore;
    this.virtualBarView = virtualBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVirtualBarPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVirtualBarPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout root. Attaching, when requested,
    // is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.preview_virtual_bar_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVirtualBarPortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order matters only for the message. If back_home_menu_container and virtualBarView
      // are both missing, back_home_menu_container is the one named.
      id = R.id.back_home_menu_container;
      LinearLayout backHomeMenuContainer = rootView.findViewById(id);
      if (backHomeMenuContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      RFrameLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_debug;
      RFrameLayout btnDebug = rootView.findViewById(id);
      if (btnDebug == null) {
        break missingId;
      }

      id = R.id.btn_home;
      RFrameLayout btnHome = rootView.findViewById(id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_more;
      RFrameLayout btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_task;
      RFrameLayout btnTask = rootView.findViewById(id);
      if (btnTask == null) {
        break missingId;
      }

      id = R.id.menu_debug;
      ImageView menuDebug = rootView.findViewById(id);
      if (menuDebug == null) {
        break missingId;
      }

      id = R.id.menu_more;
      ImageView menuMore = rootView.findViewById(id);
      if (menuMore == null) {
        break missingId;
      }

      id = R.id.virtualBarView;
      VideoBarLayout virtualBarView = rootView.findViewById(id);
      if (virtualBarView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise the cast throws even after all nine lookups
      // succeed.
      return new PreviewVirtualBarPortBinding((FrameLayout) rootView, backHomeMenuContainer, btnBack,
          btnDebug, btnHome, btnMore, btnTask, menuDebug, menuMore, virtualBarView);
    }
    // getResourceName maps the int back to its entry name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
