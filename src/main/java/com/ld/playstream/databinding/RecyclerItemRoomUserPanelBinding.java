/*
 * Holds typed references to the six child views of one recycler_item_room_user_panel view tree
 * under a FrameLayout root. inflate creates the tree and passes its root to bind, or callers run
 * bind on an existing tree. bind looks up avatar, mute_mic, room_owner, svga, user_name and
 * voice_wave in that order, builds the object only when all six exist, and otherwise throws for
 * the first absent id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.ruffian.library.widget.RImageView;

/**
 * Class representing the binding between the `recycler_item_room_user_panel.xml` layout and its corresponding views.
 *
 * @property rootLayout The root layout of the `recycler_item_room_user_panel.xml` layout.
 * @property avatar The `avatar` RImageView.
 * @property muteMic The `mute_mic` ImageView.
 * @property roomOwner The `room_owner` TextView.
 * @property svga The SVGA Image View
 * @property userName The `user_name` TextView.
 * @property voiceWave The `voice_wave` RImageView.
 */
public final class RecyclerItemRoomUserPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final RImageView avatar;

  @NonNull
  public final ImageView muteMic;

  @NonNull
  public final TextView roomOwner;

  @NonNull
  public final SVGAImageView svga;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RImageView voiceWave;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private RecyclerItemRoomUserPanelBinding(@NonNull FrameLayout rootLayout,
      @NonNull RImageView avatar, @NonNull ImageView muteMic, @NonNull TextView roomOwner,
      @NonNull SVGAImageView svga, @NonNull TextView userName, @NonNull RImageView voiceWave) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.muteMic = muteMic;
    this.roomOwner = roomOwner;
    this.svga = svga;
    this.userName = userName;
    this.voiceWave = voiceWave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecyclerItemRoomUserPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemRoomUserPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this item's own root rather than the parent; a
    // given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.recycler_item_room_user_panel, parent, false);
    // A true flag with a null parent fails at addView, so callers passing true must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout for the cast at construction; the children may sit anywhere
   * below it, since findViewById searches the whole subtree.
   */
  @NonNull
  public static RecyclerItemRoomUserPanelBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.avatar;
      RImageView avatar = (RImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.mute_mic;
      ImageView muteMic = (ImageView) rootView.findViewById(id);
      if (muteMic == null) {
        break missingId;
      }

      id = R.id.room_owner;
      TextView roomOwner = (TextView) rootView.findViewById(id);
      if (roomOwner == null) {
        break missingId;
      }

      id = R.id.svga;
      // The layout must declare SVGAImageView, or a subclass, under this id for the cast to hold.
      SVGAImageView svga = (SVGAImageView) rootView.findViewById(id);
      if (svga == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.voice_wave;
      RImageView voiceWave = (RImageView) rootView.findViewById(id);
      if (voiceWave == null) {
        break missingId;
      }

      return new RecyclerItemRoomUserPanelBinding((FrameLayout) rootView, avatar, muteMic,
          roomOwner, svga, userName, voiceWave);
    }
    // For example, if only svga were missing, avatar, mute_mic and room_owner resolve, the svga
    // check breaks out with id still R.id.svga, so the message names svga and user_name is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
