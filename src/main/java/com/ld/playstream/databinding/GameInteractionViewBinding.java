/*
 * Collects eleven child views of the game_interaction_view layout under one FrameLayout root:
 * eight of custom types from the interactionview package and three plain FrameLayout containers.
 * inflate builds the tree and passes it to bind, which finds each view by id in a fixed order. At
 * the first absent view it leaves its labeled block and throws NullPointerException naming that
 * id. Only when all eleven are found does it call the private constructor, so an instance never
 * holds a null field. Several field names differ from their ids, as noted where they are looked
 * up.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.interactionview.FloatingMenuView;
import com.prinono.cloud.view.game.interactionview.GameSettingView;
import com.prinono.cloud.view.game.interactionview.GameViewControl;
import com.prinono.cloud.view.game.interactionview.KeyConfigMenuView;
import com.prinono.cloud.view.game.interactionview.KeyControlView;
import com.prinono.cloud.view.game.interactionview.MenuView;
import com.prinono.cloud.view.game.interactionview.MouseConfigMenuView;
import com.prinono.cloud.view.game.interactionview.SwitchSceneView;

public final class GameInteractionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingMenuView floatingMenuView;

  @NonNull
  public final KeyConfigMenuView keyConfigMenuView;

  @NonNull
  public final KeyControlView virtualKeyboard;

  @NonNull
  public final MouseConfigMenuView gameMouseConfigMenuView;

  @NonNull
  public final GameSettingView gameSettingView;

  @NonNull
  public final GameViewControl gameViewControlView;

  @NonNull
  public final FrameLayout joystickContainer;

  @NonNull
  public final FrameLayout keyboardInputContainer;

  @NonNull
  public final MenuView menuView;

  @NonNull
  public final FrameLayout moveView;

  @NonNull
  public final SwitchSceneView switchSceneView;

  /**
   * The constructor is private and only bind calls it, so every instance has passed all eleven
   * lookups.
   */
  private GameInteractionViewBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingMenuView floatingMenuView, @NonNull KeyConfigMenuView keyConfigMenuView,
      @NonNull KeyControlView virtualKeyboard,
      @NonNull MouseConfigMenuView gameMouseConfigMenuView, @NonNull GameSettingView gameSettingView,
      @NonNull GameViewControl gameViewControlView, @NonNull FrameLayout joystickContainer,
      @NonNull FrameLayout keyboardInputContainer, @NonNull MenuView menuView,
      @NonNull FrameLayout moveView, @NonNull SwitchSceneView switchSceneView) {
    this.rootView = rootView;
    this.floatingMenuView = floatingMenuView;
    this.keyConfigMenuView = keyConfigMenuView;
    this.virtualKeyboard = virtualKeyboard;
    this.gameMouseConfigMenuView = gameMouseConfigMenuView;
    this.gameSettingView = gameSettingView;
    this.gameViewControlView = gameViewControlView;
    this.joystickContainer = joystickContainer;
    this.keyboardInputContainer = keyboardInputContainer;
    this.menuView = menuView;
    this.moveView = moveView;
    this.switchSceneView = switchSceneView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameInteractionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is returned detached and without layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameInteractionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so the root gets layout params from it while
    // staying unattached; addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.game_interaction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameInteractionViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The id float_menu_view is stored in the field floatingMenuView.
      id = R.id.float_menu_view;
      FloatingMenuView floatingMenuView = rootView.findViewById(id);
      if (floatingMenuView == null) {
        break missingId;
      }

      id = R.id.game_config_menu_view;
      KeyConfigMenuView keyConfigMenuView = rootView.findViewById(id);
      if (keyConfigMenuView == null) {
        break missingId;
      }

      // The KeyControlView under id game_control_view is stored in the field virtualKeyboard, and
      // the view under game_config_menu_view above goes to keyConfigMenuView.
      id = R.id.game_control_view;
      KeyControlView virtualKeyboard = rootView.findViewById(id);
      if (virtualKeyboard == null) {
        break missingId;
      }

      id = R.id.game_mouse_config_menu_view;
      MouseConfigMenuView gameMouseConfigMenuView = rootView.findViewById(id);
      if (gameMouseConfigMenuView == null) {
        break missingId;
      }

      id = R.id.game_setting_view;
      GameSettingView gameSettingView = rootView.findViewById(id);
      if (gameSettingView == null) {
        break missingId;
      }

      id = R.id.game_view_control_view;
      GameViewControl gameViewControlView = rootView.findViewById(id);
      if (gameViewControlView == null) {
        break missingId;
      }

      id = R.id.joystick_container;
      FrameLayout joystickContainer = rootView.findViewById(id);
      if (joystickContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_input_container;
      FrameLayout keyboardInputContainer = rootView.findViewById(id);
      if (keyboardInputContainer == null) {
        break missingId;
      }

      id = R.id.menu_view;
      MenuView menuView = rootView.findViewById(id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.move_view;
      FrameLayout moveView = rootView.findViewById(id);
      if (moveView == null) {
        break missingId;
      }

      id = R.id.switch_scene_view;
      SwitchSceneView switchSceneView = rootView.findViewById(id);
      if (switchSceneView == null) {
        break missingId;
      }

      // The arguments follow the lookup order, which is also the constructor's parameter order.
      // Swapping two arguments of the same type, such as the three FrameLayouts, would still
      // compile but store the wrong view in a field.
      return new GameInteractionViewBinding((FrameLayout) rootView, floatingMenuView,
          keyConfigMenuView, virtualKeyboard, gameMouseConfigMenuView, gameSettingView,
          gameViewControlView, joystickContainer, keyboardInputContainer, menuView, moveView,
          switchSceneView);
    }
    // id still holds the last id assigned before the break, so the message names the first missing
    // view in lookup order. For example, if float_menu_view and game_config_menu_view are present
    // but game_control_view is absent, the message names game_control_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
