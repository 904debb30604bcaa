/*
 * Binds the item_tool_record_mergelist layout, a LinearLayout root, to a file name text and a
 * selection image. bind looks up record_file_name and then record_merge_select, and builds the
 * binding only when both exist. Both inflate overloads route through bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemToolRecordMergelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView mergeSelect;

  private ItemToolRecordMergelistBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileName, @NonNull ImageView mergeSelect) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.mergeSelect = mergeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordMergelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordMergelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent only shapes the root's layout params. The addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_record_mergelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordMergelistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.record_file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.record_merge_select;
      ImageView mergeSelect = rootView.findViewById(id);
      if (mergeSelect == null) {
        break missingId;
      }

      return new ItemToolRecordMergelistBinding((LinearLayout) rootView, fileName, mergeSelect);
    }
    // Reached only on a failed lookup, and id names that view. For example, a row missing
    // record_merge_select reports that ID even though record_file_name was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
