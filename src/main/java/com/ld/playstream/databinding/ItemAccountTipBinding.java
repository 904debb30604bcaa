/*
 * Binds item_account_tip: a RelativeLayout root with a close icon, a name TextView and an included
 * line layout that gets its own LineWithMarginStart16Binding. bind finds each child in order and
 * wraps the line view in the nested binding. It builds the object only when all three exist.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/** A view binding class for the view {@code item_account_tip.xml}. */
public final class ItemAccountTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * A nested binding rather than a view; its root is the view found under R.id.line.
   */
  @NonNull
  public final LineWithMarginStart16Binding line;

  @NonNull
  public final TextView name;

  private ItemAccountTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull LineWithMarginStart16Binding line, @NonNull TextView name) {
    this.rootView = rootView;
    this.close = close;
    this.line = line;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemAccountTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_account_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountTipBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.line;
      // Looked up as a plain View; typing it is left to LineWithMarginStart16Binding.bind below.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always gets a non-null view.
      // Anything it throws passes straight out of this bind.
      LineWithMarginStart16Binding binding_line = LineWithMarginStart16Binding.bind(line);

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The RelativeLayout cast is unchecked; a root of another type throws ClassCastException
      // here.
      return new ItemAccountTipBinding((RelativeLayout) rootView, close, binding_line, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
