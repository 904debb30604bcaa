/*
 * Wraps the layout base_tips_dialog, a FrameLayout holding two RTextView buttons and a description
 * label, in typed fields. inflate builds the tree and hands its root to bind, which checks all
 * three children and returns an instance only when each is present.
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
import com.ruffian.library.widget.RTextView;

/**
 * Uses the same id names as the input dialog binding, but the lookups never mix because each bind
 * searches only within the root it is given.
 */
public final class BaseTipsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView clearBtn;

  @NonNull
  public final RTextView confirmBtn;

  @NonNull
  public final TextView descTv;

  private BaseTipsDialogBinding(@NonNull FrameLayout rootView, @NonNull RTextView clearBtn,
      @NonNull RTextView confirmBtn, @NonNull TextView descTv) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.confirmBtn = confirmBtn;
    this.descTv = descTv;
  }

  /**
   * Returns the root as FrameLayout, so callers need no cast to that type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and gets no container layout params.
   */
  @NonNull
  public static BaseTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with attachToParent true fails at addView. With a parent given, it
   * supplies the root's layout params while inflate itself still does not attach.
   */
  @NonNull
  public static BaseTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTipsDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.clear_btn;
      RTextView clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      RTextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all three lookups
      // have passed.
      return new BaseTipsDialogBinding((FrameLayout) rootView, clearBtn, confirmBtn, descTv);
    }
    // The id variable keeps the last id tried, so the message names the first absent view in the
    // order clear_btn, confirm_btn, desc_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
