/*
 * Wraps the preview_page_input_tips layout, made of one TextView that is both the root and the
 * tips field. The two inflate overloads and bind form one path, which ends in a cast of the root
 * rather than a search for children.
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

public final class PreviewPageInputTipsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tips;

  private PreviewPageInputTipsBinding(@NonNull TextView rootView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewPageInputTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewPageInputTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the TextView itself; attaching is done by hand so
    // that the binding still wraps that view and not the parent.
    View root = inflater.inflate(R.layout.preview_page_input_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewPageInputTipsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting null would succeed in Java, which is why the null check comes first; a root that is
    // not a TextView throws ClassCastException.
    TextView tips = (TextView) rootView;

    return new PreviewPageInputTipsBinding((TextView) rootView, tips);
  }
}
