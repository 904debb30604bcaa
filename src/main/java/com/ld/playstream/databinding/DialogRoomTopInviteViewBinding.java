/*
 * Binds the dialog_room_top_invite_view layout to typed fields. inflate builds the view tree, and
 * bind then looks up the invite_code and invite_user RTextViews under the LinearLayout root. Both
 * are handed to the private constructor, and getRoot returns the root. If either id is absent,
 * bind throws a NullPointerException naming it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class DialogRoomTopInviteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView inviteCode;

  @NonNull
  public final RTextView inviteUser;

  private DialogRoomTopInviteViewBinding(@NonNull LinearLayout rootView,
      @NonNull RTextView inviteCode, @NonNull RTextView inviteUser) {
    this.rootView = rootView;
    this.inviteCode = inviteCode;
    this.inviteUser = inviteUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomTopInviteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomTopInviteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is this layout's root rather than parent.
    View root = inflater.inflate(R.layout.dialog_room_top_invite_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomTopInviteViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // invite_code is looked up first, so if both views are missing, the error names invite_code.
      id = R.id.invite_code;
      RTextView inviteCode = rootView.findViewById(id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.invite_user;
      RTextView inviteUser = rootView.findViewById(id);
      if (inviteUser == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogRoomTopInviteViewBinding((LinearLayout) rootView, inviteCode, inviteUser);
    }
    // For example, if invite_code is found but invite_user is not, id is R.id.invite_user here and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
