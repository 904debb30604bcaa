/*
 * Holds typed references to the root ConstraintLayout and four child views of the
 * view_gamekey_turnviewkey layout, so callers reach them without repeated lookups. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order. It either builds the
 * binding or throws a NullPointerException naming the first id it could not find. Every field is
 * final and set only by the private constructor, so a returned binding never changes which views
 * it points to.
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

public final class ViewGamekeyTurnviewkeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView keyImage;

  @NonNull
  public final AppCompatTextView keyText;

  @NonNull
  public final AppCompatTextView keyCodeText;

  /**
   * Private so that every instance comes from bind, which has already checked each child for null.
   */
  private ViewGamekeyTurnviewkeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView keyImage,
      @NonNull AppCompatTextView keyText, @NonNull AppCompatTextView keyCodeText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.keyImage = keyImage;
    this.keyText = keyText;
    this.keyCodeText = keyCodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGamekeyTurnviewkeyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGamekeyTurnviewkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; with true the inflater would return
    // the parent, and bind would cast and search the wrong view. The parent is still passed so the
    // root gets that parent's layout params.
    View root = inflater.inflate(R.layout.view_gamekey_turnviewkey, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because this call dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGamekeyTurnviewkeyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report the id looked up last.
    int id;
    missingId: {
      id = R.id.iv_background;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_keyImg;
      ImageView keyImage = rootView.findViewById(id);
      if (keyImage == null) {
        break missingId;
      }

      id = R.id.tv_key;
      AppCompatTextView keyText = rootView.findViewById(id);
      if (keyText == null) {
        break missingId;
      }

      id = R.id.tv_keyCode;
      AppCompatTextView keyCodeText = rootView.findViewById(id);
      if (keyCodeText == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ViewGamekeyTurnviewkeyBinding((ConstraintLayout) rootView, backgroundImage,
          keyImage, keyText, keyCodeText);
    }
    // Here id holds the lookup that failed. For example, if iv_keyImg is absent, the message names
    // that resource and tv_key and tv_keyCode are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
