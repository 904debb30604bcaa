/*
 * Holds typed references to the upload_btn_layout views, a text button and a progress bar inside a
 * FrameLayout root. The inflate overloads create the layout and pass its root to bind. bind looks
 * up both children by id and either returns the holder or throws naming the first child not found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class UploadBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final ProgressBar downloadProgressBar;

  private UploadBtnLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView downloadBtn,
      @NonNull ProgressBar downloadProgressBar) {
    this.rootView = rootView;
    this.downloadBtn = downloadBtn;
    this.downloadProgressBar = downloadProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind must receive;
    // when attachToParent is true the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.upload_btn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadBtnLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource id.
    int id;
    missingId: {
      id = R.id.downloadBtn;
      TextView downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      // The lookup uses the id downloadProgressBar2 while the field is named downloadProgressBar;
      // the layout must define that exact id or bind throws.
      id = R.id.downloadProgressBar2;
      ProgressBar downloadProgressBar = rootView.findViewById(id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new UploadBtnLayoutBinding((FrameLayout) rootView, downloadBtn, downloadProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
