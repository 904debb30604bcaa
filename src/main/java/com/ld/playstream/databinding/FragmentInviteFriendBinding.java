/*
 * Turns the fragment_invite_friend layout into a typed holder of an RTextView and an EditText
 * under a LinearLayout root. It looks up the same create_room and room_name IDs, with the same
 * field names, as FragmentCreateRoomBinding, but inflates a different layout. bind throws a
 * NullPointerException naming the first ID missing.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class FragmentInviteFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView createRoom;

  @NonNull
  public final EditText roomName;

  private FragmentInviteFriendBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView createRoom, @NonNull EditText roomName) {
    this.rootView = rootView;
    this.createRoom = createRoom;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root; the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.fragment_invite_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.create_room;
      RTextView createRoom = rootView.findViewById(id);
      if (createRoom == null) {
        break missingId;
      }

      id = R.id.room_name;
      EditText roomName = rootView.findViewById(id);
      if (roomName == null) {
        break missingId;
      }

      return new FragmentInviteFriendBinding((LinearLayout) rootView, createRoom, roomName);
    }
    // If create_room is missing, the block is left at once and room_name is never looked up, so
    // the message names create_room.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
