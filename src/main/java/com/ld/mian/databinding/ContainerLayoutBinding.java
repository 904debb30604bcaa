/*
 * Binds the container_layout layout, a RelativeLayout root holding five children found by id. bind
 * checks add_rl, add_view_ll, common_horizontal_line, empty_line and navigation_ll in that order.
 * It stops at the first one that is absent and throws with its resource name; otherwise it builds
 * the binding. rootContainer is the root view itself, so it and rootLayout are one object, and
 * inflate only loads the layout and leaves every lookup to bind.
 */
package com.ld.mian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mian.R;

/**
 * A view binding implementation for the {@code container_layout.xml} layout
 */
public final class ContainerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout addRl;

  @NonNull
  public final LinearLayout addViewLayout;

  /**
   * Held as a plain View; bind accepts any view type under this id.
   */
  @NonNull
  public final View commonHorizontalLine;

  @NonNull
  public final View emptyLine;

  @NonNull
  public final LinearLayout navigationLayout;

  /**
   * Refers to the same view as rootLayout.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  private ContainerLayoutBinding(@NonNull RelativeLayout rootLayout, @NonNull RelativeLayout addRl,
      @NonNull LinearLayout addViewLayout, @NonNull View commonHorizontalLine,
      @NonNull View emptyLine, @NonNull LinearLayout navigationLayout,
      @NonNull RelativeLayout rootContainer) {
    this.rootLayout = rootLayout;
    this.addRl = addRl;
    this.addViewLayout = addViewLayout;
    this.commonHorizontalLine = commonHorizontalLine;
    this.emptyLine = emptyLine;
    this.navigationLayout = navigationLayout;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ContainerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attachment, if asked for, happens through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.container_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is reassigned before each lookup so the code after the block reports exactly the view
    // that was not found.
    missingId: {
      id = R.id.add_rl;
      RelativeLayout addRl = rootView.findViewById(id);
      if (addRl == null) {
        break missingId;
      }

      id = R.id.add_view_ll;
      LinearLayout addViewLayout = rootView.findViewById(id);
      if (addViewLayout == null) {
        break missingId;
      }

      id = R.id.common_horizontal_line;
      View commonHorizontalLine = rootView.findViewById(id);
      if (commonHorizontalLine == null) {
        break missingId;
      }

      id = R.id.empty_line;
      View emptyLine = rootView.findViewById(id);
      if (emptyLine == null) {
        break missingId;
      }

      id = R.id.navigation_ll;
      LinearLayout navigationLayout = rootView.findViewById(id);
      if (navigationLayout == null) {
        break missingId;
      }

      // No lookup: the root itself is reused, and the cast throws ClassCastException if it is not
      // a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      return new ContainerLayoutBinding((RelativeLayout) rootView, addRl, addViewLayout,
          commonHorizontalLine, emptyLine, navigationLayout, rootContainer);
    }
    // Example: if empty_line is absent, add_rl, add_view_ll and common_horizontal_line pass, id
    // holds R.id.empty_line, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
