/*
 * Holds typed references to the views of the room_small_panel layout, whose root is a FrameLayout.
 * Callers either inflate the layout through one of the inflate methods or pass an already inflated
 * view to bind, and both paths end in bind. bind looks up fourteen views by id in a fixed order
 * and hands them to the private constructor. If any id cannot be found, bind throws a
 * NullPointerException naming that id, so an instance never holds a null field. The fields are
 * final and public, and the root view is reached through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ld.projectcore.view.wave.WaveView;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RLinearLayout;

public final class RoomSmallPanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView background;
    @NonNull
    public final RLinearLayout container;
    @NonNull
    public final RLinearLayout inviteUser;
    @NonNull
    public final ImageView micIcon;
    @NonNull
    public final TextView micText;
    @NonNull
    public final RLinearLayout openMic;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout roomSpeaker;
    /**
     * Found by the id root inside the hierarchy. This is a lookup separate from rootView, and the
     * bind fails if it is absent.
     */
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final RImageView speakerImage;
    @NonNull
    public final TextView speakerName;
    @NonNull
    public final FrameLayout toggleButton;
    @NonNull
    public final ImageView toggleButtonImage;
    @NonNull
    public final WaveView waveView;

    /**
     * Only bind calls this, after every argument has been checked for null, so the constructor
     * does no checks of its own.
     */
    private RoomSmallPanelBinding(@NonNull FrameLayout rootView, @NonNull ImageView background, @NonNull RLinearLayout container, @NonNull RLinearLayout inviteUser, @NonNull ImageView micIcon, @NonNull TextView micText, @NonNull RLinearLayout openMic, @NonNull RecyclerView recyclerView, @NonNull LinearLayout roomSpeaker, @NonNull FrameLayout rootLayout, @NonNull RImageView speakerImage, @NonNull TextView speakerName, @NonNull FrameLayout toggleButton, @NonNull ImageView toggleButtonImage, @NonNull WaveView waveView) {
        this.rootView = rootView;
        this.background = background;
        this.container = container;
        this.inviteUser = inviteUser;
        this.micIcon = micIcon;
        this.micText = micText;
        this.openMic = openMic;
        this.recyclerView = recyclerView;
        this.roomSpeaker = roomSpeaker;
        this.rootLayout = rootLayout;
        this.speakerImage = speakerImage;
        this.speakerName = speakerName;
        this.toggleButton = toggleButton;
        this.toggleButtonImage = toggleButtonImage;
        this.waveView = waveView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout attributes that need a parent's LayoutParams
     * are not applied, and the caller must add the view somewhere itself.
     */
    @NonNull
    public static RoomSmallPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomSmallPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach set to false. Passing parent still lets the
        // inflater build LayoutParams that suit that parent, while the explicit addView below
        // decides attachment. The caller must pass a non-null parent whenever attachToParent is
        // true, since addView is called on it.
        View root = inflater.inflate(R.layout.room_small_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose hierarchy contains the expected ids, including one inflated
     * elsewhere. Because of the cast in the return, the view itself must be a FrameLayout.
     */
    @NonNull
    public static RoomSmallPanelBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // id is declared outside the labelled block so that, after a break, it still holds the id
        // of the lookup that failed. Lookups run in the listed order and stop at the first miss.
        // For example, if bg and container are found but invite_user is not, the error names
        // invite_user and the later ids are never checked.
        missingId: {
        id = R.id.bg;
        ImageView background = rootView.findViewById(id);
        if (background == null) {
            break missingId;
        }

        id = R.id.container;
        RLinearLayout container = rootView.findViewById(id);
        if (container == null) {
            break missingId;
        }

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

        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            break missingId;
        }

        id = R.id.room_speaker;
        LinearLayout roomSpeaker = rootView.findViewById(id);
        if (roomSpeaker == null) {
            break missingId;
        }

        id = R.id.root;
        FrameLayout rootLayout = rootView.findViewById(id);
        if (rootLayout == null) {
            break missingId;
        }

        id = R.id.speakerImage;
        RImageView speakerImage = rootView.findViewById(id);
        if (speakerImage == null) {
            break missingId;
        }

        id = R.id.speakerName;
        TextView speakerName = rootView.findViewById(id);
        if (speakerName == null) {
            break missingId;
        }

        id = R.id.toggle_button;
        FrameLayout toggleButton = rootView.findViewById(id);
        if (toggleButton == null) {
            break missingId;
        }

        id = R.id.toggleButtonImage;
        ImageView toggleButtonImage = rootView.findViewById(id);
        if (toggleButtonImage == null) {
            break missingId;
        }

        id = R.id.wave;
        WaveView waveView = rootView.findViewById(id);
        if (waveView == null) {
            break missingId;
        }

        // Reached only when all fourteen lookups succeeded. The cast throws ClassCastException if
        // the root is not a FrameLayout, even when every child id was found.
        return new RoomSmallPanelBinding((FrameLayout) rootView, background, container, inviteUser,
                micIcon, micText, openMic, recyclerView, roomSpeaker, rootLayout, speakerImage,
                speakerName, toggleButton, toggleButtonImage, waveView);
        }
        // getResourceName gives the full name of the id, in the form package:id/entry, so the
        // message points at the exact layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
