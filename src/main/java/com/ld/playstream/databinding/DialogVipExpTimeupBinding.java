/*
 * Gives typed access to the close ImageView, confirm RTextView and title TextView of the
 * dialog_vip_exp_timeup layout, whose root is a LinearLayout. Both inflate overloads build the
 * view tree and hand its root to bind. bind looks up each child and creates the only instance
 * through the private constructor. Code that inflated the layout some other way can call bind
 * directly.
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

public final class DialogVipExpTimeupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RTextView confirm;

  @NonNull
  public final TextView title;

  private DialogVipExpTimeupBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull RTextView confirm, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipExpTimeupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipExpTimeupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater returns the parent instead of the
    // layout root that bind needs. Passing parent still gives the root layout params that fit it.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_vip_exp_timeup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExpTimeupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null leaves this block with id still set to that view's ID. The code
    // after the block turns that ID into its resource name for the exception message.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      RTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Binding a tree with any other root
      // type throws ClassCastException here, not the NullPointerException below.
      return new DialogVipExpTimeupBinding((LinearLayout) rootView, close, confirm, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
