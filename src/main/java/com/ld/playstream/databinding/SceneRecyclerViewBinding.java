/*
 * Binds the scene_recycler_view layout, a LinearLayout root holding one RecyclerView that is found
 * by the id recyclerView. The inflate overloads and bind share one path that ends in bind. If the
 * list is absent, bind throws a NullPointerException naming the id.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class SceneRecyclerViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private SceneRecyclerViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneRecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only the LayoutParams, and addView does the attaching. addView needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.scene_recycler_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneRecyclerViewBinding bind(@NonNull View rootView) {
        // A missing view jumps out of the block to the error below.
        int id;
        // There is a single lookup, so a break always means the recyclerView id was not found
        // under the root.
        missingId: {
        id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            break missingId;
        }

        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new SceneRecyclerViewBinding((LinearLayout) rootView, recyclerView);
        }
        // The id is resolved to its package:id/entry name so the message names the exact entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
