/*
 * Holds typed references to the views of the activity_computer_game layout, found once so callers
 * skip repeated lookups. inflate builds the layout and hands its root to bind. bind looks up each
 * required child by id, wraps included layouts in their own binding classes, and passes everything
 * to the private constructor. Any absent child stops the lookup and raises a NullPointerException
 * naming the first missing id, so a binding is never returned half-filled. Both getRoot and
 * getRootView give back the same root FrameLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.interactionview.InteractionView;
import com.prinono.cloud.view.preview.SimulatorEditText;
import com.prinono.cloud.view.preview.ToolLayoutPCGame;
import com.prinono.cloud.view.preview.VideoStatusView;

/**
 * Every field is final and assigned only in the constructor; the binding keeps referring to the
 * views found at bind time even if the tree changes later.
 */
public final class ActivityComputerGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView clickGameWindow;

  /**
   * The root view itself, cast rather than looked up, so it is the same object as rootView.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final SimulatorEditText editText;

  @NonNull
  public final ImageView enterGameModeTips;

  /**
   * A binding for an included layout, not a raw view; its own fields reach the included children.
   */
  @NonNull
  public final PcgameVideoViewBinding gameVideoRoot;

  @NonNull
  public final PreviewInputViewBinding inputKeyboard;

  @NonNull
  public final InteractionView interactionView;

  @NonNull
  public final PreviewDebugInfoBinding previewDebugInfo;

  @NonNull
  public final PreviewPageControlTipsBinding previewPageControlTips;

  @NonNull
  public final PreviewPageInputTipsBinding previewPageInputTips;

  @NonNull
  public final FrameLayout selectWindowView;

  @NonNull
  public final VideoStatusView videoStatus;

  @NonNull
  public final ViewFloatDragToolBinding viewFloatDragTool;

  @NonNull
  public final ToolLayoutPCGame windowToolLayout;

  private ActivityComputerGameBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView clickGameWindow, @NonNull FrameLayout rootContainer,
      @NonNull SimulatorEditText editText, @NonNull ImageView enterGameModeTips,
      @NonNull PcgameVideoViewBinding gameVideoRoot, @NonNull PreviewInputViewBinding inputKeyboard,
      @NonNull InteractionView interactionView, @NonNull PreviewDebugInfoBinding previewDebugInfo,
      @NonNull PreviewPageControlTipsBinding previewPageControlTips,
      @NonNull PreviewPageInputTipsBinding previewPageInputTips,
      @NonNull FrameLayout selectWindowView, @NonNull VideoStatusView videoStatus,
      @NonNull ViewFloatDragToolBinding viewFloatDragTool,
      @NonNull ToolLayoutPCGame windowToolLayout) {
    this.rootView = rootView;
    this.clickGameWindow = clickGameWindow;
    this.rootContainer = rootContainer;
    this.editText = editText;
    this.enterGameModeTips = enterGameModeTips;
    this.gameVideoRoot = gameVideoRoot;
    this.inputKeyboard = inputKeyboard;
    this.interactionView = interactionView;
    this.previewDebugInfo = previewDebugInfo;
    this.previewPageControlTips = previewPageControlTips;
    this.previewPageInputTips = previewPageInputTips;
    this.selectWindowView = selectWindowView;
    this.videoStatus = videoStatus;
    this.viewFloatDragTool = viewFloatDragTool;
    this.windowToolLayout = windowToolLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot.
   */
  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityComputerGameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComputerGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive the root's layout params from
    // parent without adding it; adding happens only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_computer_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComputerGameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    // Order of lookups decides which id is reported: if both edit and video_status are absent,
    // edit is found missing first and named in the exception.
    missingId: {
      id = R.id.click_game_window;
      ImageView clickGameWindow = rootView.findViewById(id);
      if (clickGameWindow == null) {
        break missingId;
      }

      // No lookup: the root itself is cast, so a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-view exception.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.edit;
      SimulatorEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.enter_game_mode_tips;
      ImageView enterGameModeTips = rootView.findViewById(id);
      if (enterGameModeTips == null) {
        break missingId;
      }

      id = R.id.game_video_root;
      View gameVideoRoot = rootView.findViewById(id);
      if (gameVideoRoot == null) {
        break missingId;
      }
      // The found view is handed to the included layout's binding class; the field stores that
      // binding, not the view.
      PcgameVideoViewBinding binding_gameVideoRoot = PcgameVideoViewBinding.bind(gameVideoRoot);

      id = R.id.input_keyboard;
      View inputKeyboard = rootView.findViewById(id);
      if (inputKeyboard == null) {
        break missingId;
      }
      PreviewInputViewBinding binding_inputKeyboard = PreviewInputViewBinding.bind(inputKeyboard);

      id = R.id.interaction_view;
      InteractionView interactionView = rootView.findViewById(id);
      if (interactionView == null) {
        break missingId;
      }

      id = R.id.preview_debug_info;
      View previewDebugInfo = rootView.findViewById(id);
      if (previewDebugInfo == null) {
        break missingId;
      }
      PreviewDebugInfoBinding binding_previewDebugInfo =
          PreviewDebugInfoBinding.bind(previewDebugInfo);

      id = R.id.preview_page_control_tips;
      View previewPageControlTips = rootView.findViewById(id);
      if (previewPageControlTips == null) {
        break missingId;
      }
      PreviewPageControlTipsBinding binding_previewPageControlTips =
          PreviewPageControlTipsBinding.bind(previewPageControlTips);

      id = R.id.preview_page_input_tips;
      View previewPageInputTips = rootView.findViewById(id);
      if (previewPageInputTips == null) {
        break missingId;
      }
      PreviewPageInputTipsBinding binding_previewPageInputTips =
          PreviewPageInputTipsBinding.bind(previewPageInputTips);

      id = R.id.select_window_view;
      FrameLayout selectWindowView = rootView.findViewById(id);
      if (selectWindowView == null) {
        break missingId;
      }

      id = R.id.video_status;
      VideoStatusView videoStatus = rootView.findViewById(id);
      if (videoStatus == null) {
        break missingId;
      }

      id = R.id.view_float_drag_tool;
      View viewFloatDragTool = rootView.findViewById(id);
      if (viewFloatDragTool == null) {
        break missingId;
      }
      ViewFloatDragToolBinding binding_viewFloatDragTool =
          ViewFloatDragToolBinding.bind(viewFloatDragTool);

      id = R.id.window_tool_layout;
      ToolLayoutPCGame windowToolLayout = rootView.findViewById(id);
      if (windowToolLayout == null) {
        break missingId;
      }

      // rootView appears twice, once as the private root and once as rootContainer.
      return new ActivityComputerGameBinding((FrameLayout) rootView, clickGameWindow, rootContainer,
          editText, enterGameModeTips, binding_gameVideoRoot, binding_inputKeyboard,
          interactionView, binding_previewDebugInfo, binding_previewPageControlTips,
          binding_previewPageInputTips, selectWindowView, videoStatus, binding_viewFloatDragTool,
          windowToolLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; this
    // line is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
