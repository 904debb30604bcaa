/*
 * Binds view_gamekey_skill into an existing parent. inflate appends the layout's content to that
 * parent and binds the parent, so the binding's root is the caller's view rather than a new one.
 * bind then requires five ImageViews, found in this order: iv_shadow, joystick,
 * joystick_external_bg, joystick_external_extra_cancel_tips and joystick_roulette. It throws,
 * naming the first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * A view binding for {@link View}, inflated from view_gamekey_skill.xml.
 */
public final class ViewGamekeySkillBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView shadowImage;

  @NonNull
  public final ImageView joystickImage;

  @NonNull
  public final ImageView joystickBgImage;

  @NonNull
  public final ImageView joystickCancelTipsImage;

  @NonNull
  public final ImageView joystickRouletteImage;

  /**
   * Parameter names follow the IDs, and the fields shorten them; for example,
   * joystick_external_extra_cancel_tips becomes joystickCancelTipsImage.
   */
  private ViewGamekeySkillBinding(@NonNull View rootView, @NonNull ImageView ivShadow,
      @NonNull ImageView joystick, @NonNull ImageView joystickExternalBg,
      @NonNull ImageView joystickExternalExtraCancelTips,
      @NonNull ImageView joystickRoulette) {
    this.rootView = rootView;
    this.shadowImage = ivShadow;
    this.joystickImage = joystick;
    this.joystickBgImage = joystickExternalBg;
    this.joystickCancelTipsImage = joystickExternalExtraCancelTips;
    this.joystickRouletteImage = joystickRoulette;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeySkillBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated content is added to it and the parent itself is
    // bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the parent gains the layout's views
    // before the lookups below run.
    inflater.inflate(R.layout.view_gamekey_skill, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewGamekeySkillBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // Lookups search the whole parent, so a view already under it with one of these IDs may be
    // found instead of the newly added one.
    missingId: {
      id = R.id.iv_shadow;
      ImageView ivShadow = rootView.findViewById(id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.joystick;
      ImageView joystick = rootView.findViewById(id);
      if (joystick == null) {
        break missingId;
      }

      id = R.id.joystick_external_bg;
      ImageView joystickExternalBg = rootView.findViewById(id);
      if (joystickExternalBg == null) {
        break missingId;
      }

      id = R.id.joystick_external_extra_cancel_tips;
      ImageView joystickExternalExtraCancelTips = rootView.findViewById(id);
      if (joystickExternalExtraCancelTips == null) {
        break missingId;
      }

      id = R.id.joystick_roulette;
      ImageView joystickRoulette = rootView.findViewById(id);
      if (joystickRoulette == null) {
        break missingId;
      }

      // rootView is passed on without a cast, so any View type works as the root.
      return new ViewGamekeySkillBinding(rootView, ivShadow, joystick, joystickExternalBg,
          joystickExternalExtraCancelTips, joystickRoulette);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
