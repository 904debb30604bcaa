/*
 * Holds the views of the record_loop_interval_layout layout: a LinearLayout root, an interval
 * EditText, its RelativeLayout container and an ImageView. bind, reached directly or through
 * either inflate overload, resolves the three ids and builds the holder only when all exist,
 * otherwise throwing a NullPointerException naming the missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class RecordLoopIntervalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText intervalEdit;

  @NonNull
  public final RelativeLayout intervalLayout;

  @NonNull
  public final ImageView intervalSelect;

  private RecordLoopIntervalLayoutBinding(@NonNull LinearLayout root,
      @NonNull EditText intervalEdit, @NonNull RelativeLayout intervalLayout,
      @NonNull ImageView intervalSelect) {
    this.root = root;
    this.intervalEdit = intervalEdit;
    this.intervalLayout = intervalLayout;
    this.intervalSelect = intervalSelect;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, exposed as View for the ViewBinding interface.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static RecordLoopIntervalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordLoopIntervalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_loop_interval_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordLoopIntervalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break reports that one: a layout lacking only
    // record_loop_interval_select yields an error naming it, after the edit and container were
    // found.
    missingId: {
      id = R.id.record_loop_interval_edit;
      EditText intervalEdit = rootView.findViewById(id);
      if (intervalEdit == null) {
        break missingId;
      }

      id = R.id.record_loop_interval_layout;
      RelativeLayout intervalLayout = rootView.findViewById(id);
      if (intervalLayout == null) {
        break missingId;
      }

      id = R.id.record_loop_interval_select;
      ImageView intervalSelect = rootView.findViewById(id);
      if (intervalSelect == null) {
        break missingId;
      }

      return new RecordLoopIntervalLayoutBinding((LinearLayout) rootView, intervalEdit,
          intervalLayout, intervalSelect);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
