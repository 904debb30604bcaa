/*
 * Binds the view_win_unlock layout: an RConstraintLayout root, also exposed as contentLayout, plus
 * five children found by id. The inflate overloads produce the root and delegate to bind. bind
 * casts the root first and then performs the five lookups in order, stopping at the first missing
 * one with a NullPointerException that names it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RTextView;

public final class ViewWinUnlockBinding implements ViewBinding {
  @NonNull
  private final RConstraintLayout rootView;

  @NonNull
  public final RConstraintLayout contentLayout;

  @NonNull
  public final RFrameLayout unlockSettingLayout;

  @NonNull
  public final ImageView unlockSettingIcon;

  /**
   * firstLine and secondLine are typed as plain View, so any widget class with these ids satisfies
   * the binding.
   */
  @NonNull
  public final View firstLine;

  @NonNull
  public final View secondLine;

  @NonNull
  public final RTextView unlockText;

  /**
   * rootView and contentLayout are the same object when built by bind.
   */
  private ViewWinUnlockBinding(@NonNull RConstraintLayout rootView,
      @NonNull RConstraintLayout contentLayout, @NonNull RFrameLayout unlockSettingLayout,
      @NonNull ImageView unlockSettingIcon, @NonNull View firstLine, @NonNull View secondLine,
      @NonNull RTextView unlockText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.unlockSettingLayout = unlockSettingLayout;
    this.unlockSettingIcon = unlockSettingIcon;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
    this.unlockText = unlockText;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWinUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWinUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root the RConstraintLayout that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.view_win_unlock, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWinUnlockBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report the id looked up last.
    int id;
    missingId: {
      // The root doubles as contentLayout. A root of another type throws ClassCastException before
      // any id lookup runs.
      RConstraintLayout contentLayout = (RConstraintLayout) rootView;

      id = R.id.fl_unlock_setting;
      RFrameLayout unlockSettingLayout = rootView.findViewById(id);
      if (unlockSettingLayout == null) {
        break missingId;
      }

      id = R.id.iv_unlock_setting;
      ImageView unlockSettingIcon = rootView.findViewById(id);
      if (unlockSettingIcon == null) {
        break missingId;
      }

      // line1 and line2 are separate required ids; removing either from the layout makes bind
      // throw.
      id = R.id.line1;
      View firstLine = rootView.findViewById(id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.line2;
      View secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.tv_unlock;
      RTextView unlockText = rootView.findViewById(id);
      if (unlockText == null) {
        break missingId;
      }

      // The cast repeats the one made for contentLayout and cannot fail if that one succeeded.
      return new ViewWinUnlockBinding((RConstraintLayout) rootView, contentLayout,
          unlockSettingLayout, unlockSettingIcon, firstLine, secondLine, unlockText);
    }
    // id holds the failed lookup. For example, a missing iv_unlock_setting is named, and line1,
    // line2 and tv_unlock are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
