/*
 * Binds the dialog_share_tips layout to typed fields. inflate creates the view tree, and bind
 * finds a confirm_btn RTextView, an imageView ImageView and a tv TextView in that order. bind
 * passes them with the LinearLayout root to the private constructor, and getRoot returns the root.
 * The first child that cannot be found makes bind throw a NullPointerException with that id's
 * resource name.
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

public final class DialogShareTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView confirmBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tv;

  private DialogShareTipsBinding(@NonNull LinearLayout rootView, @NonNull RTextView confirmBtn,
      @NonNull ImageView imageView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.imageView = imageView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated for the root here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always this layout's root; parent only
    // informs the layout params.
    View root = inflater.inflate(R.layout.dialog_share_tips, parent, false);
    if (attachToParent) {
      // This line throws a NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareTipsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // If more than one view is missing, the error names the earliest in this order, beginning
      // with confirm_btn.
      id = R.id.confirm_btn;
      RTextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new DialogShareTipsBinding((LinearLayout) rootView, confirmBtn, imageView, tv);
    }
    // For example, if confirm_btn and imageView are present but tv is missing, id equals R.id.tv
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
