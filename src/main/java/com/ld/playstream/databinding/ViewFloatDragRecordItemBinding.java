/*
 * Holds typed references to the view_float_drag_record_item layout under a FrameLayout root: a
 * draggable RLinearLayout, pause and stop RTextViews, an ImageView and a title text. inflate
 * creates the layout and passes its root to bind. bind resolves the five children by id in field
 * order and either returns the holder or throws naming the first child it could not find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class ViewFloatDragRecordItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RLinearLayout dragView;

  @NonNull
  public final RTextView pauseView;

  @NonNull
  public final ImageView redView;

  @NonNull
  public final RTextView stopView;

  @NonNull
  public final TextView titleView;

  private ViewFloatDragRecordItemBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout dragView, @NonNull RTextView pauseView, @NonNull ImageView redView,
      @NonNull RTextView stopView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.dragView = dragView;
    this.pauseView = pauseView;
    this.redView = redView;
    this.stopView = stopView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatDragRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatDragRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's FrameLayout root is returned, not parent; when
    // attachToParent is true, addView attaches it afterwards.
    View root = inflater.inflate(R.layout.view_float_drag_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatDragRecordItemBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource id.
    int id;
    // Each step writes id before its search, so the break leaves the failing view's id behind;
    // with pauseView and stopView both missing, pauseView is reported because it is searched
    // first.
    missingId: {
      id = R.id.dragView;
      // findViewById is generic, so its result is assigned to RLinearLayout directly; a view of
      // another class under this id would throw ClassCastException.
      RLinearLayout dragView = rootView.findViewById(id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.pauseView;
      RTextView pauseView = rootView.findViewById(id);
      if (pauseView == null) {
        break missingId;
      }

      id = R.id.redView;
      ImageView redView = rootView.findViewById(id);
      if (redView == null) {
        break missingId;
      }

      id = R.id.stopView;
      RTextView stopView = rootView.findViewById(id);
      if (stopView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new ViewFloatDragRecordItemBinding((FrameLayout) rootView, dragView, pauseView, redView,
          stopView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
