/*
 * Binds the layout_custom_toolbar layout to typed fields: a FrameLayout root with back and right
 * ImageButtons, a right_text TextView and a tv_center TextView. inflate builds the tree, and bind
 * resolves the four children by ID. The root itself serves as toolbarLayout, so rootView and
 * toolbarLayout refer to the same view.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;

public final class LayoutCustomToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final TextView rightText;

  /**
   * Same object as the private rootView; bind sets it from the root, not from a lookup.
   */
  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final ImageButton tvRight;

  /**
   * The parameters list toolbarLayout second, ahead of the child views, unlike the field
   * declarations; the call in bind follows this parameter order.
   */
  private LayoutCustomToolbarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout toolbarLayout, @NonNull ImageButton ivBack,
      @NonNull TextView rightText, @NonNull TextView tvCenter,
      @NonNull ImageButton tvRight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rightText = rightText;
    this.toolbarLayout = toolbarLayout;
    this.tvCenter = tvCenter;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it after inflation.
    View root = inflater.inflate(R.layout.layout_custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Taken from the root by a cast rather than a lookup, so it can never trigger the
      // missing-view error; a root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout toolbarLayout = (FrameLayout) rootView;

      // The four lookups run iv_back, right_text, tv_center, tv_right, and id names the first one
      // found null.
      id = R.id.iv_back;
      ImageButton ivBack = (ImageButton) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = (TextView) rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TextView tvCenter = (TextView) rootView.findViewById(id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_right;
      ImageButton tvRight = (ImageButton) rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      return new LayoutCustomToolbarBinding((FrameLayout) rootView, toolbarLayout, ivBack,
          rightText, tvCenter, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
