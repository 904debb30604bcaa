/*
 * Holds typed references to the upload_task_item2 layout: a progress bar, a text button, an icon,
 * a name text and a size text, under a LinearLayout root. The inflate overloads create the layout
 * and pass its root to bind, which callers with an already inflated view can also use directly.
 * bind resolves the five children in a fixed order and throws on the first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class UploadTaskItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView taskBtn;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskSize;

  private UploadTaskItem2Binding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView taskBtn, @NonNull ImageView taskIcon, @NonNull TextView taskName,
      @NonNull TextView taskSize) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.taskBtn = taskBtn;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
    this.taskSize = taskSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadTaskItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadTaskItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent; addView
    // below attaches it only on request.
    View root = inflater.inflate(R.layout.upload_task_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadTaskItem2Binding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource id.
    int id;
    // id is reassigned before every lookup, so when a view is missing the break carries out that
    // view's id; with task_icon and task_size both missing, the message names task_icon, which is
    // searched first.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.task_btn;
      TextView taskBtn = rootView.findViewById(id);
      if (taskBtn == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = rootView.findViewById(id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = rootView.findViewById(id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_size;
      TextView taskSize = rootView.findViewById(id);
      if (taskSize == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout.
      return new UploadTaskItem2Binding((LinearLayout) rootView, progressBar, taskBtn, taskIcon,
          taskName, taskSize);
    }
    // getResourceName gives the readable package:type/entry name for the id, used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
