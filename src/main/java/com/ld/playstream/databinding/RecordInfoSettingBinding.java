/*
 * Holds the views of the record_info_setting layout: a LinearLayout root and four item rows, each
 * wrapped in an ItemLayoutBinding. Both inflate overloads end in bind, and bind can also take a
 * view that is already inflated. It returns an instance only after every row has been found;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.projectcore.databinding.ItemLayoutBinding;

public final class RecordInfoSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ItemLayoutBinding launchTypeLayout;

  @NonNull
  public final ItemLayoutBinding loopIntervalLayout;

  @NonNull
  public final ItemLayoutBinding runningCountLayout;

  @NonNull
  public final ItemLayoutBinding speedTypeLayout;

  /**
   * Private so that instances come only from bind, after every view has been checked.
   */
  private RecordInfoSettingBinding(@NonNull LinearLayout root,
      @NonNull ItemLayoutBinding launchTypeLayout, @NonNull ItemLayoutBinding loopIntervalLayout,
      @NonNull ItemLayoutBinding runningCountLayout, @NonNull ItemLayoutBinding speedTypeLayout) {
    this.root = root;
    this.launchTypeLayout = launchTypeLayout;
    this.loopIntervalLayout = loopIntervalLayout;
    this.runningCountLayout = runningCountLayout;
    this.speedTypeLayout = speedTypeLayout;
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
  public static RecordInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive layout params
    // from it; attaching happens below, so a null parent with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.record_info_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordInfoSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the first missing view: if
    // loop_interval_layout is absent, id stays R.id.loop_interval_layout and the last two rows are
    // never searched.
    missingId: {
      id = R.id.launch_type_layout;
      View launchTypeLayout = rootView.findViewById(id);
      if (launchTypeLayout == null) {
        break missingId;
      }
      ItemLayoutBinding binding_launchTypeLayout = ItemLayoutBinding.bind(launchTypeLayout);

      id = R.id.loop_interval_layout;
      View loopIntervalLayout = rootView.findViewById(id);
      if (loopIntervalLayout == null) {
        break missingId;
      }
      ItemLayoutBinding binding_loopIntervalLayout = ItemLayoutBinding.bind(loopIntervalLayout);

      id = R.id.running_count_layout;
      View runningCountLayout = rootView.findViewById(id);
      if (runningCountLayout == null) {
        break missingId;
      }
      ItemLayoutBinding binding_runningCountLayout = ItemLayoutBinding.bind(runningCountLayout);

      id = R.id.speed_type_layout;
      View speedTypeLayout = rootView.findViewById(id);
      if (speedTypeLayout == null) {
        break missingId;
      }
      ItemLayoutBinding binding_speedTypeLayout = ItemLayoutBinding.bind(speedTypeLayout);

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      return new RecordInfoSettingBinding((LinearLayout) rootView, binding_launchTypeLayout,
          binding_loopIntervalLayout, binding_runningCountLayout, binding_speedTypeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
