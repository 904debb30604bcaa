/*
 * Binds the view_tabbar_item layout. inflate loads it and passes the root to bind, which finds the
 * container, icon, name text and small red point by id, in that order. It wraps them with the
 * FrameLayout root, which is cast rather than looked up. A missing view stops bind and raises a
 * NullPointerException carrying that view's resource name.
 */
package com.ld.mian.databinding;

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

import com.ld.mian.R;
import com.ruffian.library.widget.RView;

/**
 * A view binding implementation for the {@code view_tabbar_item.xml} layout
 */
public final class ViewTabbarItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RView smallRedPoint;

  /**
   * Private; bind is the only path here to an instance.
   */
  private ViewTabbarItemBinding(@NonNull FrameLayout rootLayout, @NonNull LinearLayout container,
      @NonNull ImageView icon, @NonNull TextView nameText, @NonNull RView smallRedPoint) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.icon = icon;
    this.nameText = nameText;
    this.smallRedPoint = smallRedPoint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewTabbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabbarItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the root is added afterwards and parent must
    // not be null.
    View root = inflater.inflate(R.layout.view_tabbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabbarItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each lookup sets id first so the error path below names the view that failed.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Looked up under R.id.name and stored as nameText.
      id = R.id.name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.small_red_point;
      RView smallRedPoint = rootView.findViewById(id);
      if (smallRedPoint == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless it is a FrameLayout.
      return new ViewTabbarItemBinding((FrameLayout) rootView, container, icon, nameText,
          smallRedPoint);
    }
    // Resolves the numeric id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
