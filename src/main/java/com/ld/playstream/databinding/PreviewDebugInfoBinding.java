/*
 * Wraps the preview_debug_info layout, whose whole content is a single TextView, so the root and
 * debugInfo are one and the same view. bind needs no id lookups: it checks the root for null and
 * casts it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class PreviewDebugInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView debugInfo;

  private PreviewDebugInfoBinding(@NonNull TextView rootView, @NonNull TextView debugInfo) {
    this.rootView = rootView;
    this.debugInfo = debugInfo;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewDebugInfoBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with the message rootView; the cast below would
    // let null through, and the binding would then hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast, not searched for, so a root that is not a TextView throws
    // ClassCastException; the returned binding stores the same view twice.
    TextView debugInfo = (TextView) rootView;

    return new PreviewDebugInfoBinding((TextView) rootView, debugInfo);
  }
}
