/*
 * Gives typed access to the nine child views of the preview_virtual_bar_win layout, whose root is
 * a FrameLayout. Like the land and port bindings, it requires back_home_menu_container, btn_debug
 * and virtualBarView. Instead of their btn_back, btn_home, btn_more, btn_task, menu_debug and
 * menu_more ids, it requires the btn_windows_ and menu_windows_ ones. inflate hands the tree to
 * bind, which resolves each id in order and builds an instance only when none is missing, leaving
 * every public field non-null.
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

public final class PreviewVirtualBarWinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backHomeMenuContainer;

  @NonNull
  public final RFrameLayout btnDebug;

  @NonNull
  public final RFrameLayout btnWindowsBack;

  @NonNull
  public final RFrameLayout btnWindowsKeyboard;

  @NonNull
  public final RFrameLayout btnWindowsMore;

  @NonNull
  public final RFrameLayout btnWindowsSwitch;

  @NonNull
  public final ImageView menuWindowsDebug;

  @NonNull
  public final ImageView menuWindowsMore;

  /**
   * findViewById takes its type from the assignment, so a view of another class with this id makes
   * bind throw ClassCastException rather than return null.
   */
  @NonNull
  public final VideoBarLayout virtualBarView;

  /**
   * The constructor is private, so instances come only from bind, after each child has been
   * checked.
   */
  private PreviewVirtualBarWinBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backHomeMenuContainer, @NonNull RFrameLayout btnDebug,
      @NonNull RFrameLayout btnWindowsBack, @NonNull RFrameLayout btnWindowsKeyboard,
      @NonNull RFrameLayout btnWindowsMore, @NonNull RFrameLayout btnWindowsSwitch,
      @NonNull ImageView menuWindowsDebug, @NonNull ImageView menuWindowsMore,
      @NonNull VideoBarLayout virtualBarView) {
    this.rootView = rootView;
    this.backHomeMenuContainer = backHomeMenuContainer;
    this.btnDebug = btnDebug;
    this.btnWindowsBack = btnWindowsBack;
    this.btnWindowsKeyboard = btnWindowsKeyboard;
    this.btnWindowsMore = btnWindowsMore;
    this.btnWindowsSwitch = btnWindowsSwitch;
    this.menuWindowsDebug = menuWindowsDebug;
    this.menuWindowsMore = menuWindowsMore;
    this.virtualBarView = virtualBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewVirtualBarWinBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewVirtualBarWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root is returned. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.preview_virtual_bar_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewVirtualBarWinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order. With btn_windows_keyboard and menu_windows_more both absent,
      // the exception names btn_windows_keyboard, the earlier check.
      id = R.id.back_home_menu_container;
      LinearLayout backHomeMenuContainer = rootView.findViewById(id);
      if (backHomeMenuContainer == null) {
        break missingId;
      }

      id = R.id.btn_debug;
      RFrameLayout btnDebug = rootView.findViewById(id);
      if (btnDebug == null) {
        break missingId;
      }

      id = R.id.btn_windows_back;
      RFrameLayout btnWindowsBack = rootView.findViewById(id);
      if (btnWindowsBack == null) {
        break missingId;
      }

      id = R.id.btn_windows_keyboard;
      RFrameLayout btnWindowsKeyboard = rootView.findViewById(id);
      if (btnWindowsKeyboard == null) {
        break missingId;
      }

      id = R.id.btn_windows_more;
      RFrameLayout btnWindowsMore = rootView.findViewById(id);
      if (btnWindowsMore == null) {
        break missingId;
      }

      id = R.id.btn_windows_switch;
      RFrameLayout btnWindowsSwitch = rootView.findViewById(id);
      if (btnWindowsSwitch == null) {
        break missingId;
      }

      id = R.id.menu_windows_debug;
      ImageView menuWindowsDebug = rootView.findViewById(id);
      if (menuWindowsDebug == null) {
        break missingId;
      }

      id = R.id.menu_windows_more;
      ImageView menuWindowsMore = rootView.findViewById(id);
      if (menuWindowsMore == null) {
        break missingId;
      }

      id = R.id.virtualBarView;
      VideoBarLayout virtualBarView = rootView.findViewById(id);
      if (virtualBarView == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type fails here even after all nine
      // children were found.
      return new PreviewVirtualBarWinBinding((FrameLayout) rootView, backHomeMenuContainer, btnDebug,
          btnWindowsBack, btnWindowsKeyboard, btnWindowsMore, btnWindowsSwitch, menuWindowsDebug,
          menuWindowsMore, virtualBarView);
    }
    // The int id is turned into its resource name, so the message identifies which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
