/*
 * Binds the game_input_view layout: a FrameLayout root holding a panel switch layout, its content
 * container and panel container, a LinearLayout bar, an EditText and a Button. Callers either
 * inflate through one of the two inflate methods or call bind on a tree they already have. Both
 * paths end in bind, which resolves the six views in a fixed order and throws on the first absent
 * one. The result exposes the views as final public fields, and the root is reached through
 * getRoot.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.LinearContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.ld.playstream.R;

public final class GameInputViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomAction;

  @NonNull
  public final LinearContentContainer contentView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final PanelContainer panelContainer;

  @NonNull
  public final PanelSwitchLayout panelSwitchLayout;

  @NonNull
  public final Button send;

  private GameInputViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomAction, @NonNull LinearContentContainer contentView,
      @NonNull EditText editText, @NonNull PanelContainer panelContainer,
      @NonNull PanelSwitchLayout panelSwitchLayout, @NonNull Button send) {
    this.rootView = rootView;
    this.bottomAction = bottomAction;
    this.contentView = contentView;
    this.editText = editText;
    this.panelContainer = panelContainer;
    this.panelSwitchLayout = panelSwitchLayout;
    this.send = send;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from that parent
    // without adding it; the addView step below adds it only when asked.
    View root = inflater.inflate(R.layout.game_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameInputViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.bottom_action;
      LinearLayout bottomAction = rootView.findViewById(id);
      if (bottomAction == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearContentContainer contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.panel_container;
      PanelContainer panelContainer = rootView.findViewById(id);
      if (panelContainer == null) {
        break missingId;
      }

      id = R.id.panel_switch_layout;
      // The returned view is cast to PanelSwitchLayout on assignment, so a view of another class
      // under this id throws ClassCastException instead of being reported as missing.
      PanelSwitchLayout panelSwitchLayout = rootView.findViewById(id);
      if (panelSwitchLayout == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      // Every lookup above succeeded, so all six fields are non-null. The cast requires the
      // layout's root to be a FrameLayout.
      return new GameInputViewBinding((FrameLayout) rootView, bottomAction, contentView, editText,
          panelContainer, panelSwitchLayout, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
