/*
 * Binds the item_tool_record_playlist layout, a RelativeLayout root, to an index-name text and two
 * images, current phone and play select. The inflate overloads build the tree and hand it to bind,
 * which checks all three IDs in order before creating the instance.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ItemToolRecordPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView indexName;

  @NonNull
  public final ImageView currentPhone;

  @NonNull
  public final ImageView playSelect;

  private ItemToolRecordPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView indexName, @NonNull ImageView currentPhone,
      @NonNull ImageView playSelect) {
    this.rootView = rootView;
    this.indexName = indexName;
    this.currentPhone = currentPhone;
    this.playSelect = playSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolRecordPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolRecordPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params because attachToRoot is false. The manual addView below
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_tool_record_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolRecordPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding its ID. So a row missing record_current_phone
    // reports that ID, and record_play_select is never searched.
    missingId: {
      id = R.id.play_index_name;
      TextView indexName = rootView.findViewById(id);
      if (indexName == null) {
        break missingId;
      }

      id = R.id.record_current_phone;
      ImageView currentPhone = rootView.findViewById(id);
      if (currentPhone == null) {
        break missingId;
      }

      id = R.id.record_play_select;
      ImageView playSelect = rootView.findViewById(id);
      if (playSelect == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the lookups succeed. Any other root type throws
      // ClassCastException here.
      return new ItemToolRecordPlaylistBinding((RelativeLayout) rootView, indexName, currentPhone,
          playSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
