/*
 * Binds the game_costom_config layout, a LinearLayout root with an ImageView, a TextView and a
 * nested LinearLayout. Callers inflate through the overloads or pass an existing tree to bind.
 * bind finds edit_mode, name and name_container in that order and throws, naming the first one
 * absent.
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

public final class GameCostomConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView editMode;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout nameContainer;

    /**
     * Stores views that bind has already checked; there is no other way to construct an instance.
     */
    private GameCostomConfigBinding(@NonNull LinearLayout rootView, @NonNull ImageView editMode,
            @NonNull TextView name, @NonNull LinearLayout nameContainer) {
        this.rootView = rootView;
        this.editMode = editMode;
        this.name = name;
        this.nameContainer = nameContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameCostomConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameCostomConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root LayoutParams from its XML
        // attributes without adding it; addView below does that only on request.
        View root = inflater.inflate(R.layout.game_costom_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameCostomConfigBinding bind(@NonNull View rootView) {
        int id;
        // Each failed findViewById exits this block with id still set to the ID just tried.
        missingId: {
            id = R.id.edit_mode;
            ImageView editMode = rootView.findViewById(id);
            if (editMode == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.name_container;
            LinearLayout nameContainer = rootView.findViewById(id);
            if (nameContainer == null) {
                break missingId;
            }

            // Casting to LinearLayout matches the root type exposed by getRoot; a mismatched root
            // throws ClassCastException.
            return new GameCostomConfigBinding((LinearLayout) rootView, editMode, name,
                    nameContainer);
        }
        // getResourceName turns the integer ID into its resource name for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
