/*
 * Turns the fragment_create_room layout into a typed holder of an RTextView and an EditText under
 * a LinearLayout root. The inflate overloads pass the inflated root to bind. bind looks up
 * create_room and then room_name, and throws a NullPointerException naming whichever is missing
 * first.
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

public final class FragmentCreateRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView createRoom;

  @NonNull
  public final EditText roomName;

  private FragmentCreateRoomBinding(@NonNull LinearLayout rootView, @NonNull RTextView createRoom,
      @NonNull EditText roomName) {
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
  public static FragmentCreateRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout params
    // from that parent while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_create_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateRoomBinding bind(@NonNull View rootView) {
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

      // Reached only when both lookups found a view. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentCreateRoomBinding((LinearLayout) rootView, createRoom, roomName);
    }
    // A missing create_room stops the block before room_name is searched, so only one ID is ever
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
