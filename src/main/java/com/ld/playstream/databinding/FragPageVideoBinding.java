/*
 * Gives typed access to the frag_page_video layout, whose single view is a RecyclerView. inflate
 * builds the tree and passes its root to bind. bind performs no child lookups and only checks and
 * casts the root. getRoot and the recyclerView field hand callers the list to configure.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * The layout root is itself the RecyclerView, so rootView and recyclerView refer to the same object.
 */
public final class FragPageVideoBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragPageVideoBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the RecyclerView itself, not the parent.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.frag_page_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPageVideoBinding bind(@NonNull View rootView) {
    // bind calls no methods on rootView, so nothing else would reject a null argument. This
    // explicit check makes null fail at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here. That is the only failure
    // besides the null check, since no child IDs are resolved.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragPageVideoBinding((RecyclerView) rootView, recyclerView);
  }
}
