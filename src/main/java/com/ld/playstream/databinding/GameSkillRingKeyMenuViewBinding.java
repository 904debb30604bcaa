/*
 * Binds the skill ring key menu: a FrameLayout root containing one RecyclerView with the
 * recyclerView ID. inflate produces the tree and optionally attaches it. bind then checks for the
 * list and either returns the binding or throws with the resource name of the missing ID.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameSkillRingKeyMenuViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RecyclerView recyclerView;

  private GameSkillRingKeyMenuViewBinding(FrameLayout rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  public static GameSkillRingKeyMenuViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GameSkillRingKeyMenuViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so bind runs on the root whether or not it joined a parent; a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.game_skill_ring_key_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GameSkillRingKeyMenuViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Shares the recyclerView ID with GameRecyclerViewBinding but expects a FrameLayout root
      // rather than a LinearLayout.
      return new GameSkillRingKeyMenuViewBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
