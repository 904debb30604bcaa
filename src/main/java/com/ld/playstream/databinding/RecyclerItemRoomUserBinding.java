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
 * Class representing the view binding for the recycler_item_room_user layout.
 *
 * @property rootLayout The root view of the layout.
 * @property avatar The avatar image view.
 * @property muteMic The mute mic image view.
 * @property roomOwner The room owner text view.
 * @property svga The SVGA animation image view.
 * @property userName The user name text view.
 * @property voiceWave The voice wave image view.
 */
public final class RecyclerItemRoomUserBinding implements ViewBinding {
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
   * Private, so every instance has passed the six null checks in bind.
   */
  private RecyclerItemRoomUserBinding(@NonNull FrameLayout rootLayout, @NonNull RImageView avatar,
      @NonNull ImageView muteMic, @NonNull TextView roomOwner, @NonNull SVGAImageView svga,
      @NonNull TextView userName, @NonNull RImageView voiceWave) {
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

  /**
   * With no parent, the root gets no layout params and its layout_ attributes are ignored until it
   * is added to a container.
   */
  @NonNull
  public static RecyclerItemRoomUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws. Attaching after
   * inflation keeps the returned binding on the item root.
   */
  @NonNull
  public static RecyclerItemRoomUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_room_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookups decides which id is reported when several are missing. The root must be a
   * FrameLayout and each child must have the type cast here, or ClassCastException is thrown.
   */
  @NonNull
  public static RecyclerItemRoomUserBinding bind(@NonNull View rootView) {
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

      return new RecyclerItemRoomUserBinding((FrameLayout) rootView, avatar, muteMic, roomOwner,
          svga, userName, voiceWave);
    }
    // Reached only by a break. For example, if svga is absent, the message names svga even when
    // voice_wave is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
