/*
 * Binds the pop_add_skill_ring_key_drop_list layout, whose root is an RLinearLayout holding two
 * RTextView entries, skill_ring_menu and skill_ring_wheel. The inflate overloads create the view
 * and pass it to bind. bind checks both ids in turn and either returns a binding with both
 * references set or throws, naming the first id not found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PopAddSkillRingKeyDropListBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RTextView skillRingMenu;

  @NonNull
  public final RTextView skillRingWheel;

  private PopAddSkillRingKeyDropListBinding(@NonNull RLinearLayout rootView,
      @NonNull RTextView skillRingMenu, @NonNull RTextView skillRingWheel) {
    this.rootView = rootView;
    this.skillRingMenu = skillRingMenu;
    this.skillRingWheel = skillRingWheel;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopAddSkillRingKeyDropListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAddSkillRingKeyDropListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_add_skill_ring_key_drop_list, parent, false);
    // When attachToParent is true the view is added as the parent's last child, keeping the layout
    // parameters that inflate derived from that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopAddSkillRingKeyDropListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so if both views are absent the error reports skill_ring_menu,
      // the value held in id when the block breaks.
      id = R.id.skill_ring_menu;
      RTextView skillRingMenu = rootView.findViewById(id);
      if (skillRingMenu == null) {
        break missingId;
      }

      id = R.id.skill_ring_wheel;
      RTextView skillRingWheel = rootView.findViewById(id);
      if (skillRingWheel == null) {
        break missingId;
      }

      return new PopAddSkillRingKeyDropListBinding((RLinearLayout) rootView, skillRingMenu,
          skillRingWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
