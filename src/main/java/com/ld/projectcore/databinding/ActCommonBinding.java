/*
 * Binds the act_common layout, a LinearLayout root holding one FrameLayout with the ID fl_common,
 * to typed fields; inflate creates the views, and bind looks up the child and fails at once if the
 * layout lacks it.
 */
package com.ld.projectcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.R;

public final class ActCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCommon;

  private ActCommonBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flCommon) {
    this.rootView = rootView;
    this.flCommon = flCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; with attachToParent true it is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.act_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the view being looked up, so a break out of the block reports that exact ID; for
    // example a layout without fl_common ends in a NullPointerException naming that resource.
    missingId: {
      id = R.id.fl_common;
      FrameLayout flCommon = (FrameLayout) rootView.findViewById(id);
      if (flCommon == null) {
        break missingId;
      }

      return new ActCommonBinding((LinearLayout) rootView, flCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
