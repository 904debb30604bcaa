/*
 * Binds the item_scroll_winlist_menu layout to typed fields for an icon and a text label under an
 * RLinearLayout root. It uses the same IDs and field names as the edit-menu binding but is a
 * separate class. inflate produces the root and bind resolves the two children.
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
import com.ruffian.library.widget.RLinearLayout;

public final class ItemScrollWinlistMenuBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Looked up under the ID name, not under a name matching the field.
   */
  @NonNull
  public final TextView nameLabel;

  private ItemScrollWinlistMenuBinding(@NonNull RLinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView nameLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrollWinlistMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrollWinlistMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params. addView does the attaching, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scroll_winlist_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrollWinlistMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break leaves id pointing at the missing view.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      // The top element must be an RLinearLayout, or this cast throws ClassCastException.
      return new ItemScrollWinlistMenuBinding((RLinearLayout) rootView, icon, nameLabel);
    }
    // Example: if icon is present but name is not, id is R.id.name and the message ends with
    // id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
