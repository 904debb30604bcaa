/*
 * Gives typed access to the list item layout: a LinearLayout root holding one TextView with the ID
 * tv_text. Both inflate overloads pass through bind, the one place that checks for that view and
 * builds the instance.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameRecyclerViewItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView text;

  private GameRecyclerViewItemBinding(LinearLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static GameRecyclerViewItemBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout parameters taken from a
    // container.
    return inflate(inflater, null, false);
  }

  public static GameRecyclerViewItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GameRecyclerViewItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView text = rootView.findViewById(id);
      // A null result means the layout lacks tv_text, and control jumps past the return to the
      // throw below.
      if (text == null) {
        break missingId;
      }

      return new GameRecyclerViewItemBinding((LinearLayout) rootView, text);
    }
    // id can only be tv_text here, since that is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
