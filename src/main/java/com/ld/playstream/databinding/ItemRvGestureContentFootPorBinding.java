/*
 * Binds the item_rv_gesture_content_foot_por layout to typed fields. bind looks up the same eleven
 * child IDs, with the same view types, as the non-por foot binding, so both classes expose
 * identically named members, though they share no supertype beyond ViewBinding. The inflate
 * overloads produce the root and delegate to bind, which either returns a complete binding or
 * throws on the first missing child.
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

public final class ItemRvGestureContentFootPorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the ID cl_content_game, the first ID bind checks.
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
   * Bound from the ID tv_game but held as a FrameLayout. A view of another type under that ID
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout game;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView title1;

  private ItemRvGestureContentFootPorBinding(@NonNull LinearLayout rootView,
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
  public static ItemRvGestureContentFootPorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from its layout_ attributes and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvGestureContentFootPorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params of the right kind. Attaching is done
    // by addView, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_gesture_content_foot_por, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvGestureContentFootPorBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break out of this block to one shared throw. id is set before each search, so
    // it names the view that failed.
    missingId: {
      id = R.id.cl_content_game;
      RConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // iv_des and tv_des fill descIcon and description. The numbered fields take iv_des1/tv_des1
      // and iv_des2/tv_des2, so field numbers follow the ID suffixes.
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

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemRvGestureContentFootPorBinding((LinearLayout) rootView, contentLayout,
          descIcon, descIcon1, descIcon2, gameFlag, description, description1, description2, game,
          tvTitle, title1);
    }
    // Example: if iv_game_flag is missing, the four earlier lookups succeed, id is left as
    // R.id.iv_game_flag, and the message names it. The six IDs after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
