/*
 * Binds the pop_windows_vertical layout, a FrameLayout root holding a back view, a line_recy view
 * and a RecyclerView. The root is exposed both through getRoot and as rootContainer, and both
 * point at the same object. Inflation and binding share one path: inflate builds the view tree and
 * hands it to bind, which resolves the three children by id and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class PopWindowsVerticalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View back;

  @NonNull
  public final View lineRecy;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootContainer;

  private PopWindowsVerticalBinding(@NonNull FrameLayout rootView, @NonNull View back,
      @NonNull View lineRecy, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.back = back;
    this.lineRecy = lineRecy;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowsVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_windows_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowsVerticalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      // back and lineRecy are kept as plain View, so no cast can fail for them, whatever widget
      // type the layout uses.
      View back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.line_recy;
      View lineRecy = rootView.findViewById(id);
      if (lineRecy == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Only recyclerView is cast, so an element with this id that is not a RecyclerView throws
      // ClassCastException.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootContainer is the root itself rather than a lookup, so it cannot be missing; it is the
      // same instance that getRoot returns.
      FrameLayout rootContainer = (FrameLayout) rootView;

      return new PopWindowsVerticalBinding((FrameLayout) rootView, back, lineRecy, recyclerView,
          rootContainer);
    }
    // Reached only through break missingId, when id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
