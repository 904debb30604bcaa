/*
 * Binds the gesture-course description dialog: an RFrameLayout root with a close icon, a top
 * RelativeLayout, a RecyclerView and a study-video TextView. inflate produces the view and passes
 * it to bind. bind performs all the checking and is the only path to the private constructor. An
 * instance therefore always holds four non-null child references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

public final class DialogGestureCourseDesBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RecyclerView rvGesture;

  @NonNull
  public final TextView tvStudyVideo;

  private DialogGestureCourseDesBinding(@NonNull RFrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull RelativeLayout rlTop, @NonNull RecyclerView rvGesture,
      @NonNull TextView tvStudyVideo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rlTop = rlTop;
    this.rvGesture = rvGesture;
    this.tvStudyVideo = tvStudyVideo;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGestureCourseDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGestureCourseDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so the parent contributes only
    // layout params; the explicit addView below then attaches it, and needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gesture_course_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGestureCourseDesBinding bind(@NonNull View rootView) {
    int id;
    // The order here fixes which ID an error names. With both rl_top and rv_gesture missing, the
    // break at rl_top leaves id at R.id.rl_top, and rv_gesture is never looked up.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rv_gesture;
      RecyclerView rvGesture = rootView.findViewById(id);
      if (rvGesture == null) {
        break missingId;
      }

      id = R.id.tv_study_video;
      TextView tvStudyVideo = rootView.findViewById(id);
      if (tvStudyVideo == null) {
        break missingId;
      }

      // Construction happens only after all four lookups succeed, and the cast requires the view
      // given to bind to be an RFrameLayout.
      return new DialogGestureCourseDesBinding((RFrameLayout) rootView, ivClose, rlTop, rvGesture,
          tvStudyVideo);
    }
    // getResourceName turns the stored ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
