/*
 * Binds a scrollable selection screen rooted in a NestedScrollView, exposing two RecyclerViews and
 * four text views. Both inflate forms inflate the layout detached and pass it to bind. bind checks
 * the six ids in a fixed order and creates the holder only when every one resolves; otherwise it
 * reports the first absent id by resource name. getRoot returns the scroll view for placing in a
 * container.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DeviceInfoSelectBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView contentRecycler;

  @NonNull
  public final RecyclerView contentRecycler1;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView listDesc;

  @NonNull
  public final TextView listDesc1;

  private DeviceInfoSelectBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView contentRecycler, @NonNull RecyclerView contentRecycler1,
      @NonNull TextView itemDesc, @NonNull TextView itemName, @NonNull TextView listDesc,
      @NonNull TextView listDesc1) {
    this.rootView = rootView;
    this.contentRecycler = contentRecycler;
    this.contentRecycler1 = contentRecycler1;
    this.itemDesc = itemDesc;
    this.itemName = itemName;
    this.listDesc = listDesc;
    this.listDesc1 = listDesc1;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the scroll view root, which bind
    // then casts.
    View root = inflater.inflate(R.layout.device_info_select, parent, false);
    if (attachToParent) {
      // With attachToParent true a non-null parent is required, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceInfoSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The check order decides which id the error names: with content_recycler1 and list_desc
      // both missing, the message names content_recycler1.
      id = R.id.content_recycler;
      RecyclerView contentRecycler = rootView.findViewById(id);
      if (contentRecycler == null) {
        break missingId;
      }

      id = R.id.content_recycler1;
      RecyclerView contentRecycler1 = rootView.findViewById(id);
      if (contentRecycler1 == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = rootView.findViewById(id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.list_desc;
      TextView listDesc = rootView.findViewById(id);
      if (listDesc == null) {
        break missingId;
      }

      id = R.id.list_desc1;
      TextView listDesc1 = rootView.findViewById(id);
      if (listDesc1 == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other type fails this cast with
      // ClassCastException after all six lookups succeed.
      return new DeviceInfoSelectBinding((NestedScrollView) rootView, contentRecycler,
          contentRecycler1, itemDesc, itemName, listDesc, listDesc1);
    }
    // id still holds the failed lookup's value, so the message names exactly one view even when
    // several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
