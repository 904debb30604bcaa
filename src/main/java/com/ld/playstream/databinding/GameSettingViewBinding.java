/*
 * Holds the controls of the in-game settings panel: three WJToggleButton toggles, two Switch
 * widgets and two ImageViews, all under a FrameLayout root. inflate builds the layout and passes
 * its root to bind. bind resolves the seven views in a fixed order and constructs the binding only
 * when every one is found. The fields are final references to views inside the single tree passed
 * to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.WJToggleButton;

public final class GameSettingViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final WJToggleButton modeToggle;

  public final Switch muteSwitch;

  public final WJToggleButton netDelayToggle;

  public final ImageView screenTipsImage;

  public final ImageView tabSettingImage;

  public final WJToggleButton voiceToggle;

  public final Switch zoomSwitch;

  /**
   * The parameters follow the lookup order in bind, not the field declaration order (voiceToggle
   * and zoomSwitch come before netDelayToggle here), so any addition must match this signature.
   */
  private GameSettingViewBinding(FrameLayout rootView,
      WJToggleButton modeToggle, Switch muteSwitch,
      WJToggleButton voiceToggle, Switch zoomSwitch,
      WJToggleButton netDelayToggle, ImageView screenTipsImage,
      ImageView tabSettingImage) {
    this.rootView = rootView;
    this.modeToggle = modeToggle;
    this.muteSwitch = muteSwitch;
    this.voiceToggle = voiceToggle;
    this.zoomSwitch = zoomSwitch;
    this.netDelayToggle = netDelayToggle;
    this.screenTipsImage = screenTipsImage;
    this.tabSettingImage = tabSettingImage;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  public static GameSettingViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GameSettingViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the actual add happens below, so bind sees the
    // same root on both paths.
    View root = inflater.inflate(R.layout.game_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order game_mode, game_mute, game_voice, game_zoom_allow, net_delay_show,
   * screen_tips, tab_setting_text; the first that returns null decides the ID named in the
   * exception.
   */
  public static GameSettingViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.game_mode;
      // findViewById is generic, so its result is cast to the variable's type. A view of another
      // class under this ID fails with ClassCastException rather than taking the missing-view
      // path.
      WJToggleButton modeToggle = rootView.findViewById(id);
      if (modeToggle == null) {
        break missingId;
      }

      id = R.id.game_mute;
      Switch muteSwitch = rootView.findViewById(id);
      if (muteSwitch == null) {
        break missingId;
      }

      id = R.id.game_voice;
      WJToggleButton voiceToggle = rootView.findViewById(id);
      if (voiceToggle == null) {
        break missingId;
      }

      id = R.id.game_zoom_allow;
      Switch zoomSwitch = rootView.findViewById(id);
      if (zoomSwitch == null) {
        break missingId;
      }

      id = R.id.net_delay_show;
      WJToggleButton netDelayToggle = rootView.findViewById(id);
      if (netDelayToggle == null) {
        break missingId;
      }

      id = R.id.screen_tips;
      ImageView screenTipsImage = rootView.findViewById(id);
      if (screenTipsImage == null) {
        break missingId;
      }

      id = R.id.tab_setting_text;
      ImageView tabSettingImage = rootView.findViewById(id);
      if (tabSettingImage == null) {
        break missingId;
      }

      return new GameSettingViewBinding((FrameLayout) rootView, modeToggle, muteSwitch, voiceToggle,
          zoomSwitch, netDelayToggle, screenTipsImage, tabSettingImage);
    }
    // id still holds the ID of the lookup that broke out, so the message names exactly one missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
