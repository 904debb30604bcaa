/*
 * Binds home_guide_view: a FrameLayout root holding a ViewPager2 plus header, back and exit
 * controls, seven children in all. inflate builds the tree and calls bind. bind checks each id in
 * field order and constructs the object only when all seven are present.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ld.playstream.R;

/** A view binding class for the view {@code home_guide_view.xml}. */
public final class HomeGuideViewBinding implements ViewBinding {
  /** The root view of {@code home_guide_view.xml}. */
  private final FrameLayout root;

  public final LinearLayout back;

  public final FrameLayout exit;

  public final TextView exitGuide;

  public final LinearLayout header;

  public final ImageView ivBack;

  public final TextView pre;

  /**
   * ViewPager2 is from AndroidX; this binding stores it but sets no adapter on it.
   */
  public final ViewPager2 viewPager;

  private HomeGuideViewBinding(@NonNull FrameLayout root, @NonNull LinearLayout back,
      @NonNull FrameLayout exit, @NonNull TextView exitGuide, @NonNull LinearLayout header,
      @NonNull ImageView ivBack, @NonNull TextView pre, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.back = back;
    this.exit = exit;
    this.exitGuide = exitGuide;
    this.header = header;
    this.ivBack = ivBack;
    this.pre = pre;
    this.viewPager = viewPager;
  }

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
  public static HomeGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutParams come from the container, while
    // attaching stays in the branch below. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.home_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeGuideViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Labeled block: every failed lookup breaks out with id set, and the return at its end is the
    // only other way out. If view_pager alone is absent, six lookups succeed and the message names
    // view_pager.
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.exit;
      FrameLayout exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.exit_guide;
      TextView exitGuide = rootView.findViewById(id);
      if (exitGuide == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pre;
      TextView pre = rootView.findViewById(id);
      if (pre == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeGuideViewBinding((FrameLayout) rootView, back, exit, exitGuide, header, ivBack,
          pre, viewPager);
    }
    // getResourceName yields the package:type/entry form of id, so the error shows the id's name,
    // not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
