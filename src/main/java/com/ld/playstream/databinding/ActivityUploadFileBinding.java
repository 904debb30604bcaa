/*
 * Wraps the layout activity_upload_file, whose LinearLayout root holds a header, a search-result
 * layout, a tab strip, a space label and a ViewPager, in typed fields. inflate builds the tree and
 * hands its root to bind; bind can also take a root that was inflated elsewhere. bind resolves the
 * five children in a fixed order and throws on the first one it cannot find, so a returned
 * instance has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ld.playstream.R;

/**
 * Holds direct references to the found views, so later reads cost no further findViewById
 * searches.
 */
public final class ActivityUploadFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout searchResultLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvSpace;

  @NonNull
  public final ViewPager viewPager;

  private ActivityUploadFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull LinearLayout searchResultLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView tvSpace, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.header = header;
    this.searchResultLayout = searchResultLayout;
    this.tabLayout = tabLayout;
    this.tvSpace = tvSpace;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; layout params declared on the root element
   * are not applied.
   */
  @NonNull
  public static ActivityUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so the two arguments must be given
   * together. The parent is still passed to inflate so the root's layout params are built for that
   * container.
   */
  @NonNull
  public static ActivityUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadFileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      LinearLayout searchResultLayout = rootView.findViewById(id);
      if (searchResultLayout == null) {
        break missingId;
      }

      // The field tabLayout is looked up under the id tab, and viewPager under viewpager, so the
      // layout must keep those exact ids.
      id = R.id.tab;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_space;
      TextView tvSpace = rootView.findViewById(id);
      if (tvSpace == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // already passed.
      return new ActivityUploadFileBinding((LinearLayout) rootView, header, searchResultLayout,
          tabLayout, tvSpace, viewPager);
    }
    // The message names the first absent id in lookup order; with tab missing it names tab even if
    // viewpager is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
