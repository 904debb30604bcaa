/*
 * Wraps the preview_page_sync_flag layout, whose root LinearLayout is also exposed as flag, so
 * both fields refer to one view. Instances come only from bind, reached directly or through
 * inflate, and bind checks the root for null and casts it.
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

public final class PreviewPageSyncFlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flag;

  private PreviewPageSyncFlagBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flag) {
    this.rootView = rootView;
    this.flag = flag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageSyncFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageSyncFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the view joins it through addView
    // below, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.preview_page_sync_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageSyncFlagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException; there is no child lookup, so
    // the missing-id error raised by other bindings cannot occur here.
    LinearLayout flag = (LinearLayout) rootView;

    return new PreviewPageSyncFlagBinding((LinearLayout) rootView, flag);
  }
}
