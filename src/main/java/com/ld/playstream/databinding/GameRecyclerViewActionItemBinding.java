/*
 * Wraps the action item layout, whose FrameLayout root contains a single TextView with the tv_text
 * ID. inflate builds the layout and hands the root to bind, which returns the binding or throws a
 * NullPointerException naming the ID when the text view is absent.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameRecyclerViewActionItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView text;

  private GameRecyclerViewActionItemBinding(FrameLayout rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  public static GameRecyclerViewActionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GameRecyclerViewActionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is attached with addView rather than by the inflater, so the same bind call runs in
    // both cases; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.game_recycler_view_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GameRecyclerViewActionItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, unlike GameRecyclerViewItemBinding, which uses the
      // same tv_text ID with a LinearLayout root.
      return new GameRecyclerViewActionItemBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
