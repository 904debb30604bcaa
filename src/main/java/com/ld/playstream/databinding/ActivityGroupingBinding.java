/*
 * Binds the activity_grouping layout, exposing the back image, grouping list, new-grouping text,
 * no-grouping layout and title bar under a LinearLayout root. inflate creates the view tree and
 * delegates to bind. bind fetches the five children in declaration order and either builds the
 * binding or throws a NullPointerException naming the first id it could not find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * Holds only references; it sets no listeners or data on the views.
 */
public final class ActivityGroupingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RecyclerView groupingRecycler;

  @NonNull
  public final TextView newGrouping;

  @NonNull
  public final LinearLayout noGroupingLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Private; bind is the only caller and calls it only after all five lookups succeed.
   */
  private ActivityGroupingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
      @NonNull RecyclerView groupingRecycler, @NonNull TextView newGrouping,
      @NonNull LinearLayout noGroupingLayout, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.groupingRecycler = groupingRecycler;
    this.newGrouping = newGrouping;
    this.noGroupingLayout = noGroupingLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; attachment is the explicit
    // addView below.
    View root = inflater.inflate(R.layout.activity_grouping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      // Five lookups run in order: back_img, grouping_recycler, new_grouping, no_grouping_layout,
      // title_layout. For example, with only title_layout absent, the first four succeed and the
      // message names title_layout.
      id = R.id.back_img;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.grouping_recycler;
      RecyclerView groupingRecycler = rootView.findViewById(id);
      if (groupingRecycler == null) {
        break missingId;
      }

      id = R.id.new_grouping;
      TextView newGrouping = rootView.findViewById(id);
      if (newGrouping == null) {
        break missingId;
      }

      id = R.id.no_grouping_layout;
      LinearLayout noGroupingLayout = rootView.findViewById(id);
      if (noGroupingLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a differently typed root throws ClassCastException instead
      // of the missing-view error.
      return new ActivityGroupingBinding((LinearLayout) rootView, backImg, groupingRecycler,
          newGrouping, noGroupingLayout, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
