/*
 * Binds the game_combine_key_recycler_view_item layout, a FrameLayout root holding one TextView.
 * Both inflate overloads end in bind, which finds tv_text or throws, naming that ID.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameCombineKeyRecyclerViewItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The single child this binding requires; if tv_text is absent from the inflated tree, bind
     * throws rather than leaving this field null.
     */
    @NonNull
    public final TextView tvText;

    private GameCombineKeyRecyclerViewItemBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameCombineKeyRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameCombineKeyRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false whatever attachToParent is, so inflate always returns the layout's
        // own root, which is what bind expects.
        View root = inflater.inflate(R.layout.game_combine_key_recycler_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameCombineKeyRecyclerViewItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_text;
            TextView tvText = rootView.findViewById(id);
            if (tvText == null) {
                break missingId;
            }

            // Root cast to FrameLayout; a different root element type throws ClassCastException.
            return new GameCombineKeyRecyclerViewItemBinding((FrameLayout) rootView, tvText);
        }
        // With only one lookup, id can only be R.id.tv_text at this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
