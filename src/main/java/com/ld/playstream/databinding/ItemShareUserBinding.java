/*
 * Wraps the item_share_user layout, a FrameLayout root holding one required RImageView, so callers
 * reach that view through a typed field instead of repeated lookups. Both inflate overloads end in
 * bind, which checks that the view exists and builds the instance.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RImageView;

public final class ItemShareUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RImageView shareHeader;

  private ItemShareUserBinding(@NonNull FrameLayout rootView, @NonNull RImageView shareHeader) {
    this.rootView = rootView;
    this.shareHeader = shareHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so the root can take its layout params, and it never attaches
    // here. Attaching is done by hand below, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_share_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_header;
      RImageView shareHeader = rootView.findViewById(id);
      if (shareHeader == null) {
        break missingId;
      }

      return new ItemShareUserBinding((FrameLayout) rootView, shareHeader);
    }
    // Reached only after a lookup returned null. id still holds that ID, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
