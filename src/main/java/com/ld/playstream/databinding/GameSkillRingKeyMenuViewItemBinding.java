/*
 * Binds one entry of the skill ring key list: a FrameLayout root wrapping a LinearLayout
 * background and two TextViews for a key's name and description. inflate creates the item layout
 * and passes it to bind. bind requires all three views and reports the first missing one by
 * resource name. Holding the instance gives access to these child views without repeating the
 * lookups.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameSkillRingKeyMenuViewItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Refers to the inner LinearLayout found by key_item_bg, not the outer FrameLayout returned by
   * getRoot.
   */
  public final LinearLayout keyItemBackground;

  public final TextView keyDescText;

  public final TextView keyNameText;

  private GameSkillRingKeyMenuViewItemBinding(FrameLayout rootView,
      LinearLayout keyItemBackground, TextView keyDescText,
      TextView keyNameText) {
    this.rootView = rootView;
    this.keyItemBackground = keyItemBackground;
    this.keyDescText = keyDescText;
    this.keyNameText = keyNameText;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  public static GameSkillRingKeyMenuViewItemBinding inflate(LayoutInflater inflater) {
    // The root comes back unattached and without layout parameters from any parent.
    return inflate(inflater, null, false);
  }

  public static GameSkillRingKeyMenuViewItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_skill_ring_key_menu_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GameSkillRingKeyMenuViewItemBinding bind(View rootView) {
    int id;
    // Views are checked in the order key_item_bg, tv_keyDesc, tv_keyName. For example, if the
    // description view is missing, the exception names tv_keyDesc even when tv_keyName is also
    // absent.
    missingId: {
      id = R.id.key_item_bg;
      LinearLayout keyItemBackground = rootView.findViewById(id);
      if (keyItemBackground == null) {
        break missingId;
      }

      id = R.id.tv_keyDesc;
      TextView keyDescText = rootView.findViewById(id);
      if (keyDescText == null) {
        break missingId;
      }

      id = R.id.tv_keyName;
      TextView keyNameText = rootView.findViewById(id);
      if (keyNameText == null) {
        break missingId;
      }

      // The arguments match the constructor order: background, then description, then name.
      return new GameSkillRingKeyMenuViewItemBinding((FrameLayout) rootView, keyItemBackground,
          keyDescText, keyNameText);
    }
    // Reached only after a break, with id set to the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
