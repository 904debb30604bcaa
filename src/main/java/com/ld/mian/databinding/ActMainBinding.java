/*
 * Binds the act_main layout to typed view fields. inflate loads the layout and passes its root to
 * bind, which looks up each required child by id. bind then builds the binding, or throws with the
 * name of the first missing id. The root LinearLayout doubles as contentLayout, so the two fields
 * refer to the same view.
 */
package com.ld.mian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ld.mian.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * A view binding implementation for the {@code act_main.xml} layout
 */
public final class ActMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Same object as rootLayout; bind casts the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActMainBinding(@NonNull LinearLayout rootLayout, @NonNull MagicIndicator magicIndicator,
      @NonNull LinearLayout contentLayout, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.magicIndicator = magicIndicator;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned root is the layout's own root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.act_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMainBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id holding that view's id; success returns inside the
    // block.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActMainBinding((LinearLayout) rootView, magicIndicator, contentLayout, viewPager);
    }
    // getResourceName turns the numeric id into a full package:type/entry resource name for the
    // message, so a missing view_pager is reported by name rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
