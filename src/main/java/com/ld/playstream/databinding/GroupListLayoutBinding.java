/*
 * Binds the group_list_layout tree to an object holding its FrameLayout root, an ImageView at
 * delete_player, a FlagTextView at group_player_name and a nested binding for the view found at
 * line. bind looks up the ids in order, wraps the line view with
 * LineWithMarginStart16Binding.bind, and constructs the result. If any lookup returns null, it
 * throws a NullPointerException naming that id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;

public final class GroupListLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deletePlayer;

  @NonNull
  public final FlagTextView groupPlayerName;

  /**
   * This field holds the nested binding rather than the line view itself. Callers reach the view
   * through lineBinding, which LineWithMarginStart16Binding.bind built from the view at R.id.line.
   */
  @NonNull
  public final LineWithMarginStart16Binding lineBinding;

  private GroupListLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView deletePlayer,
      @NonNull FlagTextView groupPlayerName, @NonNull LineWithMarginStart16Binding lineBinding) {
    this.rootView = rootView;
    this.deletePlayer = deletePlayer;
    this.groupPlayerName = groupPlayerName;
    this.lineBinding = lineBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the explicit addView below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.group_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.delete_player;
      ImageView deletePlayer = rootView.findViewById(id);
      if (deletePlayer == null) {
        break missingId;
      }

      id = R.id.group_player_name;
      FlagTextView groupPlayerName = rootView.findViewById(id);
      if (groupPlayerName == null) {
        break missingId;
      }

      // The view at line is looked up as a plain View so that the nested binding's bind can take
      // it. Only a null result here breaks to the error path with id set to R.id.line.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }
      // Any failure inside the nested bind is raised by that method, not by the missingId path of
      // this class, so its message reflects that binding's own lookups.
      LineWithMarginStart16Binding lineBinding = LineWithMarginStart16Binding.bind(line);

      // This point is reached only after all three lookups succeed. The root must be a
      // FrameLayout, or the cast throws a ClassCastException.
      return new GroupListLayoutBinding((FrameLayout) rootView, deletePlayer, groupPlayerName,
          lineBinding);
    }
    // id holds the first lookup that returned null, and the exception message shows its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
