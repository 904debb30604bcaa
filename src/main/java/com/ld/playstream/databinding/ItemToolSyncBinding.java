/*
 * Binds the item_tool_sync layout, an RLinearLayout root, to a check icon image and a FlagTextView
 * name. inflate builds the view tree, and bind looks up check_icon and then name, creating the
 * binding only when both exist.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RLinearLayout;

public final class ItemToolSyncBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final FlagTextView name;

  private ItemToolSyncBinding(@NonNull RLinearLayout rootView, @NonNull ImageView checkIcon,
      @NonNull FlagTextView name) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only sets the root's layout params. The manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolSyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.name;
      // The found view is cast to FlagTextView by the assignment. An element with ID name of
      // another view type fails with ClassCastException rather than with the missing-view error.
      FlagTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemToolSyncBinding((RLinearLayout) rootView, checkIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
