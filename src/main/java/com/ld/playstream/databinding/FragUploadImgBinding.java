/*
 * Turns the frag_upload_img layout into a typed holder of a RecyclerView and a Button under a
 * LinearLayout root. Both inflate overloads route through bind, which finds each child by ID and
 * throws a NullPointerException naming the first absent ID. Any instance that is returned
 * therefore carries both views.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class FragUploadImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcyImg;

  @NonNull
  public final Button uploadImg;

  private FragUploadImgBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcyImg,
      @NonNull Button uploadImg) {
    this.rootView = rootView;
    this.rcyImg = rcyImg;
    this.uploadImg = uploadImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragUploadImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragUploadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_upload_img, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it;
    // the inflater itself was told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragUploadImgBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.rcy_img;
      RecyclerView rcyImg = rootView.findViewById(id);
      if (rcyImg == null) {
        break missingId;
      }

      id = R.id.upload_img;
      Button uploadImg = rootView.findViewById(id);
      if (uploadImg == null) {
        break missingId;
      }

      // Both lookups succeeded to get here. The cast requires the layout root to be a
      // LinearLayout, otherwise a ClassCastException is thrown instead of the missing-view error.
      return new FragUploadImgBinding((LinearLayout) rootView, rcyImg, uploadImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
