/*
 * Wraps the view_float_drag_record layout, whose root is an OperateRecordView that is also exposed
 * as floatDragRecord. Both inflate overloads pass the inflated root to bind, which rejects null
 * and casts it. The holder does no child lookups and keeps nothing beyond that one view.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.record.OperateRecordView;

public final class ViewFloatDragRecordBinding implements ViewBinding {
  @NonNull
  private final OperateRecordView rootView;

  @NonNull
  public final OperateRecordView floatDragRecord;

  private ViewFloatDragRecordBinding(@NonNull OperateRecordView rootView,
      @NonNull OperateRecordView floatDragRecord) {
    this.rootView = rootView;
    this.floatDragRecord = floatDragRecord;
  }

  @Override
  @NonNull
  public OperateRecordView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the OperateRecordView root that bind casts;
    // addView attaches it to parent only when requested.
    View root = inflater.inflate(R.layout.view_float_drag_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragRecordBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view class.
    OperateRecordView floatDragRecord = (OperateRecordView) rootView;

    return new ViewFloatDragRecordBinding((OperateRecordView) rootView, floatDragRecord);
  }
}
