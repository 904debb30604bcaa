/*
 * Binds view_gamekey_showinputkey, a ConstraintLayout with a background image, a key image and two
 * texts. inflate produces the tree, attached to a parent if asked. bind then resolves
 * iv_background, iv_keyImg, tv_key and tv_keyCode in that order and fails with the first missing
 * ID. getRoot() returns the layout root.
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
 * A view binding for {@link ConstraintLayout}, inflated from view_gamekey_showinputkey.xml.
 */
public final class ViewGamekeyShowinputkeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView keyImage;

  @NonNull
  public final AppCompatTextView keyCodeText;

  @NonNull
  public final AppCompatTextView keyText;

  /**
   * tvKey comes before tvKeyCode here to match bind's order, while the fields declare keyCodeText
   * first. The assignments pair tv_key with keyText and tv_keyCode with keyCodeText.
   */
  private ViewGamekeyShowinputkeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull ImageView ivKeyImg,
      @NonNull AppCompatTextView tvKey, @NonNull AppCompatTextView tvKeyCode) {
    this.rootView = rootView;
    this.background = ivBackground;
    this.keyImage = ivKeyImg;
    this.keyCodeText = tvKeyCode;
    this.keyText = tvKey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyShowinputkeyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved, since there is no
    // container to generate them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGamekeyShowinputkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_gamekey_showinputkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGamekeyShowinputkeyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // Each null result jumps to the throw with id still holding that lookup's ID. For example, a
    // missing tv_key stops the search before tv_keyCode is looked up.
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

      id = R.id.tv_key;
      AppCompatTextView tvKey = rootView.findViewById(id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_keyCode;
      AppCompatTextView tvKeyCode = rootView.findViewById(id);
      if (tvKeyCode == null) {
        break missingId;
      }

      // The root cast comes last, so it can fail only once all four children are present.
      return new ViewGamekeyShowinputkeyBinding((ConstraintLayout) rootView, ivBackground, ivKeyImg,
          tvKey, tvKeyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
