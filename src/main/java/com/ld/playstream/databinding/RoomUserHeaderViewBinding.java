/*
 * Binds the five views of the room_user_header_view layout, which has a LinearLayout root, into
 * final public fields. Both inflate overloads lead into bind, which finds each view by id in order
 * and builds the instance only when all five are present. Otherwise it throws a
 * NullPointerException naming the first id that was missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;

public final class RoomUserHeaderViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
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

    /**
     * Called only from bind, once every view is known to be non-null.
     */
    private RoomUserHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull RLinearLayout inviteUser, @NonNull ImageView micIcon, @NonNull TextView micText, @NonNull RLinearLayout openMic, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.inviteUser = inviteUser;
        this.micIcon = micIcon;
        this.micText = micText;
        this.openMic = openMic;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomUserHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomUserHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for its LayoutParams, and attachment happens
        // through addView. addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.room_user_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomUserHeaderViewBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // A break leaves id set to the failed lookup. For example, if invite_user and mic_icon are
        // found but mic_text is absent, open_mic and recycler_view are skipped and the message
        // names mic_text.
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

        id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            break missingId;
        }

        // The cast requires the root to be a LinearLayout and throws ClassCastException otherwise.
        return new RoomUserHeaderViewBinding((LinearLayout) rootView, inviteUser, micIcon, micText,
                openMic, recyclerView);
        }
        // Turns the numeric id into its package:id/entry resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
