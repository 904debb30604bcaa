/*
 * Wraps the layout activity_select_palyer in one object with typed fields: a LinearLayout root
 * holding a back image, a grouping list, a new-grouping label, a no-grouping layout and a title
 * bar. Callers either call inflate, which builds the view tree and passes its root to bind, or
 * pass an already inflated root straight to bind. bind looks up all five child views by id and
 * builds the instance only after every lookup succeeds, so a returned binding never holds a null
 * field.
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
 * Immutable holder: each field is set once in the private constructor, and only bind calls that
 * constructor.
 */
public final class ActivitySelectPalyerBinding implements ViewBinding {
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

  private ActivitySelectPalyerBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
      @NonNull RecyclerView groupingRecycler, @NonNull TextView newGrouping,
      @NonNull LinearLayout noGroupingLayout, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.groupingRecycler = groupingRecycler;
    this.newGrouping = newGrouping;
    this.noGroupingLayout = noGroupingLayout;
    this.titleLayout = titleLayout;
  }

  /**
   * Returns the same root that bind received, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySelectPalyerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. Passing
   * parent to inflate while attachToRoot stays false lets the inflater build layout params for the
   * root from the parent, and the single addView call then does the attaching.
   */
  @NonNull
  public static ActivitySelectPalyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_palyer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPalyerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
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

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new ActivitySelectPalyerBinding((LinearLayout) rootView, backImg, groupingRecycler,
          newGrouping, noGroupingLayout, titleLayout);
    }
    // Example: if back_img is found but grouping_recycler is not, id still holds
    // R.id.grouping_recycler at the break, so the message names that entry in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
