/*
 * Wraps the layout base_input_dialog, a LinearLayout holding two RTextView buttons, a description
 * label and an REditText, in typed fields. inflate builds the tree and sends its root to bind, and
 * bind can also wrap a root created elsewhere. bind checks all four children in order and returns
 * an instance only when each is present.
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
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

/**
 * Gives typed access to the dialog's clear and confirm buttons, description label and input field
 * once bind has checked them.
 */
public final class BaseInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView clearBtn;

  @NonNull
  public final RTextView confirmBtn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final REditText editText;

  private BaseInputDialogBinding(@NonNull LinearLayout rootView, @NonNull RTextView clearBtn,
      @NonNull RTextView confirmBtn, @NonNull TextView descTv, @NonNull REditText editText) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.confirmBtn = confirmBtn;
    this.descTv = descTv;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because of addView. The root is attached
   * only by that call, since inflate always gets attachToRoot false.
   */
  @NonNull
  public static BaseInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseInputDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.clear_btn;
      // Stored as RTextView, so the layout element with this id must be that widget or a subclass,
      // or the typed assignment throws ClassCastException.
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

      id = R.id.edit_text;
      REditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, which differs from the FrameLayout root of the tips
      // dialog.
      return new BaseInputDialogBinding((LinearLayout) rootView, clearBtn, confirmBtn, descTv,
          editText);
    }
    // Example: with clear_btn and confirm_btn present but desc_tv absent, the message names
    // desc_tv and edit_text is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
