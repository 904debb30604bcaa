/*
 * Wraps the fragment_gesture_guide layout, whose root is itself the RecyclerView, so getRoot and
 * the recyclerView field return the same object. inflate passes the inflated root to bind, which
 * does no id lookups and only checks and casts it.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class FragmentGestureGuideBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentGestureGuideBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGestureGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGestureGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gesture_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGestureGuideBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail with a NullPointerException whose message is
    // rootView, rather than failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentGestureGuideBinding((RecyclerView) rootView, recyclerView);
  }
}
