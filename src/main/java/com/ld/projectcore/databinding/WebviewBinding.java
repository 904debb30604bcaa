/*
 * Binds the webview layout: a FrameLayout root holding a ProgressBar and a WebView, kept as final
 * fields. inflate creates the tree and hands it to bind. bind looks up state_progress_bar and then
 * webview, and throws a NullPointerException naming the first of them that is not found.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar stateProgressBar;

  @NonNull
  public final WebView webview;

  private WebviewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar stateProgressBar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.stateProgressBar = stateProgressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and handled below, so a parent still sets the root's
    // layout params even when the root is not attached.
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // If both views are absent, the message names state_progress_bar, since its lookup runs first
    // and breaks out at once.
    missingId: {
      id = R.id.state_progress_bar;
      ProgressBar stateProgressBar = rootView.findViewById(id);
      if (stateProgressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, only after both lookups
      // succeed.
      return new WebviewBinding((FrameLayout) rootView, stateProgressBar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
