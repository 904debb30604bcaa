/*
 * Wraps one recycler_item_game view tree and holds its eleven named child views as typed final
 * fields. inflate turns the layout into views and hands the root to bind, which resolves every
 * child id in a fixed order and builds the instance only when all are found. The first id that
 * finds nothing is reported by resource name in a NullPointerException, so a binding never holds a
 * null view.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

/**
 * Represents the layout binding object for the `recycler_item_game.xml` layout file.
 *
 * @property rootLayout The root LinearLayout of the layout.
 * @property gameIcon The `game_icon` ImageView.
 * @property gameInfo The `game_info` TextView.
 * @property gameItem The `game_item` LinearLayout.
 * @property gameItemHelp The `game_item_help` LinearLayout.
 * @property gameName The `game_name` TextView.
 * @property gameQqGroup The `game_qq_group` LinearLayout.
 * @property joinGameQq The `join_game_qq` TextView.
 * @property launch The `launch` TextView.
 * @property manualOpen The `manual_open` TextView.
 * @property name The `name` TextView.
 * @property title The `title` LinearLayout.
 */
public final class RecyclerItemGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView gameIcon;

  @NonNull
  public final TextView gameInfo;

  @NonNull
  public final LinearLayout gameItem;

  @NonNull
  public final LinearLayout gameItemHelp;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final LinearLayout gameQqGroup;

  @NonNull
  public final TextView joinGameQq;

  @NonNull
  public final TextView launch;

  @NonNull
  public final TextView manualOpen;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout title;

  /**
   * Private, so instances come only from bind after every lookup has returned a view.
   */
  private RecyclerItemGameBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView gameIcon,
      @NonNull TextView gameInfo, @NonNull LinearLayout gameItem,
      @NonNull LinearLayout gameItemHelp, @NonNull TextView gameName,
      @NonNull LinearLayout gameQqGroup, @NonNull TextView joinGameQq, @NonNull TextView launch,
      @NonNull TextView manualOpen, @NonNull TextView name, @NonNull LinearLayout title) {
    this.rootLayout = rootLayout;
    this.gameIcon = gameIcon;
    this.gameInfo = gameInfo;
    this.gameItem = gameItem;
    this.gameItemHelp = gameItemHelp;
    this.gameName = gameName;
    this.gameQqGroup = gameQqGroup;
    this.joinGameQq = joinGameQq;
    this.launch = launch;
    this.manualOpen = manualOpen;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the root's layout attributes are not turned into LayoutParams; the caller adds
   * the returned root to a container itself.
   */
  @NonNull
  public static RecyclerItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return the
    // parent and bind would search and cast the wrong root; the parent only lets the inflater
    // build layout params that fit it.
    View root = inflater.inflate(R.layout.recycler_item_game, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all eleven ids, at any depth, not only a tree inflated
   * here. The root must itself be a LinearLayout, or the cast at the end throws ClassCastException
   * after every lookup has succeeded.
   */
  @NonNull
  public static RecyclerItemGameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.game_icon;
      // A view of another widget type under this id fails the cast with ClassCastException rather
      // than reaching the missing-view error.
      ImageView gameIcon = (ImageView) rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_info;
      TextView gameInfo = (TextView) rootView.findViewById(id);
      if (gameInfo == null) {
        break missingId;
      }

      id = R.id.game_item;
      LinearLayout gameItem = (LinearLayout) rootView.findViewById(id);
      if (gameItem == null) {
        break missingId;
      }

      id = R.id.game_item_help;
      LinearLayout gameItemHelp = (LinearLayout) rootView.findViewById(id);
      if (gameItemHelp == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = (TextView) rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_qq_group;
      LinearLayout gameQqGroup = (LinearLayout) rootView.findViewById(id);
      if (gameQqGroup == null) {
        break missingId;
      }

      id = R.id.join_game_qq;
      TextView joinGameQq = (TextView) rootView.findViewById(id);
      if (joinGameQq == null) {
        break missingId;
      }

      id = R.id.launch;
      TextView launch = (TextView) rootView.findViewById(id);
      // If launch and name were both absent, this check fails first, id stays R.id.launch, and the
      // message names launch; name is never looked up.
      if (launch == null) {
        break missingId;
      }

      id = R.id.manual_open;
      TextView manualOpen = (TextView) rootView.findViewById(id);
      if (manualOpen == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = (LinearLayout) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RecyclerItemGameBinding((LinearLayout) rootView, gameIcon, gameInfo, gameItem,
          gameItemHelp, gameName, gameQqGroup, joinGameQq, launch, manualOpen, name, title);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // id/game_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
