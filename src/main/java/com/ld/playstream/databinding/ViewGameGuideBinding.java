/*
 * Binds view_game_guide, an RLinearLayout root with a check box and two RTextViews. bind looks up
 * ckb, game_guide_close and game_guide_content in that order and stops at the first missing one
 * with an exception naming it. The root is stored twice, through getRoot() and as contentLayout,
 * so callers reach the same view either way.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * A view binding for {@link RLinearLayout}, inflated from view_game_guide.xml.
 */
public final class ViewGameGuideBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RCheckBox checkBox;

  @NonNull
  public final RLinearLayout contentLayout;

  @NonNull
  public final RTextView closeText;

  @NonNull
  public final RTextView contentText;

  private ViewGameGuideBinding(@NonNull RLinearLayout rootView, @NonNull RCheckBox ckb,
      @NonNull RLinearLayout contentLayout, @NonNull RTextView gameGuideClose,
      @NonNull RTextView gameGuideContent) {
    this.rootView = rootView;
    this.checkBox = ckb;
    this.contentLayout = contentLayout;
    this.closeText = gameGuideClose;
    this.contentText = gameGuideContent;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_game_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameGuideBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.ckb;
      RCheckBox ckb = rootView.findViewById(id);
      if (ckb == null) {
        break missingId;
      }

      // The cast runs before the last two lookups. A root that is not an RLinearLayout throws
      // ClassCastException even if those views are also missing.
      RLinearLayout contentLayout = (RLinearLayout) rootView;

      id = R.id.game_guide_close;
      RTextView gameGuideClose = rootView.findViewById(id);
      if (gameGuideClose == null) {
        break missingId;
      }

      id = R.id.game_guide_content;
      RTextView gameGuideContent = rootView.findViewById(id);
      if (gameGuideContent == null) {
        break missingId;
      }

      // contentLayout is passed as both the root and the contentLayout field. Argument order
      // follows the lookup order, not the field names; for example, game_guide_close becomes
      // closeText and game_guide_content becomes contentText.
      return new ViewGameGuideBinding(contentLayout, ckb, contentLayout, gameGuideClose,
          gameGuideContent);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
