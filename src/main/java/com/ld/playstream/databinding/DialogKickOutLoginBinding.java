/*
 * Holds typed references for the dialog_kick_out_login layout: a title, a description, and two
 * RTextView buttons with ids again_login_btn and out_btn. bind looks the four ids up in order and
 * builds the holder only when all are present; otherwise it throws with the first missing id's
 * resource name. inflate feeds it a freshly inflated root.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogKickOutLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView againLoginButton;

  @NonNull
  public final TextView descText;

  @NonNull
  public final RTextView outButton;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters keep the layout's id-derived names, such as againLoginBtn and descTv, and are
   * stored under the longer field names.
   */
  private DialogKickOutLoginBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView againLoginBtn, @NonNull TextView descTv, @NonNull RTextView outBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.againLoginButton = againLoginBtn;
    this.descText = descTv;
    this.outButton = outBtn;
    this.titleText = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKickOutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKickOutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here; attachment happens separately, so the
    // bound root is always the inflated view.
    View root = inflater.inflate(R.layout.dialog_kick_out_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKickOutLoginBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to the missing view's id.
    int id;
    missingId: {
      id = R.id.again_login_btn;
      RTextView againLoginBtn = rootView.findViewById(id);
      if (againLoginBtn == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.out_btn;
      RTextView outBtn = rootView.findViewById(id);
      if (outBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast is to LinearLayout: a different root element type makes bind throw
      // ClassCastException instead of the missing-view error.
      return new DialogKickOutLoginBinding((LinearLayout) rootView, againLoginBtn, descTv, outBtn,
          title);
    }
    // For example, if out_btn is absent while the first two views are present, id still equals
    // R.id.out_btn here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
