/*
 * Gives typed access to the five views of the switch_scene_view layout, whose root is a
 * FrameLayout. Inflating goes through bind, and so does binding an existing view. bind finds each
 * id in order and passes the results to the private constructor, or throws a NullPointerException
 * naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class SwitchSceneViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView sceneName;
    @NonNull
    public final ImageView showGameKey;
    @NonNull
    public final FrameLayout switchScene;

    /**
     * Declared after the other fields but assigned first in the constructor. Each field is
     * assigned once from its own parameter, so neither order changes the result.
     */
    @NonNull
    public final LinearLayout sceneDropLayout;

    private SwitchSceneViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull TextView sceneName, @NonNull ImageView showGameKey, @NonNull FrameLayout switchScene, @NonNull LinearLayout sceneDropLayout) {
        this.rootView = rootView;
        this.sceneDropLayout = sceneDropLayout;
        this.imageView = imageView;
        this.sceneName = sceneName;
        this.showGameKey = showGameKey;
        this.switchScene = switchScene;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchSceneViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchSceneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If parent is given, it only shapes the LayoutParams, and addView does the attaching.
        // addView needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.switch_scene_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchSceneViewBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // After a break, id still names the failed lookup, so only the first missing view is
        // reported.
        missingId: {
        id = R.id.image_view;
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            break missingId;
        }

        id = R.id.scene_name;
        TextView sceneName = rootView.findViewById(id);
        if (sceneName == null) {
            break missingId;
        }

        id = R.id.show_game_key;
        ImageView showGameKey = rootView.findViewById(id);
        if (showGameKey == null) {
            break missingId;
        }

        id = R.id.switch_scene;
        FrameLayout switchScene = rootView.findViewById(id);
        if (switchScene == null) {
            break missingId;
        }

        // Checked last, so its absence is reported only when image_view, scene_name, show_game_key
        // and switch_scene were all found.
        id = R.id.scene_drop_layout;
        LinearLayout sceneDropLayout = rootView.findViewById(id);
        if (sceneDropLayout == null) {
            break missingId;
        }

        // The root has to be a FrameLayout, or the cast throws ClassCastException.
        return new SwitchSceneViewBinding((FrameLayout) rootView, imageView, sceneName, showGameKey,
                switchScene, sceneDropLayout);
        }
        // The id left over from the failed lookup is turned into its package:id/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
