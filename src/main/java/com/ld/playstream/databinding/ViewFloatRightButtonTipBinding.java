/*
 * Binds view_float_right_button_tip: an RFrameLayout root, exposed both through getRoot() and as
 * tipFrame. It contains one TextView, found by the menuModeTipTextView ID and stored as
 * modeTipText. inflate creates the tree detached, attaches it to the parent when asked, and passes
 * the layout root to bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RFrameLayout;

/**
 * A view binding for {@link RFrameLayout}, inflated from view_float_right_button_tip.xml.
 */
public final class ViewFloatRightButtonTipBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final TextView modeTipText;

  @NonNull
  public final RFrameLayout tipFrame;

  private ViewFloatRightButtonTipBinding(@NonNull RFrameLayout rootView,
      @NonNull TextView menuModeTipTextView, @NonNull RFrameLayout tipFrame) {
    this.rootView = rootView;
    this.modeTipText = menuModeTipTextView;
    this.tipFrame = tipFrame;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatRightButtonTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatRightButtonTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters while
    // the returned view stays the layout root. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_float_right_button_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatRightButtonTipBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // Only one view is required here, so a missing menuModeTipTextView is the sole way to reach
    // the throw below.
    missingId: {
      id = R.id.menuModeTipTextView;
      TextView menuModeTipTextView = rootView.findViewById(id);
      if (menuModeTipTextView == null) {
        break missingId;
      }

      // The cast runs after the child lookup, so a missing child is reported before a wrong root
      // type would throw ClassCastException.
      RFrameLayout tipFrame = (RFrameLayout) rootView;

      return new ViewFloatRightButtonTipBinding((RFrameLayout) rootView, menuModeTipTextView,
          tipFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
