/*
 * Binds the item_rv_gesture_content_foot layout, rooted in a LinearLayout, to eleven typed child
 * views: a game content container, three icon and text description pairs, a game flag image, a
 * FrameLayout and two titles. Both inflate overloads build the root and pass it to bind, the
 * single place where the children are found and checked. bind walks a fixed list of IDs and stops
 * at the first one it cannot find, reporting that ID in a NullPointerException. A binding is
 * returned only when all eleven IDs resolve.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RConstraintLayout;

public final class ItemRvGestureContentFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the ID cl_content_game.
   */
  @NonNull
  public final RConstraintLayout contentLayout;

  @NonNull
  public final ImageView descIcon;

  @NonNull
  public final ImageView descIcon1;

  @NonNull
  public final ImageView descIcon2;

  @NonNull
  public final ImageView gameFlag;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  /**
   * Found under the ID tv_game but typed as a FrameLayout. If the layout holds a view of another
   * type under that ID, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout game;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView title1;

  private ItemRvGestureContentFootBinding(@NonNull LinearLayout rootView,
      @NonNull RConstraintLayout contentLayout, @NonNull ImageView descIcon,
      @NonNull ImageView descIcon1, @NonNull ImageView descIcon2, @NonNull ImageView gameFlag,
      @NonNull TextView description, @NonNull TextView description1, @NonNull TextView description2,
      @NonNull FrameLayout game, @NonNull TextView tvTitle, @NonNull TextView title1) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.descIcon = descIcon;
    this.descIcon1 = descIcon1;
    this.descIcon2 = descIcon2;
    this.gameFlag = gameFlag;
    this.description = description;
    this.description1 = description1;
    this.description2 = description2;
    this.game = game;
    this.tvTitle = tvTitle;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvGestureContentFootBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params and the view is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGestureContentFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params. attachToParent set to true relies
    // on addView below and so needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_gesture_content_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGestureContentFootBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming exactly the
    // view that was missing.
    missingId: {
      id = R.id.cl_content_game;
      RConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // descIcon and description come from iv_des and tv_des. The numbered fields come from
      // iv_des1/tv_des1 and iv_des2/tv_des2, so each field's number matches its ID's suffix.
      id = R.id.iv_des;
      ImageView descIcon = rootView.findViewById(id);
      if (descIcon == null) {
        break missingId;
      }

      id = R.id.iv_des1;
      ImageView descIcon1 = rootView.findViewById(id);
      if (descIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_des2;
      ImageView descIcon2 = rootView.findViewById(id);
      if (descIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_game_flag;
      ImageView gameFlag = rootView.findViewById(id);
      if (gameFlag == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_des1;
      TextView description1 = rootView.findViewById(id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.tv_des2;
      TextView description2 = rootView.findViewById(id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.tv_game;
      FrameLayout game = rootView.findViewById(id);
      if (game == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new ItemRvGestureContentFootBinding((LinearLayout) rootView, contentLayout, descIcon,
          descIcon1, descIcon2, gameFlag, description, description1, description2, game, tvTitle,
          title1);
    }
    // Example: a layout without tv_des1 passes the first six lookups, breaks with id set to
    // R.id.tv_des1, and the message names that ID. Later IDs such as tv_des2 are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
