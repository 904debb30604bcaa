/*
 * Binds view_gamekey_mouseswitchkey, a ConstraintLayout with a background ImageView and a name
 * text. inflate creates the tree detached, attaches it to the parent if asked, and hands the root
 * to bind. bind requires iv_background and tv_name and throws, naming the first one absent.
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
 * A view binding for {@link ConstraintLayout}, inflated from view_gamekey_mouseswitchkey.xml.
 */
public final class ViewGamekeyMouseswitchkeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Parameters keep names taken from the layout IDs, while the public fields use others:
   * iv_background becomes background and tv_name becomes nameText.
   */
  private ViewGamekeyMouseswitchkeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBackground, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.background = ivBackground;
    this.nameText = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyMouseswitchkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGamekeyMouseswitchkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the layout root, not the parent, so lookups stay within this layout even after
    // it is attached.
    View root = inflater.inflate(R.layout.view_gamekey_mouseswitchkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGamekeyMouseswitchkeyBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // If iv_background is missing, tv_name is never looked up, so only one missing view is ever
    // reported.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewGamekeyMouseswitchkeyBinding((ConstraintLayout) rootView, ivBackground, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
