/*
 * Holds typed references to the views of the mouse configuration menu layout: two GIF images, nine
 * text labels and a seek bar under a FrameLayout root. The inflate overloads build the layout and
 * pass its root to bind. bind looks up each child by ID and either returns a complete binding or
 * throws, naming the first view it could not find. Every field is final and set once, so a binding
 * always points at the tree it was bound to.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * bind is the only caller of the private constructor, so any instance that exists has a non-null
 * reference in every view field.
 */
public final class GameMouseConfigMenuViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final GifImageView dragPointImage;

  public final TextView dragPointText;

  public final GifImageView dragScreenImage;

  public final TextView dragScreenText;

  public final TextView leftClickText;

  public final TextView leftLongText;

  public final TextView leftNoneText;

  public final SeekBar mouseSensitivitySeekBar;

  public final TextView mouseSensitivityValue;

  public final TextView rightClickText;

  public final TextView rightLongText;

  public final TextView rightNoneText;

  /**
   * The parameter order differs from the field declaration order: the six click labels come before
   * the seek bar and its value. A new view must be added at the matching position both in this
   * signature and in the call inside bind.
   */
  private GameMouseConfigMenuViewBinding(FrameLayout rootView,
      GifImageView dragPointImage, TextView dragPointText,
      GifImageView dragScreenImage, TextView dragScreenText,
      TextView leftClickText, TextView leftLongText,
      TextView leftNoneText, TextView rightClickText,
      TextView rightLongText, TextView rightNoneText,
      SeekBar mouseSensitivitySeekBar, TextView mouseSensitivityValue) {
    this.rootView = rootView;
    this.dragPointImage = dragPointImage;
    this.dragPointText = dragPointText;
    this.dragScreenImage = dragScreenImage;
    this.dragScreenText = dragScreenText;
    this.leftClickText = leftClickText;
    this.leftLongText = leftLongText;
    this.leftNoneText = leftNoneText;
    this.rightClickText = rightClickText;
    this.rightLongText = rightLongText;
    this.rightNoneText = rightNoneText;
    this.mouseSensitivitySeekBar = mouseSensitivitySeekBar;
    this.mouseSensitivityValue = mouseSensitivityValue;
  }

  @Override
  public View getRoot() {
    // Returns the same FrameLayout as getRootLayout, typed as View to satisfy the ViewBinding
    // contract.
    return getRootLayout();
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  public static GameMouseConfigMenuViewBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root is inflated detached, and its layout_ attributes from the XML
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  public static GameMouseConfigMenuViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters suited to it;
    // attachment is done by hand below. When attachToParent is true, parent must be non-null or
    // the addView call fails.
    View root = inflater.inflate(R.layout.game_mouse_config_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing, the exception is thrown
    // after the root has already been added to parent.
    return bind(root);
  }

  public static GameMouseConfigMenuViewBinding bind(View rootView) {
    // Holds the ID looked up most recently; after a break it is the ID of the first missing view,
    // which the error message reports.
    int id;
    // Each lookup leaves this labelled block as soon as one view is absent, so later IDs are never
    // checked. For example, if game_mouse_drag_point_text is missing, id still holds that ID when
    // control reaches the throw.
    missingId: {
      id = R.id.game_mouse_drag_point_image;
      GifImageView dragPointImage = rootView.findViewById(id);
      if (dragPointImage == null) {
        break missingId;
      }

      id = R.id.game_mouse_drag_point_text;
      TextView dragPointText = rootView.findViewById(id);
      if (dragPointText == null) {
        break missingId;
      }

      id = R.id.game_mouse_drag_screen_image;
      GifImageView dragScreenImage = rootView.findViewById(id);
      if (dragScreenImage == null) {
        break missingId;
      }

      id = R.id.game_mouse_drag_screen_text;
      TextView dragScreenText = rootView.findViewById(id);
      if (dragScreenText == null) {
        break missingId;
      }

      id = R.id.left_click_tv;
      TextView leftClickText = rootView.findViewById(id);
      if (leftClickText == null) {
        break missingId;
      }

      id = R.id.left_long_tv;
      TextView leftLongText = rootView.findViewById(id);
      if (leftLongText == null) {
        break missingId;
      }

      id = R.id.left_none_tv;
      TextView leftNoneText = rootView.findViewById(id);
      if (leftNoneText == null) {
        break missingId;
      }

      id = R.id.right_click_tv;
      TextView rightClickText = rootView.findViewById(id);
      if (rightClickText == null) {
        break missingId;
      }

      id = R.id.right_long_tv;
      TextView rightLongText = rootView.findViewById(id);
      if (rightLongText == null) {
        break missingId;
      }

      id = R.id.right_none_tv;
      TextView rightNoneText = rootView.findViewById(id);
      if (rightNoneText == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity;
      SeekBar mouseSensitivitySeekBar = rootView.findViewById(id);
      if (mouseSensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_mouse_sensitivity_value;
      TextView mouseSensitivityValue = rootView.findViewById(id);
      if (mouseSensitivityValue == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; a root of another type fails
      // here with ClassCastException instead of the missing-view message.
      return new GameMouseConfigMenuViewBinding((FrameLayout) rootView, dragPointImage,
          dragPointText, dragScreenImage, dragScreenText, leftClickText, leftLongText, leftNoneText,
          rightClickText, rightLongText, rightNoneText, mouseSensitivitySeekBar,
          mouseSensitivityValue);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
