/*
 * Gives typed access to the dialog_mouse_mode_guide layout: a FrameLayout root with a checkbox, a
 * confirm button, and two LinearLayout groups, each paired with a TextView, under click and
 * long-press ids. bind resolves the six ids in field order and throws for the first one absent.
 * The inflate overloads inflate the layout, optionally attach it, and call bind.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;

public final class DialogMouseModeGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RCheckBox checkBox;

  @NonNull
  public final LinearLayout clickLayout;

  @NonNull
  public final TextView clickText;

  @NonNull
  public final RTextView confirmButton;

  @NonNull
  public final LinearLayout longPressLayout;

  @NonNull
  public final TextView longPressText;

  /**
   * Parameters carry the short id-derived names, such as ckb and clickLl, and map one to one onto
   * the descriptive fields.
   */
  private DialogMouseModeGuideBinding(@NonNull FrameLayout rootView, @NonNull RCheckBox ckb,
      @NonNull LinearLayout clickLl, @NonNull TextView clickTv, @NonNull RTextView confirmBtn,
      @NonNull LinearLayout longPressLl, @NonNull TextView longPressTv) {
    this.rootView = rootView;
    this.checkBox = ckb;
    this.clickLayout = clickLl;
    this.clickText = clickTv;
    this.confirmButton = confirmBtn;
    this.longPressLayout = longPressLl;
    this.longPressText = longPressTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMouseModeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMouseModeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only supplies layout params; because addView below is manual,
    // attachToParent true fails with a null parent.
    View root = inflater.inflate(R.layout.dialog_mouse_mode_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMouseModeGuideBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id set to the missing view's id.
    int id;
    missingId: {
      id = R.id.ckb;
      RCheckBox ckb = rootView.findViewById(id);
      if (ckb == null) {
        break missingId;
      }

      id = R.id.click_ll;
      // The click group and its text are separate lookups, so a layout with click_tv but no
      // click_ll still fails, naming click_ll.
      LinearLayout clickLl = rootView.findViewById(id);
      if (clickLl == null) {
        break missingId;
      }

      id = R.id.click_tv;
      TextView clickTv = rootView.findViewById(id);
      if (clickTv == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      RTextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.long_press_ll;
      LinearLayout longPressLl = rootView.findViewById(id);
      if (longPressLl == null) {
        break missingId;
      }

      id = R.id.long_press_tv;
      TextView longPressTv = rootView.findViewById(id);
      if (longPressTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, matching the return type of
      // getRoot.
      return new DialogMouseModeGuideBinding((FrameLayout) rootView, ckb, clickLl, clickTv,
          confirmBtn, longPressLl, longPressTv);
    }
    // For example, a missing long_press_tv gives a message ending in id/long_press_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
