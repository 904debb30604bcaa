/*
 * Wraps the view_add_new_group layout, exposing its LinearLayout root as addNewGroup. Both inflate
 * overloads end in bind. bind rejects a null view and otherwise builds the holder from the root
 * alone, without searching for children.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class ViewAddNewGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addNewGroup;

  private ViewAddNewGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addNewGroup) {
    this.rootView = rootView;
    this.addNewGroup = addNewGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddNewGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddNewGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself; the parent, when given, only
    // shapes its layout params until addView.
    View root = inflater.inflate(R.layout.view_add_new_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddNewGroupBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and the holder would carry null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout addNewGroup = (LinearLayout) rootView;

    return new ViewAddNewGroupBinding((LinearLayout) rootView, addNewGroup);
  }
}
