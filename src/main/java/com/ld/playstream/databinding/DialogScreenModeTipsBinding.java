/*
 * Binds the dialog_screen_mode_tips layout to typed fields. inflate builds the tree, and bind
 * finds the title1 and title2 TextViews under a FrameLayout root and passes them to the private
 * constructor. getRoot returns that FrameLayout. A missing title stops binding with a
 * NullPointerException naming its id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DialogScreenModeTipsBinding implements ViewBinding {
  /**
   * The root is typed as FrameLayout, and getRoot returns the same type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  private DialogScreenModeTipsBinding(@NonNull FrameLayout rootView, @NonNull TextView title1,
      @NonNull TextView title2) {
    this.rootView = rootView;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScreenModeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScreenModeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's own root. Attaching, if requested,
    // happens next.
    View root = inflater.inflate(R.layout.dialog_screen_mode_tips, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or a NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScreenModeTipsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      // The cast needs the bound view to be a FrameLayout and throws ClassCastException otherwise.
      return new DialogScreenModeTipsBinding((FrameLayout) rootView, title1, title2);
    }
    // For example, if title1 exists and title2 does not, id holds R.id.title2 and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
