/*
 * Binds the item_tool_record_mergelist_edit layout to six children: a file name text, a selection
 * image, and a delay layout with add and remove images around an editable time value. Unlike the
 * other bindings here, the root is kept as a plain View, so getRoot makes no promise about the
 * root's type. bind resolves each child in order and throws an error naming the first missing ID.
 * Both inflate overloads end in bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemToolRecordMergelistEditBinding implements ViewBinding {
  /**
   * Held as View and never cast, so any root type in the layout is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final LinearLayout delayLayout;

  @NonNull
  public final ImageView mergeSelect;

  @NonNull
  public final ImageView timeAdd;

  @NonNull
  public final ImageView timeRemove;

  @NonNull
  public final EditText timeValue;

  private ItemToolRecordMergelistEditBinding(@NonNull View rootView, @NonNull TextView fileName,
      @NonNull LinearLayout delayLayout, @NonNull ImageView mergeSelect,
      @NonNull ImageView timeAdd, @NonNull ImageView timeRemove, @NonNull EditText timeValue) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.delayLayout = delayLayout;
    this.mergeSelect = mergeSelect;
    this.timeAdd = timeAdd;
    this.timeRemove = timeRemove;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordMergelistEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordMergelistEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, since attachToRoot is false. Attaching happens by
    // hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_record_mergelist_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordMergelistEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.record_file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.record_merge_delay_layout;
      LinearLayout delayLayout = rootView.findViewById(id);
      if (delayLayout == null) {
        break missingId;
      }

      id = R.id.record_merge_select;
      ImageView mergeSelect = rootView.findViewById(id);
      if (mergeSelect == null) {
        break missingId;
      }

      id = R.id.record_time_add;
      ImageView timeAdd = rootView.findViewById(id);
      if (timeAdd == null) {
        break missingId;
      }

      id = R.id.record_time_remove;
      ImageView timeRemove = rootView.findViewById(id);
      if (timeRemove == null) {
        break missingId;
      }

      id = R.id.record_time_value;
      EditText timeValue = rootView.findViewById(id);
      if (timeValue == null) {
        break missingId;
      }

      // rootView is passed without a cast, so this call cannot fail with ClassCastException. Only
      // the missing-view error can stop bind.
      return new ItemToolRecordMergelistEditBinding(rootView, fileName, delayLayout, mergeSelect,
          timeAdd, timeRemove, timeValue);
    }
    // id still holds the ID of the lookup that returned null. For example, it is record_time_value
    // if only the edit text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
