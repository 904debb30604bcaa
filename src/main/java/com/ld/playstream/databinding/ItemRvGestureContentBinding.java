/*
 * Binds the item_rv_gesture_content layout, whose root is an RConstraintLayout, to typed fields
 * for an icon, a description and a title. The inflate overloads create the root and pass it to
 * bind, which does the lookups and builds the binding, or throws on the first child it cannot
 * find.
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

public final class ItemRvGestureContentBinding implements ViewBinding {
  @NonNull
  private final RConstraintLayout rootView;

  /**
   * The same object as rootView: the root is also exposed under this public name.
   */
  @NonNull
  public final RConstraintLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView tvTitle;

  private ItemRvGestureContentBinding(@NonNull RConstraintLayout rootView,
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
  public static ItemRvGestureContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGestureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens through addView, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_gesture_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGestureContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container needs no lookup because it is the root itself. A root of another type fails
      // here with ClassCastException before any child is searched.
      RConstraintLayout container = (RConstraintLayout) rootView;

      // The IDs iv_des and tv_des fill the fields icon and description. Lookups run in this order,
      // and the first one that returns null decides which ID the exception reports.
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

      return new ItemRvGestureContentBinding((RConstraintLayout) rootView, container, icon,
          description, tvTitle);
    }
    // Reached only by a break. getResourceName turns the stored id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
