/*
 * Binds the view_operate_user_info layout, whose RLinearLayout root is exposed both as getRoot()
 * and as userInfoLayout, along with one RTextView child. The inflate overloads build the view tree
 * and pass its root to bind. bind casts the root, looks up the single child by id, and either
 * constructs the binding or throws a NullPointerException naming the missing id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class ViewOperateUserInfoBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RLinearLayout userInfoLayout;

  @NonNull
  public final RTextView operateUserText;

  /**
   * rootView and userInfoLayout receive the same object from bind, so changes through either field
   * affect one view.
   */
  private ViewOperateUserInfoBinding(@NonNull RLinearLayout rootView,
      @NonNull RLinearLayout userInfoLayout, @NonNull RTextView operateUserText) {
    this.rootView = rootView;
    this.userInfoLayout = userInfoLayout;
    this.operateUserText = operateUserText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOperateUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperateUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root equal to the layout's top view, which bind casts to
    // RLinearLayout.
    View root = inflater.inflate(R.layout.view_operate_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperateUserInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report the id looked up last.
    int id;
    missingId: {
      // The root itself serves as userInfoLayout, so no lookup is needed. A root that is not an
      // RLinearLayout throws ClassCastException before any id is assigned.
      RLinearLayout userInfoLayout = (RLinearLayout) rootView;

      id = R.id.operate_user_text;
      RTextView operateUserText = rootView.findViewById(id);
      if (operateUserText == null) {
        break missingId;
      }

      return new ViewOperateUserInfoBinding((RLinearLayout) rootView, userInfoLayout,
          operateUserText);
    }
    // Only operate_user_text can reach this point, so it is always the id named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
