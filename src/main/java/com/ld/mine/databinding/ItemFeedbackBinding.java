/*
 * Holds typed references to the views of the item_feedback layout. inflate builds the tree and
 * passes its root to bind. bind looks up five required views in a fixed order and, on the first
 * one missing, throws a NullPointerException naming its resource. The root itself must be a
 * LinearLayout, which is checked by a cast only after every lookup has succeeded.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class ItemFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.add, the same id name that ItemFeedbackAddBinding binds alone. Because
   * findViewById searches the whole subtree under the root, the id only has to exist somewhere
   * below it.
   */
  @NonNull
  public final ImageView add;

  @NonNull
  public final FrameLayout addContainer;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView image;

  /**
   * Looked up under R.id.item_container, so the field and id names differ.
   */
  @NonNull
  public final FrameLayout itemContainer;

  /**
   * Private; bind is the only caller and passes every view already checked for null.
   */
  private ItemFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull FrameLayout addContainer, @NonNull ImageView close, @NonNull ImageView image,
      @NonNull FrameLayout itemContainer) {
    this.rootView = rootView;
    this.add = add;
    this.addContainer = addContainer;
    this.close = close;
    this.image = image;
    this.itemContainer = itemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only shapes LayoutParams, and the manual
    // addView below requires it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // On a failed lookup, id is left at the missing view's id and control jumps past the block to
    // the throw.
    missingId: {
      id = R.id.add;
      ImageView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addContainer;
      FrameLayout addContainer = rootView.findViewById(id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_container;
      FrameLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all five lookups succeed.
      return new ItemFeedbackBinding((LinearLayout) rootView, add, addContainer, close, image,
          itemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
