/*
 * Binds the guide_item layout: a FrameLayout root and nine child views, among them two ImageViews
 * and a LinearLayout container, exposed as final fields. Either inflate overload creates the tree
 * and delegates to bind. bind resolves every child in one pass and throws rather than leave a
 * field null. Fields and the root are fixed at construction, so one instance belongs to one
 * inflated tree.
 */
package com.ld.playstream.databinding;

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

import com.ld.playstream.R;

/** A view binding class for the view {@code guide_item.xml}. */
public final class GuideItemBinding implements ViewBinding {
  /** The root view of {@code guide_item.xml}. */
  private final FrameLayout root;

  public final TextView exitGuide;

  public final TextView guideBtn;

  public final TextView guideDesc;

  public final ImageView guideImg;

  public final TextView installBtn;

  public final ImageView ivBack;

  public final TextView lastGuide;

  /**
   * Typed as LinearLayout; the assignment in bind casts whatever view carries last_guide_container
   * to this type.
   */
  public final LinearLayout lastGuideContainer;

  public final TextView scanLogin;

  private GuideItemBinding(@NonNull FrameLayout root, @NonNull TextView exitGuide,
      @NonNull TextView guideBtn, @NonNull TextView guideDesc, @NonNull ImageView guideImg,
      @NonNull TextView installBtn, @NonNull ImageView ivBack, @NonNull TextView lastGuide,
      @NonNull LinearLayout lastGuideContainer, @NonNull TextView scanLogin) {
    this.root = root;
    this.exitGuide = exitGuide;
    this.guideBtn = guideBtn;
    this.guideDesc = guideDesc;
    this.guideImg = guideImg;
    this.installBtn = installBtn;
    this.ivBack = ivBack;
    this.lastGuide = lastGuide;
    this.lastGuideContainer = lastGuideContainer;
    this.scanLogin = scanLogin;
  }

  /**
   * Returns the same object as getRootLayout; this override serves the ViewBinding interface,
   * which only promises a View.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static GuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to LayoutInflater.inflate stays false in both branches. When
    // attachToParent is true, the root is added with addView afterwards, after LayoutParams were
    // built from parent.
    View root = inflater.inflate(R.layout.guide_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each step sets id before its lookup, so a break always leaves id on the view that was
    // missing. For example, a missing iv_back means exit_guide through install_btn were found
    // first.
    missingId: {
      id = R.id.exit_guide;
      TextView exitGuide = rootView.findViewById(id);
      if (exitGuide == null) {
        break missingId;
      }

      id = R.id.guide_btn;
      TextView guideBtn = rootView.findViewById(id);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.guide_desc;
      TextView guideDesc = rootView.findViewById(id);
      if (guideDesc == null) {
        break missingId;
      }

      id = R.id.guide_img;
      ImageView guideImg = rootView.findViewById(id);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.install_btn;
      TextView installBtn = rootView.findViewById(id);
      if (installBtn == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.last_guide;
      TextView lastGuide = rootView.findViewById(id);
      if (lastGuide == null) {
        break missingId;
      }

      id = R.id.last_guide_container;
      LinearLayout lastGuideContainer = rootView.findViewById(id);
      if (lastGuideContainer == null) {
        break missingId;
      }

      id = R.id.scan_login;
      TextView scanLogin = rootView.findViewById(id);
      if (scanLogin == null) {
        break missingId;
      }

      // The lookups above do not check the root cast to FrameLayout; a layout with another root
      // type fails here with ClassCastException.
      return new GuideItemBinding((FrameLayout) rootView, exitGuide, guideBtn, guideDesc, guideImg,
          installBtn, ivBack, lastGuide, lastGuideContainer, scanLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
