/*
 * Binds the view_float_menu_select_tip layout, a ConstraintLayout root that holds a Guideline and
 * an RTextView. inflate creates the tree detached, attaches it to the parent when asked, then
 * calls bind. bind looks up each child by ID in a fixed order and throws on the first one missing.
 * The root is exposed twice, through getRoot() and as rootLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

/**
 * A view binding for {@link ConstraintLayout}, inflated from view_float_menu_select_tip.xml.
 */
public final class ViewFloatMenuSelectTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RTextView menuSelectTipText;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ViewFloatMenuSelectTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline line, @NonNull RTextView menuSelectTip,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.guideline = line;
    this.menuSelectTipText = menuSelectTip;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatMenuSelectTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatMenuSelectTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_float_menu_select_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatMenuSelectTipBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // The labeled block lets a failed lookup jump past the constructor. id always holds the ID of
    // the last lookup tried, so the error names the view that was missing.
    missingId: {
      id = R.id.line;
      Guideline line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.menuSelectTipTextView;
      RTextView menuSelectTip = rootView.findViewById(id);
      if (menuSelectTip == null) {
        break missingId;
      }

      // rootLayout is the root itself, not a child found by ID. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ViewFloatMenuSelectTipBinding((ConstraintLayout) rootView, line, menuSelectTip,
          rootLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name. For example, an
    // absent R.id.line gives a message ending in id/line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
