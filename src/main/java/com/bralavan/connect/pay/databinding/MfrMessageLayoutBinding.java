/*
 * Gives typed access to the mfr_message_layout views: inflate creates the layout and passes it to
 * bind, which finds the TextView with id tv and wraps it together with the root.
 */
package com.bralavan.connect.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bralavan.connect.pay.R;

public final class MfrMessageLayoutBinding implements ViewBinding {
  private final FrameLayout root;

  public final TextView messageText;

  private MfrMessageLayoutBinding(FrameLayout root, TextView messageText) {
    this.root = root;
    this.messageText = messageText;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return root;
  }

  public static MfrMessageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MfrMessageLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the root's layout attributes resolve
    // against parent, and the view is added by hand only when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mfr_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MfrMessageLayoutBinding bind(View rootView) {
    int id;
    // The labeled block lets a missing view break out to the error path, which puts the absent
    // id's resource name in the NullPointerException; rootView must itself be a FrameLayout or the
    // cast throws.
    missingId: {
      id = R.id.tv;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new MfrMessageLayoutBinding((FrameLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
