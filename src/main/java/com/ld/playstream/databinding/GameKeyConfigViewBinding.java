/*
 * Gives typed access to three children of game_key_config_view under a FrameLayout root: a
 * KeyControlEditView, a FrameLayout container and an RTextView from the ruffian widget library.
 * inflate creates the tree, and bind resolves edit_view, then game_config_view_container, then
 * mouse_mode_title. It throws at the first absent id, so the order decides which id a failure
 * names.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.interactionview.KeyControlEditView;
import com.ruffian.library.widget.RTextView;

public final class GameKeyConfigViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KeyControlEditView editView;

  @NonNull
  public final FrameLayout gameConfigViewContainer;

  @NonNull
  public final RTextView mouseModeTitle;

  private GameKeyConfigViewBinding(@NonNull FrameLayout rootView,
      @NonNull KeyControlEditView editView, @NonNull FrameLayout gameConfigViewContainer,
      @NonNull RTextView mouseModeTitle) {
    this.rootView = rootView;
    this.editView = editView;
    this.gameConfigViewContainer = gameConfigViewContainer;
    this.mouseModeTitle = mouseModeTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameKeyConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the root is returned unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameKeyConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root by the parent's
    // layout params without attaching it.
    View root = inflater.inflate(R.layout.game_key_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameKeyConfigViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.edit_view;
      KeyControlEditView editView = rootView.findViewById(id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.game_config_view_container;
      FrameLayout gameConfigViewContainer = rootView.findViewById(id);
      if (gameConfigViewContainer == null) {
        break missingId;
      }

      id = R.id.mouse_mode_title;
      RTextView mouseModeTitle = rootView.findViewById(id);
      if (mouseModeTitle == null) {
        break missingId;
      }

      return new GameKeyConfigViewBinding((FrameLayout) rootView, editView, gameConfigViewContainer,
          mouseModeTitle);
    }
    // If edit_view is found but game_config_view_container is not, id still holds the container's
    // id at the break, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
