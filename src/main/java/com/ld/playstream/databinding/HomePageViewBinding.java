/*
 * Binds home_page_view: a FrameLayout root with seventeen children, including a
 * SmartRefreshLayout, a ViewPager2 and two app views, HomeGuideView2 and HomeStateView. inflate
 * creates the tree, and bind fills every field in one pass, throwing on the first absent id so
 * that no instance has a null field. Callers reach the header, tip and vip controls through the
 * fields. The binding itself adds no listeners and holds no state beyond these references.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;
import com.prinono.cloud.view.home.guide.HomeGuideView2;
import com.prinono.cloud.view.home.view.HomeStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** A view binding class for the view {@code home_page_view.xml}. */
public final class HomePageViewBinding implements ViewBinding {
  /** The root view of {@code home_page_view.xml}. */
  private final FrameLayout root;

  /**
   * HomeGuideView2 and HomeStateView are app classes from another package; bind only checks that
   * views with these ids exist and casts them.
   */
  public final HomeGuideView2 guideView;

  public final LinearLayout headerDropList;

  public final ImageButton headerMenu;

  public final FrameLayout headerTips;

  public final TextView headerTipsLeft;

  public final TextView headerTipsVip;

  public final ImageView icTitleMore;

  public final LinearLayout menuLayout;

  public final FrameLayout newDeviceOnlineTips;

  /**
   * SmartRefreshLayout comes from the com.scwang smart refresh library and is stored here without
   * any configuration.
   */
  public final SmartRefreshLayout refresh;

  public final HomeStateView stateView;

  public final ImageView tadIcon;

  public final TextView tadName;

  public final ViewPager2 viewPager;

  public final ImageView vipTipsClose;

  public final ImageView vipUnlockClose;

  public final FrameLayout vipUnlockContainer;

  private HomePageViewBinding(@NonNull FrameLayout root, @NonNull HomeGuideView2 guideView,
      @NonNull LinearLayout headerDropList, @NonNull ImageButton headerMenu,
      @NonNull FrameLayout headerTips, @NonNull TextView headerTipsLeft,
      @NonNull TextView headerTipsVip, @NonNull ImageView icTitleMore,
      @NonNull LinearLayout menuLayout, @NonNull FrameLayout newDeviceOnlineTips,
      @NonNull SmartRefreshLayout refresh, @NonNull HomeStateView stateView,
      @NonNull ImageView tadIcon, @NonNull TextView tadName, @NonNull ViewPager2 viewPager,
      @NonNull ImageView vipTipsClose, @NonNull ImageView vipUnlockClose,
      @NonNull FrameLayout vipUnlockContainer) {
    this.root = root;
    this.guideView = guideView;
    this.headerDropList = headerDropList;
    this.headerMenu = headerMenu;
    this.headerTips = headerTips;
    this.headerTipsLeft = headerTipsLeft;
    this.headerTipsVip = headerTipsVip;
    this.icTitleMore = icTitleMore;
    this.menuLayout = menuLayout;
    this.newDeviceOnlineTips = newDeviceOnlineTips;
    this.refresh = refresh;
    this.stateView = stateView;
    this.tadIcon = tadIcon;
    this.tadName = tadName;
    this.viewPager = viewPager;
    this.vipTipsClose = vipTipsClose;
    this.vipUnlockClose = vipUnlockClose;
    this.vipUnlockContainer = vipUnlockContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static HomePageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams for the root; use the three-argument overload when adding to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and parent only supplies LayoutParams. The addView below does the
    // attaching when attachToParent is true.
    View root = inflater.inflate(R.layout.home_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The lookups run in field order, and each overwrites id first. If header_tips_vip and refresh
    // are both absent, the first five lookups succeed, the sixth breaks, and only header_tips_vip
    // is named.
    missingId: {
      id = R.id.guide_view;
      // findViewById's result is cast to the declared type on assignment. So a view with this id
      // but another class throws ClassCastException rather than the missing-view
      // NullPointerException.
      HomeGuideView2 guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.header_drop_list;
      LinearLayout headerDropList = rootView.findViewById(id);
      if (headerDropList == null) {
        break missingId;
      }

      id = R.id.header_menu;
      ImageButton headerMenu = rootView.findViewById(id);
      if (headerMenu == null) {
        break missingId;
      }

      id = R.id.header_tips;
      FrameLayout headerTips = rootView.findViewById(id);
      if (headerTips == null) {
        break missingId;
      }

      id = R.id.header_tips_left;
      TextView headerTipsLeft = rootView.findViewById(id);
      if (headerTipsLeft == null) {
        break missingId;
      }

      id = R.id.header_tips_vip;
      TextView headerTipsVip = rootView.findViewById(id);
      if (headerTipsVip == null) {
        break missingId;
      }

      id = R.id.ic_title_more;
      ImageView icTitleMore = rootView.findViewById(id);
      if (icTitleMore == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.new_device_online_tips;
      FrameLayout newDeviceOnlineTips = rootView.findViewById(id);
      if (newDeviceOnlineTips == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.state_view;
      HomeStateView stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tad_icon;
      ImageView tadIcon = rootView.findViewById(id);
      if (tadIcon == null) {
        break missingId;
      }

      id = R.id.tad_name;
      TextView tadName = rootView.findViewById(id);
      if (tadName == null) {
        break missingId;
      }

      // The id view_pager also names the pager in home_guide_view. If such a tree sits under
      // rootView, findViewById returns the first match in its depth-first search, so the layout
      // order decides which pager lands here.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vip_tips_close;
      ImageView vipTipsClose = rootView.findViewById(id);
      if (vipTipsClose == null) {
        break missingId;
      }

      id = R.id.vip_unlock_close;
      ImageView vipUnlockClose = rootView.findViewById(id);
      if (vipUnlockClose == null) {
        break missingId;
      }

      id = R.id.vip_unlock_container;
      FrameLayout vipUnlockContainer = rootView.findViewById(id);
      if (vipUnlockContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the unchecked cast still makes a
      // non-FrameLayout root fail here.
      return new HomePageViewBinding((FrameLayout) rootView, guideView, headerDropList, headerMenu,
          headerTips, headerTipsLeft, headerTipsVip, icTitleMore, menuLayout, newDeviceOnlineTips,
          refresh, stateView, tadIcon, tadName, viewPager, vipTipsClose, vipUnlockClose,
          vipUnlockContainer);
    }
    // The message carries the full resource name, for example one ending in id/tad_icon when that
    // lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
