/*
 * Binds the pop_device_land layout, whose LinearLayout root contains five layout_* containers,
 * five RecyclerViews and a set of buttons, labels and back controls, and hands them to callers as
 * typed final fields. Inflate either stands alone or adds the result to a parent. Both paths, and
 * any direct caller, then go through bind, which looks up twenty-seven ids in a fixed order and
 * constructs the instance only when all are found. The remaining field, rootLayout, is the root
 * view itself, so a successful bind leaves no null references and getRoot and rootLayout share one
 * object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PopDeviceLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as plain View, so any widget type declared under R.id.back is accepted; code needing a
   * specific subclass must cast it itself.
   */
  @NonNull
  public final View back;

  @NonNull
  public final View closeArea;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView deviceName;

  /**
   * ivBackMerge and ivBackRecord are FrameLayouts, while ivBackSwitch and ivBackSync are
   * ImageButtons. The assignment from findViewById casts to the declared field type, so a layout
   * using another class for any of these ids fails bind with ClassCastException.
   */
  @NonNull
  public final FrameLayout ivBackMerge;

  @NonNull
  public final FrameLayout ivBackRecord;

  @NonNull
  public final ImageButton ivBackSwitch;

  @NonNull
  public final ImageButton ivBackSync;

  @NonNull
  public final LinearLayout layoutMerge;

  /**
   * This is the only layout_* container typed as RLinearLayout; the others are plain LinearLayout,
   * and the XML must match each type for bind to pass.
   */
  @NonNull
  public final RLinearLayout layoutNormal;

  @NonNull
  public final LinearLayout layoutRecord;

  @NonNull
  public final LinearLayout layoutSwitch;

  @NonNull
  public final LinearLayout layoutSync;

  @NonNull
  public final RTextView mergeRecord;

  @NonNull
  public final TextView mergeStart;

  @NonNull
  public final RTextView recordMergeCancel;

  @NonNull
  public final TextView recordMergeSure;

  /**
   * None of the five RecyclerViews gets an adapter or layout manager here; they stay unconfigured
   * until a caller sets them.
   */
  @NonNull
  public final RecyclerView recyclerViewMergeEdit;

  @NonNull
  public final RecyclerView recyclerViewNormal;

  @NonNull
  public final RecyclerView recyclerViewRecord;

  @NonNull
  public final RecyclerView recyclerViewSwitch;

  @NonNull
  public final RecyclerView recyclerViewSync;

  /**
   * Refers to the same object as rootView; it is never searched by id, so it can never be the id
   * named in the missing-view error.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView startRecord;

  @NonNull
  public final RTextView startSync;

  @NonNull
  public final FrameLayout stepRecord;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private PopDeviceLandBinding(@NonNull LinearLayout rootView, @NonNull View back,
      @NonNull View closeArea, @NonNull LinearLayout container, @NonNull TextView deviceName,
      @NonNull FrameLayout ivBackMerge, @NonNull FrameLayout ivBackRecord,
      @NonNull ImageButton ivBackSwitch, @NonNull ImageButton ivBackSync,
      @NonNull LinearLayout layoutMerge, @NonNull RLinearLayout layoutNormal,
      @NonNull LinearLayout layoutRecord, @NonNull LinearLayout layoutSwitch,
      @NonNull LinearLayout layoutSync, @NonNull RTextView mergeRecord,
      @NonNull TextView mergeStart, @NonNull RTextView recordMergeCancel,
      @NonNull TextView recordMergeSure, @NonNull RecyclerView recyclerViewMergeEdit,
      @NonNull RecyclerView recyclerViewNormal, @NonNull RecyclerView recyclerViewRecord,
      @NonNull RecyclerView recyclerViewSwitch, @NonNull RecyclerView recyclerViewSync,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout selectAll,
      @NonNull ImageView selectIcon, @NonNull TextView startRecord, @NonNull RTextView startSync,
      @NonNull FrameLayout stepRecord) {
    // Only stores references; no listeners, text or visibility are set, so every view keeps the
    // state the layout declared.
    this.rootView = rootView;
    this.back = back;
    this.closeArea = closeArea;
    this.container = container;
    this.deviceName = deviceName;
    this.ivBackMerge = ivBackMerge;
    this.ivBackRecord = ivBackRecord;
    this.ivBackSwitch = ivBackSwitch;
    this.ivBackSync = ivBackSync;
    this.layoutMerge = layoutMerge;
    this.layoutNormal = layoutNormal;
    this.layoutRecord = layoutRecord;
    this.layoutSwitch = layoutSwitch;
    this.layoutSync = layoutSync;
    this.mergeRecord = mergeRecord;
    this.mergeStart = mergeStart;
    this.recordMergeCancel = recordMergeCancel;
    this.recordMergeSure = recordMergeSure;
    this.recyclerViewMergeEdit = recyclerViewMergeEdit;
    this.recyclerViewNormal = recyclerViewNormal;
    this.recyclerViewRecord = recyclerViewRecord;
    this.recyclerViewSwitch = recyclerViewSwitch;
    this.recyclerViewSync = recyclerViewSync;
    this.rootLayout = rootLayout;
    this.selectAll = selectAll;
    this.selectIcon = selectIcon;
    this.startRecord = startRecord;
    this.startSync = startSync;
    this.stepRecord = stepRecord;
  }

  /**
   * Returns the inflated LinearLayout itself; when inflate attached it to a parent, this is the
   * added child, not that parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDeviceLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDeviceLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters and root stays the
    // inflated view that bind must search.
    View root = inflater.inflate(R.layout.pop_device_land, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so if a required id is missing the view is already in the
      // parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDeviceLandBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow this fixed order and the first null ends them. If device_name and
      // step_record were both absent, id would still hold device_name at the break, so only that
      // name is reported.
      id = R.id.back;
      View back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close_area;
      View closeArea = rootView.findViewById(id);
      if (closeArea == null) {
        break missingId;
      }

      // This is a child LinearLayout found under R.id.container. It is distinct from rootView
      // unless the root itself carries that id, since findViewById also checks the view it is
      // called on.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_back_merge;
      FrameLayout ivBackMerge = rootView.findViewById(id);
      if (ivBackMerge == null) {
        break missingId;
      }

      id = R.id.iv_back_record;
      FrameLayout ivBackRecord = rootView.findViewById(id);
      if (ivBackRecord == null) {
        break missingId;
      }

      id = R.id.iv_back_switch;
      ImageButton ivBackSwitch = rootView.findViewById(id);
      if (ivBackSwitch == null) {
        break missingId;
      }

      id = R.id.iv_back_sync;
      ImageButton ivBackSync = rootView.findViewById(id);
      if (ivBackSync == null) {
        break missingId;
      }

      id = R.id.layout_merge;
      LinearLayout layoutMerge = rootView.findViewById(id);
      if (layoutMerge == null) {
        break missingId;
      }

      id = R.id.layout_normal;
      RLinearLayout layoutNormal = rootView.findViewById(id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.layout_record;
      LinearLayout layoutRecord = rootView.findViewById(id);
      if (layoutRecord == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      LinearLayout layoutSwitch = rootView.findViewById(id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_sync;
      LinearLayout layoutSync = rootView.findViewById(id);
      if (layoutSync == null) {
        break missingId;
      }

      id = R.id.merge_record;
      RTextView mergeRecord = rootView.findViewById(id);
      if (mergeRecord == null) {
        break missingId;
      }

      id = R.id.merge_start;
      TextView mergeStart = rootView.findViewById(id);
      if (mergeStart == null) {
        break missingId;
      }

      id = R.id.record_merge_cancel;
      RTextView recordMergeCancel = rootView.findViewById(id);
      if (recordMergeCancel == null) {
        break missingId;
      }

      id = R.id.record_merge_sure;
      TextView recordMergeSure = rootView.findViewById(id);
      if (recordMergeSure == null) {
        break missingId;
      }

      id = R.id.recycler_view_merge_edit;
      RecyclerView recyclerViewMergeEdit = rootView.findViewById(id);
      if (recyclerViewMergeEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view_normal;
      RecyclerView recyclerViewNormal = rootView.findViewById(id);
      if (recyclerViewNormal == null) {
        break missingId;
      }

      id = R.id.recycler_view_record;
      RecyclerView recyclerViewRecord = rootView.findViewById(id);
      if (recyclerViewRecord == null) {
        break missingId;
      }

      id = R.id.recycler_view_switch;
      RecyclerView recyclerViewSwitch = rootView.findViewById(id);
      if (recyclerViewSwitch == null) {
        break missingId;
      }

      id = R.id.recycler_view_sync;
      RecyclerView recyclerViewSync = rootView.findViewById(id);
      if (recyclerViewSync == null) {
        break missingId;
      }

      // Taken from the root without a lookup; since it cannot break out, its position among the
      // checks does not affect which id an error reports.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.select_all;
      LinearLayout selectAll = rootView.findViewById(id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_icon;
      ImageView selectIcon = rootView.findViewById(id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.start_record;
      TextView startRecord = rootView.findViewById(id);
      if (startRecord == null) {
        break missingId;
      }

      id = R.id.start_sync;
      RTextView startSync = rootView.findViewById(id);
      if (startSync == null) {
        break missingId;
      }

      id = R.id.step_record;
      FrameLayout stepRecord = rootView.findViewById(id);
      if (stepRecord == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. Arguments must follow the
      // constructor's parameter order exactly, because many neighbours share a type and a swap
      // would still compile while binding the wrong view.
      return new PopDeviceLandBinding((LinearLayout) rootView, back, closeArea, container,
          deviceName, ivBackMerge, ivBackRecord, ivBackSwitch, ivBackSync, layoutMerge, layoutNormal,
          layoutRecord, layoutSwitch, layoutSync, mergeRecord, mergeStart, recordMergeCancel,
          recordMergeSure, recyclerViewMergeEdit, recyclerViewNormal, recyclerViewRecord,
          recyclerViewSwitch, recyclerViewSync, rootLayout, selectAll, selectIcon, startRecord,
          startSync, stepRecord);
    }
    // id still holds the value set just before the break, which is the first missing view;
    // getResourceName expands it to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
