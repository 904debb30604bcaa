/*
 * Binds the app_update_dialog_layout tree to typed fields: a FrameLayout root containing a content
 * LinearLayout, a download ProgressBar, and three TextViews for the no-update text, the update
 * button and the update content. inflate builds the tree from the layout resource and passes it to
 * bind, which resolves every child by ID and builds the holder only when all five exist.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;

public final class AppUpdateDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView noUpdateTv;

  @NonNull
  public final TextView updateBtn;

  @NonNull
  public final TextView updateContentTv;

  private AppUpdateDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar downloadProgress,
      @NonNull TextView noUpdateTv, @NonNull TextView updateBtn,
      @NonNull TextView updateContentTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.downloadProgress = downloadProgress;
    this.noUpdateTv = noUpdateTv;
    this.updateBtn = updateBtn;
    this.updateContentTv = updateContentTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUpdateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens in the next
    // step, so bind still receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.app_update_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUpdateDialogLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The five lookups run in a fixed order: content_layout, download_progress, no_update_tv,
      // update_btn, update_content_tv. The first null breaks out with id still holding that view's
      // ID; for example a layout missing only update_btn fails after three successful lookups and
      // reports update_btn.
      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = (ProgressBar) rootView.findViewById(id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.no_update_tv;
      TextView noUpdateTv = (TextView) rootView.findViewById(id);
      if (noUpdateTv == null) {
        break missingId;
      }

      id = R.id.update_btn;
      TextView updateBtn = (TextView) rootView.findViewById(id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.update_content_tv;
      TextView updateContentTv = (TextView) rootView.findViewById(id);
      if (updateContentTv == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new AppUpdateDialogLayoutBinding((FrameLayout) rootView, contentLayout,
          downloadProgress, noUpdateTv, updateBtn, updateContentTv);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
