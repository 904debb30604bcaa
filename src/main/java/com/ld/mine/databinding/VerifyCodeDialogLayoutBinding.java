/*
 * Gives typed access to the views of the verify_code_dialog_layout layout. inflate builds the view
 * tree from that resource and hands its root to bind. bind looks up six required children by ID
 * and packs them, with the root, into an immutable holder. bind can also be called directly on a
 * tree inflated elsewhere. Callers read the public final fields after construction, and a missing
 * child makes construction fail instead of leaving a null field.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class VerifyCodeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final FrameLayout loadingProgress;

  @NonNull
  public final TextView phoneDesc;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final EditText verifyCodeEt;

  @NonNull
  public final GridView verifyCodeGrid;

  private VerifyCodeDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeImg, @NonNull FrameLayout loadingProgress,
      @NonNull TextView phoneDesc, @NonNull TextView timeTv, @NonNull EditText verifyCodeEt,
      @NonNull GridView verifyCodeGrid) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.loadingProgress = loadingProgress;
    this.phoneDesc = phoneDesc;
    this.timeTv = timeTv;
    this.verifyCodeEt = verifyCodeEt;
    this.verifyCodeGrid = verifyCodeGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root narrowed to FrameLayout, matching the cast that bind performs.
    return rootView;
  }

  @NonNull
  public static VerifyCodeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from XML produce no LayoutParams here; the
    // container supplies params when the root is later added to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams of the parent's type from
    // the root's XML attributes. Attaching is left false so the returned view is the layout's own
    // root for bind, not the parent. A true attachToParent then adds the root explicitly, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.verify_code_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Lookups run in this fixed order, and id is reassigned before each one, so only the first
      // absent child is reported. For example, if phone_desc is missing, close_img and
      // loading_progress were already found, time_tv onward is never searched, and the message
      // names phone_desc.
      id = R.id.close_img;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      FrameLayout loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.phone_desc;
      TextView phoneDesc = rootView.findViewById(id);
      if (phoneDesc == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.verify_code_et;
      EditText verifyCodeEt = rootView.findViewById(id);
      if (verifyCodeEt == null) {
        break missingId;
      }

      id = R.id.verify_code_grid;
      GridView verifyCodeGrid = rootView.findViewById(id);
      if (verifyCodeGrid == null) {
        break missingId;
      }

      // The cast assumes the root of the passed tree is a FrameLayout; any other root type throws
      // ClassCastException here even when all six children were found.
      return new VerifyCodeDialogLayoutBinding((FrameLayout) rootView, closeImg, loadingProgress,
          phoneDesc, timeTv, verifyCodeEt, verifyCodeGrid);
    }
    // Reached only through a break, so id holds the resource that was not found, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
