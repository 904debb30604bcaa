/*
 * Holds typed references to the views of the item_mine_layout row. inflate builds the row and
 * hands its root to bind. bind looks up an icon, two text views and an RTextView in order and
 * fails on the first one missing with a NullPointerException naming its id. A LinearLayout root is
 * required, and it is cast only once all four are found.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RTextView;

public final class ItemMineLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemName;

  /**
   * Typed as the ruffian RTextView; a plain TextView at R.id.red_point would fail the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final RTextView redPoint;

  /**
   * Private; values arrive only from bind, already checked for null.
   */
  private ItemMineLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView itemDesc, @NonNull TextView itemName, @NonNull RTextView redPoint) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemDesc = itemDesc;
    this.itemName = itemName;
    this.redPoint = redPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row without LayoutParams from its XML until a list or container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only sets up LayoutParams here; attaching is done by hand below and
    // fails with NullPointerException if requested with a null parent.
    View root = inflater.inflate(R.layout.item_mine_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // A missing view breaks out of the block with id still set to it, for example R.id.item_name
    // if the first two lookups passed.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The ids use underscores, item_desc, item_name and red_point, while the fields use camel
      // case.
      id = R.id.item_desc;
      TextView itemDesc = rootView.findViewById(id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.red_point;
      RTextView redPoint = rootView.findViewById(id);
      if (redPoint == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast comes last.
      return new ItemMineLayoutBinding((LinearLayout) rootView, icon, itemDesc, itemName, redPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
