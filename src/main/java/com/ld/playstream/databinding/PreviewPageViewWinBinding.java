/*
 * Binds the window-mode preview page layout: a FrameLayout root holding a show_game_key ImageView,
 * a room panel ViewStub and a ToolLayoutWin. Unlike the landscape and portrait bindings, it has no
 * nested tip bindings. Every instance is created by bind, which the inflate overloads call after
 * inflating.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.ToolLayoutWin;

public final class PreviewPageViewWinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView showGameKey;

  @NonNull
  public final ViewStub roomPanel;

  /**
   * Found under window_tool_layout; the field name follows that id rather than the toolLayout name
   * used by the other orientations.
   */
  @NonNull
  public final ToolLayoutWin windowToolLayout;

  private PreviewPageViewWinBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView showGameKey, @NonNull ViewStub roomPanel,
      @NonNull ToolLayoutWin windowToolLayout) {
    this.rootView = rootView;
    this.showGameKey = showGameKey;
    this.roomPanel = roomPanel;
    this.windowToolLayout = windowToolLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageViewWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageViewWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_page_view_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageViewWinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run show_game_key, view_room_panel, window_tool_layout; a null from any of them
    // jumps past the return with id still set to the failing one.
    missingId: {
      id = R.id.show_game_key;
      ImageView showGameKey = (ImageView) rootView.findViewById(id);
      if (showGameKey == null) {
        break missingId;
      }

      id = R.id.view_room_panel;
      ViewStub roomPanel = (ViewStub) rootView.findViewById(id);
      if (roomPanel == null) {
        break missingId;
      }

      id = R.id.window_tool_layout;
      ToolLayoutWin windowToolLayout = (ToolLayoutWin) rootView.findViewById(id);
      if (windowToolLayout == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type surfaces as
      // ClassCastException only when nothing is missing.
      return new PreviewPageViewWinBinding((FrameLayout) rootView, showGameKey, roomPanel,
          windowToolLayout);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is not a valid resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
