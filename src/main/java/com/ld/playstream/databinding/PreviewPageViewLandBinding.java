/*
 * Binds the landscape preview page layout: a FrameLayout root holding a ToolLayoutLand, two
 * included tip layouts and a ViewStub for the room panel. bind resolves each child by id in a
 * fixed order and wraps the two included tip views in their own binding classes, so this binding
 * owns those nested bindings. The root is stored both as rootView and as container. A missing id
 * ends binding with a NullPointerException that names it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.ToolLayoutLand;

public final class PreviewPageViewLandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolLayoutLand toolLayout;

  /**
   * Same instance that getRoot returns; the constructor receives it twice.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PreviewVipHdTipsBinding vipHdTips;

  @NonNull
  public final PreviewVipTipsBinding vipTips;

  /**
   * Holds the ViewStub found at bind time; once a caller inflates it, the stub leaves the
   * hierarchy, so this reference then no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub roomPanel;

  private PreviewPageViewLandBinding(@NonNull FrameLayout rootView,
      @NonNull ToolLayoutLand toolLayout, @NonNull FrameLayout container,
      @NonNull PreviewVipHdTipsBinding vipHdTips, @NonNull PreviewVipTipsBinding vipTips,
      @NonNull ViewStub roomPanel) {
    this.rootView = rootView;
    this.toolLayout = toolLayout;
    this.container = container;
    this.vipHdTips = vipHdTips;
    this.vipTips = vipTips;
    this.roomPanel = roomPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageViewLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageViewLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_page_view_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageViewLandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.device_tool_layout;
      ToolLayoutLand toolLayout = (ToolLayoutLand) rootView.findViewById(id);
      if (toolLayout == null) {
        break missingId;
      }

      // container is the root itself, so it cannot be missing; this cast comes after the tool
      // layout lookup, so a missing tool layout is reported before a wrong root type.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.preview_vip_hd_tips;
      // The included tip layout is found as a plain View and handed to the nested binding's bind,
      // which takes over looking up its own children.
      View vipHdTips = rootView.findViewById(id);
      if (vipHdTips == null) {
        break missingId;
      }
      PreviewVipHdTipsBinding binding_vipHdTips = PreviewVipHdTipsBinding.bind(vipHdTips);

      id = R.id.preview_vip_tips;
      View vipTips = rootView.findViewById(id);
      if (vipTips == null) {
        break missingId;
      }
      PreviewVipTipsBinding binding_vipTips = PreviewVipTipsBinding.bind(vipTips);

      id = R.id.view_room_panel;
      ViewStub roomPanel = (ViewStub) rootView.findViewById(id);
      if (roomPanel == null) {
        break missingId;
      }

      // container is passed for both rootView and container, so getRoot and the container field
      // return one object.
      return new PreviewPageViewLandBinding(container, toolLayout, container,
          binding_vipHdTips, binding_vipTips, roomPanel);
    }
    // id holds whichever of the four ids failed, for example com.ld.playstream:id/view_room_panel
    // when only the stub is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
