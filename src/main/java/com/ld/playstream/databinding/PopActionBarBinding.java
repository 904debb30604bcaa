/*
 * Binds the pop_action_bar layout, a LinearLayout root containing an ActionBarLayout, an
 * RLinearLayout list and two RTextView buttons. bind looks up the ids bar, list, next and pre in
 * that order and returns a binding only if all four exist; otherwise it throws naming the first
 * missing one. rootLayoutAlias is the root itself, so getRoot and that field return the same
 * object.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.ActionBarLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PopActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * actionBar holds the view with id bar; nextButton and preButton hold the views with ids next
   * and pre.
   */
  @NonNull
  public final ActionBarLayout actionBar;

  @NonNull
  public final RLinearLayout list;

  @NonNull
  public final RTextView nextButton;

  @NonNull
  public final RTextView preButton;

  @NonNull
  public final LinearLayout rootLayoutAlias;

  private PopActionBarBinding(@NonNull LinearLayout rootView, @NonNull ActionBarLayout actionBar,
      @NonNull RLinearLayout list, @NonNull RTextView nextButton, @NonNull RTextView preButton,
      @NonNull LinearLayout rootLayoutAlias) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.list = list;
    this.nextButton = nextButton;
    this.preButton = preButton;
    this.rootLayoutAlias = rootLayoutAlias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopActionBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the root and all its descendants and returns the first view with a
      // matching id.
      id = R.id.bar;
      ActionBarLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.list;
      RLinearLayout list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.next;
      RTextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pre;
      RTextView preButton = rootView.findViewById(id);
      if (preButton == null) {
        break missingId;
      }

      // The alias needs no lookup because it is the same root cast again. It cannot be missing,
      // but it does require a LinearLayout root.
      LinearLayout rootLayoutAlias = (LinearLayout) rootView;

      return new PopActionBarBinding((LinearLayout) rootView, actionBar, list, nextButton,
          preButton, rootLayoutAlias);
    }
    // With this lookup order, a layout missing both next and pre reports only next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
