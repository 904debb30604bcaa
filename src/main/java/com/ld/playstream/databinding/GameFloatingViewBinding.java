/*
 * Wraps a layout whose root is a single ImageView, so binding needs no child lookup. bind checks
 * the argument for null and casts it, and floatingImage and getRoot refer to the same view.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameFloatingViewBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * Same object as rootView, exposed as a public field.
     */
    @NonNull
    public final ImageView floatingImage;

    private GameFloatingViewBinding(@NonNull ImageView rootView,
            @NonNull ImageView floatingImage) {
        this.rootView = rootView;
        this.floatingImage = floatingImage;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static GameFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.game_floating_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameFloatingViewBinding bind(@NonNull View rootView) {
        // The only validation, since there is no ID to look up; a null argument throws
        // NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Same object as the root; a root that is not an ImageView throws ClassCastException here.
        ImageView floatingImage = (ImageView) rootView;

        return new GameFloatingViewBinding((ImageView) rootView, floatingImage);
    }
}
