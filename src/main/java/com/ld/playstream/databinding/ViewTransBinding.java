/*
 * Binds the view_trans layout: a LinearLayout root and one LinearLayout child found by id. The
 * inflate overloads produce the root and delegate to bind. bind either returns the binding or
 * throws a NullPointerException naming the missing child id.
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

public final class ViewTransBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wakeUpContainer;

  private ViewTransBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout wakeUpContainer) {
    this.rootView = rootView;
    this.wakeUpContainer = wakeUpContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTransBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps root the layout's own LinearLayout, which bind casts; attachment happens
    // separately below.
    View root = inflater.inflate(R.layout.view_trans, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTransBinding bind(@NonNull View rootView) {
    // The labeled block lets a failed lookup skip to the error path while id still holds the
    // missing view's id.
    int id;
    missingId: {
      id = R.id.wake_up_container;
      LinearLayout wakeUpContainer = rootView.findViewById(id);
      if (wakeUpContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewTransBinding((LinearLayout) rootView, wakeUpContainer);
    }
    // Only wake_up_container can fail here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
