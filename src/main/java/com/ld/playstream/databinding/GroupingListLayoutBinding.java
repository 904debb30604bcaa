/*
 * Binds the grouping_list_layout tree to an object holding its FrameLayout root, TextViews at
 * grouping_name and grouping_size, and a plain View at line. Both inflate methods build the tree
 * and pass it to bind. bind looks up the three ids in order and either constructs the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GroupingListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView groupingName;

  @NonNull
  public final TextView groupingSize;

  /**
   * Unlike in GroupListLayoutBinding, the view at R.id.line is kept as a raw View here, with no
   * nested binding, so only View methods are available without a cast.
   */
  @NonNull
  public final View lineView;

  private GroupingListLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView groupingName, @NonNull TextView groupingSize, @NonNull View lineView) {
    this.rootView = rootView;
    this.groupingName = groupingName;
    this.groupingSize = groupingSize;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupingListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupingListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done separately, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.grouping_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupingListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.grouping_name;
      TextView groupingName = rootView.findViewById(id);
      if (groupingName == null) {
        break missingId;
      }

      id = R.id.grouping_size;
      TextView groupingSize = rootView.findViewById(id);
      if (groupingSize == null) {
        break missingId;
      }

      // The lookups stop at the first null. For example, if grouping_size is absent, this line is
      // never reached and the error names grouping_size.
      id = R.id.line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // This runs only after all three lookups return non-null. A root that is not a FrameLayout
      // makes the cast throw a ClassCastException.
      return new GroupingListLayoutBinding((FrameLayout) rootView, groupingName, groupingSize,
          lineView);
    }
    // id still holds the failed lookup, and getResourceName supplies its readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
