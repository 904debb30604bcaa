/*
 * Binds the viewpager layout. inflate loads it and passes the root to bind, which finds the single
 * androidx ViewPager under vp_layout and wraps it with the ConstraintLayout root. If that view is
 * absent, bind throws with the id's resource name.
 */
package com.ld.mian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ld.mian.R;

/**
 * A view binding implementation for the {@code viewpager.xml} layout
 */
public final class ViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * An androidx.viewpager ViewPager, not ViewPager2.
   */
  @NonNull
  public final ViewPager vpLayout;

  private ViewpagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull ViewPager vpLayout) {
    this.rootLayout = rootLayout;
    this.vpLayout = vpLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; attachToParent true requires a non-null parent for addView
    // below.
    View root = inflater.inflate(R.layout.viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.vp_layout;
      ViewPager vpLayout = rootView.findViewById(id);
      if (vpLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewpagerBinding((ConstraintLayout) rootView, vpLayout);
    }
    // Reached only when vp_layout is missing, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
