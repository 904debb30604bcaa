/*
 * Gives typed access to the four views of the room_voice_share layout, whose root is a
 * FrameLayout. Inflating the layout and binding an existing view both go through bind. bind checks
 * each id in turn and either returns a complete instance or throws a NullPointerException naming
 * the first missing id.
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
import com.ruffian.library.widget.RLinearLayout;

public final class RoomVoiceShareBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RLinearLayout inviteUser;
    @NonNull
    public final ImageView micIcon;
    @NonNull
    public final TextView micText;
    @NonNull
    public final RLinearLayout openMic;

    /**
     * Only bind calls this, and only with views already checked to be non-null.
     */
    private RoomVoiceShareBinding(@NonNull FrameLayout rootView, @NonNull RLinearLayout inviteUser, @NonNull ImageView micIcon, @NonNull TextView micText, @NonNull RLinearLayout openMic) {
        this.rootView = rootView;
        this.inviteUser = inviteUser;
        this.micIcon = micIcon;
        this.micText = micText;
        this.openMic = openMic;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomVoiceShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomVoiceShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the explicit addView decides attachment. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.room_voice_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomVoiceShareBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // On a break, id still holds the id of the failed lookup, and the code after the block
        // reports it. Only the first missing view is ever named.
        missingId: {
        id = R.id.invite_user;
        RLinearLayout inviteUser = rootView.findViewById(id);
        if (inviteUser == null) {
            break missingId;
        }

        id = R.id.mic_icon;
        ImageView micIcon = rootView.findViewById(id);
        if (micIcon == null) {
            break missingId;
        }

        id = R.id.mic_text;
        TextView micText = rootView.findViewById(id);
        if (micText == null) {
            break missingId;
        }

        id = R.id.open_mic;
        RLinearLayout openMic = rootView.findViewById(id);
        if (openMic == null) {
            break missingId;
        }

        // Reached only when all four views were found. A root that is not a FrameLayout throws
        // ClassCastException.
        return new RoomVoiceShareBinding((FrameLayout) rootView, inviteUser, micIcon, micText,
                openMic);
        }
        // Resolves the id to its full resource name, in the form package:id/entry, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
