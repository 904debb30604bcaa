/*
 * Binds the dialog_vip_exp layout to typed fields. inflate builds the view tree, and bind looks up
 * a confirm RTextView, an icon ImageView and a title TextView in that order. bind passes them with
 * the LinearLayout root to the private constructor, and getRoot returns the root. A missing child
 * ends binding with a NullPointerException that names its id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogVipExpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DialogVipExpBinding(@NonNull LinearLayout rootView, @NonNull RTextView confirm,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipExpBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipExpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is this layout's root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.dialog_vip_exp, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExpBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // confirm is checked first, so if several views are missing, the error names confirm.
      id = R.id.confirm;
      RTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new DialogVipExpBinding((LinearLayout) rootView, confirm, icon, title);
    }
    // For example, if confirm and icon exist but title does not, id is R.id.title and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
