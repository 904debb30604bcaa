/*
 * Binds dialog_game_quit_view: a FrameLayout root holding two LinearLayout rows. inflate builds
 * the tree and passes it to bind, which requires back_home and exit_game and throws naming the
 * first one missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class DialogGameQuitViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backHome;

  @NonNull
  public final LinearLayout exitGame;

  private DialogGameQuitViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backHome, @NonNull LinearLayout exitGame) {
    this.rootView = rootView;
    this.backHome = backHome;
    this.exitGame = exitGame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameQuitViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameQuitViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater. When asked, the addView below does the attaching, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_game_quit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameQuitViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_home;
      LinearLayout backHome = (LinearLayout) rootView.findViewById(id);
      if (backHome == null) {
        break missingId;
      }

      id = R.id.exit_game;
      LinearLayout exitGame = (LinearLayout) rootView.findViewById(id);
      if (exitGame == null) {
        break missingId;
      }

      // Both rows were found by this point. A root that is not a FrameLayout still throws
      // ClassCastException at this cast.
      return new DialogGameQuitViewBinding((FrameLayout) rootView, backHome, exitGame);
    }
    // id is back_home or exit_game, whichever lookup broke out; getResourceName makes it readable
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
