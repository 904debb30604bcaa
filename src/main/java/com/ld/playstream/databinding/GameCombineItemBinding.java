/*
 * Binds the game_combine_item layout to five typed child views under a LinearLayout root. inflate
 * creates the view tree and delegates to bind, which looks the children up in a fixed order and
 * either builds the binding or throws, naming the first absent ID.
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

public final class GameCombineItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView delay;

    @NonNull
    public final LinearLayout delayContainer;

    @NonNull
    public final ImageView groupClose;

    @NonNull
    public final TextView groupKeyBtn;

    @NonNull
    public final LinearLayout groupKeyImage;

    /**
     * Private and without checks, because bind has already confirmed each child is non-null before
     * calling it.
     */
    private GameCombineItemBinding(@NonNull LinearLayout rootView, @NonNull TextView delay,
            @NonNull LinearLayout delayContainer, @NonNull ImageView groupClose,
            @NonNull TextView groupKeyBtn, @NonNull LinearLayout groupKeyImage) {
        this.rootView = rootView;
        this.delay = delay;
        this.delayContainer = delayContainer;
        this.groupClose = groupClose;
        this.groupKeyBtn = groupKeyBtn;
        this.groupKeyImage = groupKeyImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameCombineItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameCombineItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root LayoutParams suited to
        // that parent, while attachToParent alone decides whether the view is added; attaching
        // with a null parent would throw NullPointerException.
        View root = inflater.inflate(R.layout.game_combine_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameCombineItemBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order delay, delay_container, group_close, group_key_btn, group_key_image
        // decides what the exception reports when several views are missing: only the first absent
        // one is named.
        missingId: {
            id = R.id.delay;
            TextView delay = rootView.findViewById(id);
            if (delay == null) {
                break missingId;
            }

            id = R.id.delay_container;
            LinearLayout delayContainer = rootView.findViewById(id);
            if (delayContainer == null) {
                break missingId;
            }

            id = R.id.group_close;
            ImageView groupClose = rootView.findViewById(id);
            if (groupClose == null) {
                break missingId;
            }

            id = R.id.group_key_btn;
            TextView groupKeyBtn = rootView.findViewById(id);
            if (groupKeyBtn == null) {
                break missingId;
            }

            id = R.id.group_key_image;
            LinearLayout groupKeyImage = rootView.findViewById(id);
            if (groupKeyImage == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the layout's top
            // element is a different type.
            return new GameCombineItemBinding((LinearLayout) rootView, delay, delayContainer,
                    groupClose, groupKeyBtn, groupKeyImage);
        }
        // Reached only by a break above; id still holds the ID of the failed lookup, and
        // getResourceName resolves it to a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
