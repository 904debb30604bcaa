/*
 * Binds the virtual_mouse_view layout: a FrameLayout root and one DragFloatMouseView child found
 * by id. The inflate overloads produce the root and delegate to bind. bind returns the binding or
 * throws a NullPointerException naming the missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.DragFloatMouseView;

public final class VirtualMouseViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once by bind; this class configures nothing on the view.
   */
  @NonNull
  public final DragFloatMouseView mouseView;

  private VirtualMouseViewBinding(@NonNull FrameLayout rootView,
      @NonNull DragFloatMouseView mouseView) {
    this.rootView = rootView;
    this.mouseView = mouseView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualMouseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is unattached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualMouseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the FrameLayout root itself.
    View root = inflater.inflate(R.layout.virtual_mouse_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualMouseViewBinding bind(@NonNull View rootView) {
    // id stays in scope after the labeled block so the error path can name the failed lookup.
    int id;
    missingId: {
      id = R.id.mouse_view;
      // The result is cast to DragFloatMouseView on assignment; a view of another class with this
      // id throws ClassCastException.
      DragFloatMouseView mouseView = rootView.findViewById(id);
      if (mouseView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast.
      return new VirtualMouseViewBinding((FrameLayout) rootView, mouseView);
    }
    // Only mouse_view is searched, so it is always the id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
