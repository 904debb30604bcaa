package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RImageView;

/**
 * Class representing the binding of the `recycler_item_room.xml` layout.
 *
 * @property rootLayout The root layout of the `recycler_item_room.xml` layout.
 * @property avatar The avatar RImageView in the `recycler_item_room.xml` layout.
 * @property deviceCount The `device_count` TextView in the `recycler_item_room.xml` layout.
 * @property roomItemContainer The `room_item_container` FrameLayout in the `recycler_item_room.xml` layout.
 * @property roomItemMenu The `room_item_menu` ImageButton in the `recycler_item_room.xml` layout.
 * @property roomName The `room_name` TextView in the `recycler_item_room.xml` layout.
 * @property title The `title` TextView in the `recycler_item_room.xml` layout.
 * @property userCount The `user_count` TextView in the `recycler_item_room.xml` layout.
 * @property userName The `user_name` TextView in the `recycler_item_room.xml` layout.
 */
public final class RecyclerItemRoomBinding implements ViewBinding {
  /**
   * The same object that was passed to bind. It is also the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RImageView avatar;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final FrameLayout roomItemContainer;

  @NonNull
  public final ImageButton roomItemMenu;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userCount;

  @NonNull
  public final TextView userName;

  /**
   * Private, so instances exist only after bind has found all eight children.
   */
  private RecyclerItemRoomBinding(@NonNull LinearLayout rootLayout, @NonNull RImageView avatar,
      @NonNull TextView deviceCount, @NonNull FrameLayout roomItemContainer,
      @NonNull ImageButton roomItemMenu, @NonNull TextView roomName, @NonNull TextView title,
      @NonNull TextView userCount, @NonNull TextView userName) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.deviceCount = deviceCount;
    this.roomItemContainer = roomItemContainer;
    this.roomItemMenu = roomItemMenu;
    this.roomName = roomName;
    this.title = title;
    this.userCount = userCount;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflating without a parent leaves the root without layout params, so its layout_ attributes
   * take effect only once a container adds it.
   */
  @NonNull
  public static RecyclerItemRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. attachToParent set to true with a
   * null parent fails with NullPointerException at addView.
   */
  @NonNull
  public static RecyclerItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_room, parent, false);
    // Attaching in a separate step keeps the item root as the view that gets bound. Inflating with
    // attach set to true would return the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing child, in the order written. The root must be a LinearLayout for
   * the cast on return. A child found with the wrong type throws ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public static RecyclerItemRoomBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.avatar;
      RImageView avatar = (RImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.device_count;
      TextView deviceCount = (TextView) rootView.findViewById(id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.room_item_container;
      FrameLayout roomItemContainer = (FrameLayout) rootView.findViewById(id);
      if (roomItemContainer == null) {
        break missingId;
      }

      id = R.id.room_item_menu;
      ImageButton roomItemMenu = (ImageButton) rootView.findViewById(id);
      if (roomItemMenu == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = (TextView) rootView.findViewById(id);
      if (roomName == null) {
        break missingId;
      }

      // Read as a TextView here, while RecyclerItemGameBinding reads the same id as a
      // LinearLayout. The cast must match this layout.
      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_count;
      TextView userCount = (TextView) rootView.findViewById(id);
      if (userCount == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new RecyclerItemRoomBinding((LinearLayout) rootView, avatar, deviceCount,
          roomItemContainer, roomItemMenu, roomName, title, userCount, userName);
    }
    // Only a break reaches this line. For example, if room_name is absent, avatar through
    // room_item_menu are found and the message names room_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
