/*
 * Binds the pop_debug_info layout to a FrameLayout root holding a TextView with id content. bind
 * resolves that TextView and then reuses the root itself as the container field. Only one id can
 * be missing, and rootView and container refer to the same object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class PopDebugInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Same instance as the one returned by getRoot; it is never searched by id, so it cannot cause
   * the missing-view exception.
   */
  @NonNull
  public final FrameLayout container;

  private PopDebugInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView content,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDebugInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // This cast runs after the content lookup, so a missing content id is reported first. If
      // content is found but the root is not a FrameLayout, the result is ClassCastException
      // instead.
      FrameLayout container = (FrameLayout) rootView;

      return new PopDebugInfoBinding((FrameLayout) rootView, content, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
