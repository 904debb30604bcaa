/*
 * Binds view_gamekey_normalkey, a ConstraintLayout containing two ImageViews, a
 * GameButtonRippleView, a description text and a GameButtonNameTextView. inflate creates the tree
 * detached, attaches it to the parent when requested, and passes the new root to bind. bind
 * resolves the five children by ID in a fixed order and throws on the first miss, naming it, so a
 * constructed binding has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.GameButtonNameTextView;
import com.prinono.cloud.view.game.keywidget.GameButtonRippleView;

/**
 * A view binding for {@link ConstraintLayout}, inflated from view_gamekey_normalkey.xml.
 */
public final class ViewGamekeyNormalkeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView keyImage;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final GameButtonNameTextView keyNameText;

  @NonNull
  public final GameButtonRippleView rippleView;

  /**
   * Argument order follows bind's lookup order (background, key image, ripple, description, name),
   * which differs from the order the fields are declared in. The assignments below map each
   * argument by name.
   */
  private ViewGamekeyNormalkeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivKeyImg,
      @NonNull GameButtonRippleView rippleView, @NonNull AppCompatTextView tvDesc,
      @NonNull GameButtonNameTextView tvKeyName) {
    this.rootView = rootView;
    this.background = ivBackground;
    this.keyImage = ivKeyImg;
    this.rippleView = rippleView;
    this.descText = tvDesc;
    this.keyNameText = tvKeyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyNormalkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGamekeyNormalkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_gamekey_normalkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGamekeyNormalkeyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // The lookup order decides which ID the error reports when several are missing. For example,
    // if both rippleView and tv_desc are absent, rippleView is reported.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_keyImg;
      ImageView ivKeyImg = rootView.findViewById(id);
      if (ivKeyImg == null) {
        break missingId;
      }

      id = R.id.rippleView;
      // findViewById is generic, so its result is cast to GameButtonRippleView on assignment. A
      // view of another type under this ID throws ClassCastException.
      GameButtonRippleView rippleView = rootView.findViewById(id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_keyName;
      GameButtonNameTextView tvKeyName = rootView.findViewById(id);
      if (tvKeyName == null) {
        break missingId;
      }

      return new ViewGamekeyNormalkeyBinding((ConstraintLayout) rootView, ivBackground, ivKeyImg,
          rippleView, tvDesc, tvKeyName);
    }
    // getResourceName converts the int ID back to its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
