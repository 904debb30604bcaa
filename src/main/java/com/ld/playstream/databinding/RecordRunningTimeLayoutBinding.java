/*
 * Holds the views of the record_running_time_layout layout: a LinearLayout root with a
 * running-count row, a forever row, a time row and a TimeWheelLayout from the wheelpicker library.
 * inflate always ends in bind, which looks up nine ids in declaration order and constructs the
 * holder only when every one is present. The first id not found stops the search and is reported
 * through a NullPointerException carrying its resource name.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.ld.playstream.R;

public final class RecordRunningTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText runningCountEdit;

  @NonNull
  public final RelativeLayout runningCountLayout;

  @NonNull
  public final ImageView runningCountSelect;

  @NonNull
  public final LinearLayout foreverLayout;

  @NonNull
  public final ImageView foreverSelect;

  /**
   * Typed as TextView, so bind accepts any TextView under record_running_time_edit, not only an
   * EditText.
   */
  @NonNull
  public final TextView timeEdit;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final ImageView timeSelect;

  @NonNull
  public final TimeWheelLayout timeWheelLayout;

  /**
   * Private; every argument has already been checked non-null by bind.
   */
  private RecordRunningTimeLayoutBinding(@NonNull LinearLayout root,
      @NonNull EditText runningCountEdit, @NonNull RelativeLayout runningCountLayout,
      @NonNull ImageView runningCountSelect, @NonNull LinearLayout foreverLayout,
      @NonNull ImageView foreverSelect, @NonNull TextView timeEdit,
      @NonNull RelativeLayout timeLayout, @NonNull ImageView timeSelect,
      @NonNull TimeWheelLayout timeWheelLayout) {
    this.root = root;
    this.runningCountEdit = runningCountEdit;
    this.runningCountLayout = runningCountLayout;
    this.runningCountSelect = runningCountSelect;
    this.foreverLayout = foreverLayout;
    this.foreverSelect = foreverSelect;
    this.timeEdit = timeEdit;
    this.timeLayout = timeLayout;
    this.timeSelect = timeSelect;
    this.timeWheelLayout = timeWheelLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static RecordRunningTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordRunningTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.record_running_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordRunningTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The running-count and running-time ids are shared with record_interval_setting; lookups
      // are limited to rootView's subtree, so the two layouts do not see each other's views.
      id = R.id.record_running_count_edit;
      EditText runningCountEdit = rootView.findViewById(id);
      if (runningCountEdit == null) {
        break missingId;
      }

      id = R.id.record_running_count_layout;
      RelativeLayout runningCountLayout = rootView.findViewById(id);
      if (runningCountLayout == null) {
        break missingId;
      }

      id = R.id.record_running_count_select;
      ImageView runningCountSelect = rootView.findViewById(id);
      if (runningCountSelect == null) {
        break missingId;
      }

      // foreverLayout is a LinearLayout, unlike the RelativeLayout rows; a view with this id of
      // another type fails the assignment with ClassCastException rather than the missing-view
      // error.
      id = R.id.record_running_forever_layout;
      LinearLayout foreverLayout = rootView.findViewById(id);
      if (foreverLayout == null) {
        break missingId;
      }

      id = R.id.record_running_forever_select;
      ImageView foreverSelect = rootView.findViewById(id);
      if (foreverSelect == null) {
        break missingId;
      }

      id = R.id.record_running_time_edit;
      TextView timeEdit = rootView.findViewById(id);
      if (timeEdit == null) {
        break missingId;
      }

      id = R.id.record_running_time_layout;
      RelativeLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.record_running_time_select;
      ImageView timeSelect = rootView.findViewById(id);
      if (timeSelect == null) {
        break missingId;
      }

      // Unlike the others this id has no record_ prefix; it is still required, so a layout without
      // it fails at the end, after all eight earlier lookups succeeded.
      id = R.id.timeWheelLayout;
      TimeWheelLayout timeWheelLayout = rootView.findViewById(id);
      if (timeWheelLayout == null) {
        break missingId;
      }

      return new RecordRunningTimeLayoutBinding((LinearLayout) rootView, runningCountEdit,
          runningCountLayout, runningCountSelect, foreverLayout, foreverSelect, timeEdit, timeLayout,
          timeSelect, timeWheelLayout);
    }
    // Reached only from a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
