/*
 * Gives typed access to the views of the flag_text_view layout, whose root is a FrameLayout. These
 * are a container FrameLayout, an ImageView and two TextViews for flags, the LinearLayout and
 * FrameLayout holding the flags, and a text TextView. The inflate overloads build the tree and
 * pass its root to bind. bind resolves the seven children in a fixed order and throws on the first
 * absent one, naming its ID. Once built, the binding's fields never change, so callers can keep it
 * for the view's lifetime.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class FlagTextViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FrameLayout because bind assigns the result of findViewById straight into this type.
   * A view of another class under this ID would throw ClassCastException during bind.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Only infoFlag is an ImageView. infoFlag1 and infoFlag2 below are TextViews, so images and text
   * flags go through different fields.
   */
  @NonNull
  public final ImageView infoFlag;

  @NonNull
  public final TextView infoFlag1;

  @NonNull
  public final TextView infoFlag2;

  @NonNull
  public final LinearLayout infoFlagContainer;

  @NonNull
  public final FrameLayout infoFlagRoot;

  @NonNull
  public final TextView text;

  private FlagTextViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView infoFlag, @NonNull TextView infoFlag1, @NonNull TextView infoFlag2,
      @NonNull LinearLayout infoFlagContainer, @NonNull FrameLayout infoFlagRoot,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.infoFlag = infoFlag;
    this.infoFlag1 = infoFlag1;
    this.infoFlag2 = infoFlag2;
    this.infoFlagContainer = infoFlagContainer;
    this.infoFlagRoot = infoFlagRoot;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlagTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlagTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout root rather than the parent. The
    // manual attach that follows requires parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.flag_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlagTextViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null breaks out with id still set. The code after the block names
    // that view, so only the first absent ID in lookup order is reported.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.info_flag;
      ImageView infoFlag = rootView.findViewById(id);
      if (infoFlag == null) {
        break missingId;
      }

      // The IDs info_flag_1 and info_flag_2 map to the fields infoFlag1 and infoFlag2. Renaming
      // either ID in the layout has to be matched here.
      id = R.id.info_flag_1;
      TextView infoFlag1 = rootView.findViewById(id);
      if (infoFlag1 == null) {
        break missingId;
      }

      id = R.id.info_flag_2;
      TextView infoFlag2 = rootView.findViewById(id);
      if (infoFlag2 == null) {
        break missingId;
      }

      id = R.id.info_flag_container;
      LinearLayout infoFlagContainer = rootView.findViewById(id);
      if (infoFlagContainer == null) {
        break missingId;
      }

      // infoFlagRoot is found by its own ID and is a separate lookup from rootView. Neither the
      // outer FrameLayout cast nor this one ties the two together.
      id = R.id.info_flag_root;
      FrameLayout infoFlagRoot = rootView.findViewById(id);
      if (infoFlagRoot == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. This happens only
      // after all seven lookups have succeeded.
      return new FlagTextViewBinding((FrameLayout) rootView, container, infoFlag, infoFlag1,
          infoFlag2, infoFlagContainer, infoFlagRoot, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
