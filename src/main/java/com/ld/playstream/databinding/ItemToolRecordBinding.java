/*
 * Binds the item_tool_record layout, a ConstraintLayout root, to seven children: file name and
 * creation-time texts, a play container, and select, rename, setting and delete images. The
 * inflate overloads create the tree and pass it to bind. bind resolves every child by ID and
 * returns a binding only if all seven are found. Callers then work through the final fields
 * instead of searching the tree again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemToolRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to record_delete. Field names differ from the layout IDs, so use bind to map one to the
   * other when editing the layout.
   */
  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView renameButton;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final ImageView selectButton;

  @NonNull
  public final ImageView settingButton;

  private ItemToolRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView createTime, @NonNull TextView fileName, @NonNull ImageView renameButton,
      @NonNull LinearLayout playLayout, @NonNull ImageView selectButton,
      @NonNull ImageView settingButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.createTime = createTime;
    this.fileName = fileName;
    this.renameButton = renameButton;
    this.playLayout = playLayout;
    this.selectButton = selectButton;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. The root is attached by hand below, so attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_tool_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the IDs are listed. The first null breaks out with id still set, so
    // only that one ID is reported even if several are missing.
    missingId: {
      id = R.id.record_delete;
      ImageView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.record_file_create;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.record_file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.record_file_rename;
      ImageView renameButton = rootView.findViewById(id);
      if (renameButton == null) {
        break missingId;
      }

      id = R.id.record_play;
      LinearLayout playLayout = rootView.findViewById(id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.record_select;
      ImageView selectButton = rootView.findViewById(id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.record_setting;
      ImageView settingButton = rootView.findViewById(id);
      if (settingButton == null) {
        break missingId;
      }

      // The root cast happens last, after all lookups. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new ItemToolRecordBinding((ConstraintLayout) rootView, deleteButton, createTime,
          fileName, renameButton, playLayout, selectButton, settingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
