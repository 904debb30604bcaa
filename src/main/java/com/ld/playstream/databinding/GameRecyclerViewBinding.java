/*
 * Binds the layout that pairs a title TextView with a RecyclerView under a LinearLayout root.
 * inflate creates the view tree, adds it to a parent if asked, then calls bind. bind resolves the
 * recycler first and the title second. The first one found missing stops the lookup, and its ID is
 * reported in the thrown exception.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameRecyclerViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Only the view reference is held here; no adapter or layout manager is set on it in this class.
   */
  public final RecyclerView recyclerView;

  public final TextView title;

  private GameRecyclerViewBinding(LinearLayout rootView,
      RecyclerView recyclerView, TextView title) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static GameRecyclerViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GameRecyclerViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only to build layout parameters; attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.game_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GameRecyclerViewBinding bind(View rootView) {
    int id;
    // If both views are absent, only recyclerView is named, because the block exits at the first
    // failed lookup.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new GameRecyclerViewBinding((LinearLayout) rootView, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
