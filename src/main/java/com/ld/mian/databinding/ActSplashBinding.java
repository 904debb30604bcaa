/*
 * Binds the act_splash layout. inflate loads it and hands the root to bind, which finds the
 * banner, the button and the dots indicator by id, in that order, and wraps them with the
 * RelativeLayout root. The first missing id stops the lookups and is reported by resource name in
 * a NullPointerException.
 */
package com.ld.mian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ld.mian.R;
import com.ruffian.library.widget.RTextView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * A view binding implementation for the {@code act_splash.xml} layout
 */
public final class ActSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final RTextView button;

  @NonNull
  public final DotsIndicator dotsIndicator;

  /**
   * Private; instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActSplashBinding(@NonNull RelativeLayout rootLayout, @NonNull BGABanner banner,
      @NonNull RTextView button, @NonNull DotsIndicator dotsIndicator) {
    this.rootLayout = rootLayout;
    this.banner = banner;
    this.button = button;
    this.dotsIndicator = dotsIndicator;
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
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand afterwards, so with attachToParent true a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.act_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSplashBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner;
      BGABanner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      // Looked up under R.id.btn even though the field is named button.
      id = R.id.btn;
      RTextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = rootView.findViewById(id);
      if (dotsIndicator == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new ActSplashBinding((RelativeLayout) rootView, banner, button, dotsIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
