/*
 * Binds the add-shortcut-keyboard dialog, exposing a close image, two RTextViews and fourteen
 * LinearLayouts: a content container, a left container, line1 to line6 and right_line1 to
 * right_line6. Both inflate overloads inflate the layout detached, attach it when asked, and hand
 * it to bind. bind checks all seventeen ids in a fixed order and builds the holder only when each
 * is found; otherwise it throws a NullPointerException with the first missing id's resource name.
 * getRoot returns the ConstraintLayout root for the dialog to show.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogAddShortKeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout keyboardContentContainer;

  @NonNull
  public final LinearLayout keyboardLeft;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout line4;

  @NonNull
  public final LinearLayout line5;

  @NonNull
  public final LinearLayout line6;

  @NonNull
  public final LinearLayout rightLine1;

  @NonNull
  public final LinearLayout rightLine2;

  @NonNull
  public final LinearLayout rightLine3;

  @NonNull
  public final LinearLayout rightLine4;

  @NonNull
  public final LinearLayout rightLine5;

  @NonNull
  public final LinearLayout rightLine6;

  @NonNull
  public final RTextView tvContent;

  @NonNull
  public final RTextView tvSave;

  /**
   * The constructor takes seventeen views by position, fourteen of them LinearLayout, so swapping
   * two arguments in the call below still compiles but binds the wrong rows; this order and the
   * call in bind must match.
   */
  private DialogAddShortKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout keyboardContentContainer,
      @NonNull LinearLayout keyboardLeft, @NonNull LinearLayout line1, @NonNull LinearLayout line2,
      @NonNull LinearLayout line3, @NonNull LinearLayout line4, @NonNull LinearLayout line5,
      @NonNull LinearLayout line6, @NonNull LinearLayout rightLine1,
      @NonNull LinearLayout rightLine2, @NonNull LinearLayout rightLine3,
      @NonNull LinearLayout rightLine4, @NonNull LinearLayout rightLine5,
      @NonNull LinearLayout rightLine6, @NonNull RTextView tvContent, @NonNull RTextView tvSave) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.keyboardContentContainer = keyboardContentContainer;
    this.keyboardLeft = keyboardLeft;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.rightLine1 = rightLine1;
    this.rightLine2 = rightLine2;
    this.rightLine3 = rightLine3;
    this.rightLine4 = rightLine4;
    this.rightLine5 = rightLine5;
    this.rightLine6 = rightLine6;
    this.tvContent = tvContent;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddShortKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddShortKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the dialog's ConstraintLayout root, not the parent, comes back
    // and is bound.
    View root = inflater.inflate(R.layout.dialog_add_short_keyboard, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddShortKeyboardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run in declaration order, starting with iv_close, and stop at the first null.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.keyboard_content_container;
      LinearLayout keyboardContentContainer = rootView.findViewById(id);
      if (keyboardContentContainer == null) {
        break missingId;
      }

      id = R.id.keyboard_left;
      LinearLayout keyboardLeft = rootView.findViewById(id);
      if (keyboardLeft == null) {
        break missingId;
      }

      // line1 to line6 are checked before right_line1 to right_line6, so with line6 and
      // right_line1 both missing the message names line6.
      id = R.id.line1;
      LinearLayout line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      LinearLayout line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      LinearLayout line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      LinearLayout line6 = rootView.findViewById(id);
      if (line6 == null) {
        break missingId;
      }

      // The right-hand rows follow the left ones; all twelve row containers must be present for
      // the dialog to bind.
      id = R.id.right_line1;
      LinearLayout rightLine1 = rootView.findViewById(id);
      if (rightLine1 == null) {
        break missingId;
      }

      id = R.id.right_line2;
      LinearLayout rightLine2 = rootView.findViewById(id);
      if (rightLine2 == null) {
        break missingId;
      }

      id = R.id.right_line3;
      LinearLayout rightLine3 = rootView.findViewById(id);
      if (rightLine3 == null) {
        break missingId;
      }

      id = R.id.right_line4;
      LinearLayout rightLine4 = rootView.findViewById(id);
      if (rightLine4 == null) {
        break missingId;
      }

      id = R.id.right_line5;
      LinearLayout rightLine5 = rootView.findViewById(id);
      if (rightLine5 == null) {
        break missingId;
      }

      id = R.id.right_line6;
      LinearLayout rightLine6 = rootView.findViewById(id);
      if (rightLine6 == null) {
        break missingId;
      }

      // The two RTextViews are checked last, so a layout missing only tv_save fails after sixteen
      // successful lookups.
      id = R.id.tv_content;
      RTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_save;
      RTextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup succeeds; a root of another type
      // gives ClassCastException.
      return new DialogAddShortKeyboardBinding((ConstraintLayout) rootView, ivClose,
          keyboardContentContainer, keyboardLeft, line1, line2, line3, line4, line5, line6,
          rightLine1, rightLine2, rightLine3, rightLine4, rightLine5, rightLine6, tvContent,
          tvSave);
    }
    // id holds the last assigned lookup, which is the one that returned null, so exactly one view
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
