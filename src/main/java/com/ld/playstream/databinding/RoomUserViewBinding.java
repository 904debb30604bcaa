/*
 * Wraps the room_user_view layout, whose root view is itself the RecyclerView, so binding needs no
 * id lookups. inflate creates the view and passes it to bind, which casts the root and stores it
 * in both fields.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class RoomUserViewBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private RoomUserViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static RoomUserViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RoomUserViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.room_user_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RoomUserViewBinding bind(@NonNull View rootView) {
        // There are no findViewById calls here, so there is no missing-id path, and a null root is
        // the one case rejected by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the list itself, and a root of any other type throws ClassCastException
        // here.
        RecyclerView recyclerView = (RecyclerView) rootView;

        // rootView and recyclerView end up as the same object.
        return new RoomUserViewBinding((RecyclerView) rootView, recyclerView);
    }
}
