/*
 * Binds the gesture-course dialog, whose root is an RFrameLayout, exposing two ImageViews, an
 * RTextView and a TextView as final fields. Obtaining an instance always goes through bind, either
 * directly or after inflate. bind resolves the four children in a fixed order and either returns a
 * complete binding or throws for the first one it cannot find.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogGestureCourseBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final RTextView tvSee;

  @NonNull
  public final TextView tvTitle;

  private DialogGestureCourseBinding(@NonNull RFrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivTitle, @NonNull RTextView tvSee, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.tvSee = tvSee;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGestureCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGestureCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so its layout params come from the parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_gesture_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGestureCourseBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and its descendants, and the labeled block stops at the first
    // miss. If only tv_see is absent, iv_close and iv_title are found, id becomes R.id.tv_see, and
    // tv_title is never checked.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tv_see;
      RTextView tvSee = rootView.findViewById(id);
      if (tvSee == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast expects the bound view to be the RFrameLayout root of the layout; a different
      // root type throws here.
      return new DialogGestureCourseBinding((RFrameLayout) rootView, ivClose, ivTitle, tvSee,
          tvTitle);
    }
    // This is reached only via a break, so id is always the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
