/*
 * Wraps the preview_page_control_tips layout, a lone TextView that serves as both the root and the
 * tips field. inflate builds the view and passes it to bind, which null-checks and casts it.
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

public final class PreviewPageControlTipsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tips;

  private PreviewPageControlTipsBinding(@NonNull TextView rootView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageControlTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageControlTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_page_control_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageControlTipsBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; without this check the cast below would
    // pass null through and the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tips and the root are the same TextView, so text set through either reference appears in
    // that one view.
    TextView tips = (TextView) rootView;

    return new PreviewPageControlTipsBinding((TextView) rootView, tips);
  }
}
