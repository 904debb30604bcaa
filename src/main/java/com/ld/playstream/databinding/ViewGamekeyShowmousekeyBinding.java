/*
 * Binds view_gamekey_showmousekey, a ConstraintLayout holding a background image, a key image and
 * two texts. inflate creates the tree detached, attaches it to a parent when asked, and hands the
 * root to bind. bind resolves iv_background, iv_keyImg, tv_key_mouse and tv_keyName in that order.
 * The first one missing aborts with an exception naming it; otherwise all four become public
 * fields.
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

/**
 * A view binding for {@link ConstraintLayout}, inflated from view_gamekey_showmousekey.xml.
 */
public final class ViewGamekeyShowmousekeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView keyImage;

  @NonNull
  public final AppCompatTextView keyNameText;

  @NonNull
  public final AppCompatTextView mouseKeyText;

  /**
   * The tvKey parameter holds the view with ID tv_key_mouse and is stored in mouseKeyText;
   * tvKeyName goes to keyNameText.
   */
  private ViewGamekeyShowmousekeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivKeyImg,
      @NonNull AppCompatTextView tvKey, @NonNull AppCompatTextView tvKeyName) {
    this.rootView = rootView;
    this.background = ivBackground;
    this.keyImage = ivKeyImg;
    this.mouseKeyText = tvKey;
    this.keyNameText = tvKeyName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyShowmousekeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGamekeyShowmousekeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root, which the optional addView below
    // then attaches. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gamekey_showmousekey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGamekeyShowmousekeyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // The label lets a failed lookup skip the constructor. Since id is set before each search, the
    // message names exactly the first absent view.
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

      id = R.id.tv_key_mouse;
      AppCompatTextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_keyName;
      AppCompatTextView tvKeyName = rootView.findViewById(id);
      if (tvKeyName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed; a root of
      // another type throws ClassCastException.
      return new ViewGamekeyShowmousekeyBinding((ConstraintLayout) rootView, ivBackground, ivKeyImg,
          tvKey, tvKeyName);
    }
    // For an absent tv_keyName, this resolves to the full name ending in id/tv_keyName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
