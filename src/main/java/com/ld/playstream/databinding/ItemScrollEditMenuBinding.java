/*
 * Binds the item_scroll_edit_menu layout, an RLinearLayout root holding an icon and a text label,
 * to typed fields. inflate creates the root and passes it to bind, which looks up the two children
 * and throws naming the first one that is absent.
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

public final class ItemScrollEditMenuBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Found under the ID name; the field carries a different name from the ID.
   */
  @NonNull
  public final TextView nameLabel;

  private ItemScrollEditMenuBinding(@NonNull RLinearLayout rootView, @NonNull ImageView icon,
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
  public static ItemScrollEditMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes yield no layout params and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrollEditMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching uses addView, so attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scroll_edit_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrollEditMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup breaks out it still names the view that was
    // missing.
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

      // Throws ClassCastException if the layout's top element is not an RLinearLayout.
      return new ItemScrollEditMenuBinding((RLinearLayout) rootView, icon, nameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
