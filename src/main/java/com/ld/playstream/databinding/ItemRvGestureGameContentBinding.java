/*
 * Binds the item_rv_gesture_game_content layout, rooted in an RConstraintLayout, to typed fields
 * for an icon, a description and a title. It uses the same child IDs and field names as the plain
 * gesture content binding. Inflation creates the root and passes it to bind, which resolves the
 * three children in order and throws on the first one it cannot find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;

public final class ItemRvGestureGameContentBinding implements ViewBinding {
  @NonNull
  private final RConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final RConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView tvTitle;

  private ItemRvGestureGameContentBinding(@NonNull RConstraintLayout rootView,
      @NonNull RConstraintLayout container, @NonNull ImageView icon, @NonNull TextView description,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.description = description;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvGestureGameContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGestureGameContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment happens through addView, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_gesture_game_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGestureGameContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast rather than a lookup. A root that is not an
      // RConstraintLayout fails here with ClassCastException before any child is searched.
      RConstraintLayout container = (RConstraintLayout) rootView;

      // Fields icon and description are filled from iv_des and tv_des. Lookup order decides which
      // ID the exception names when several are missing.
      id = R.id.iv_des;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRvGestureGameContentBinding((RConstraintLayout) rootView, container, icon,
          description, tvTitle);
    }
    // Reached only through a break. The name is the full package:type/entry form of the last ID
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
