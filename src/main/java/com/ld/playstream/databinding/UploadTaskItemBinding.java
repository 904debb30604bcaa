/*
 * Holds typed references to the upload_task_item layout's icon, name and size views under a
 * LinearLayout root. inflate builds the layout and hands its root to bind. bind looks each view up
 * by id in that order, then returns the holder or throws an exception naming the first view it
 * could not find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class UploadTaskItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskSize;

  private UploadTaskItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView taskIcon,
      @NonNull TextView taskName, @NonNull TextView taskSize) {
    this.rootView = rootView;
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
  public static UploadTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout's root, which bind casts; a non-null parent
    // is used only for layout params until addView runs.
    View root = inflater.inflate(R.layout.upload_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadTaskItemBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding its resource id.
    int id;
    // If task_icon is found but task_name is not, id still holds task_name when the block is left,
    // so that name goes into the message.
    missingId: {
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

      return new UploadTaskItemBinding((LinearLayout) rootView, taskIcon, taskName, taskSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
