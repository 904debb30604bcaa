/*
 * Binds the portrait preview page layout: a FrameLayout root with a ToolLayoutPort, two included
 * tip layouts and a room panel ViewStub. It mirrors the landscape binding except for the tool
 * layout's id and type and the absence of a container field. bind looks up the children in a fixed
 * order, wraps each included layout in its own binding, and stops at the first id it cannot find.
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
import com.prinono.cloud.view.preview.ToolLayoutPort;

public final class PreviewPageViewPortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolLayoutPort toolLayout;

  @NonNull
  public final PreviewVipHdTipsBinding vipHdTips;

  @NonNull
  public final PreviewVipTipsBinding vipTips;

  @NonNull
  public final ViewStub roomPanel;

  private PreviewPageViewPortBinding(@NonNull FrameLayout rootView,
      @NonNull ToolLayoutPort toolLayout, @NonNull PreviewVipHdTipsBinding vipHdTips,
      @NonNull PreviewVipTipsBinding vipTips, @NonNull ViewStub roomPanel) {
    this.rootView = rootView;
    this.toolLayout = toolLayout;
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
  public static PreviewPageViewPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageViewPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_page_view_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageViewPortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id differs from the landscape layout's tool id, so each orientation's binding works
      // only with its own layout.
      id = R.id.device_tool_port_layout;
      ToolLayoutPort toolLayout = (ToolLayoutPort) rootView.findViewById(id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.preview_vip_hd_tips;
      View vipHdTips = rootView.findViewById(id);
      if (vipHdTips == null) {
        break missingId;
      }
      // The nested binding is built before the next lookup, so its own bind runs even if a later
      // id turns out to be missing; its result is then dropped along with the failed call.
      PreviewVipHdTipsBinding binding_vipHdTips = PreviewVipHdTipsBinding.bind(vipHdTips);

      id = R.id.preview_vip_tips;
      View vipTips = rootView.findViewById(id);
      if (vipTips == null) {
        break missingId;
      }
      PreviewVipTipsBinding binding_vipTips = PreviewVipTipsBinding.bind(vipTips);

      id = R.id.view_room_panel;
      // Cast to ViewStub, so an element with this id of another type throws ClassCastException
      // rather than the missing-id exception.
      ViewStub roomPanel = (ViewStub) rootView.findViewById(id);
      if (roomPanel == null) {
        break missingId;
      }

      return new PreviewPageViewPortBinding((FrameLayout) rootView, toolLayout, binding_vipHdTips,
          binding_vipTips, roomPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the resource name of the failed id, for example Missing required view with
    // ID: com.ld.playstream:id/preview_vip_tips.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
