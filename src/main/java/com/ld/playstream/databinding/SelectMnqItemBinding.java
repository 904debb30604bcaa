/*
 * Holds typed references to the four child views of the select_mnq_item layout, which has a
 * FrameLayout root. Both inflate overloads inflate that layout and delegate to bind. bind finds
 * install_btn, install_name, mnq_name and select_img in that order and builds the instance only
 * when every one is present. A missing id ends binding with a NullPointerException naming it.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.FlagTextView;
import com.ruffian.library.widget.RTextView;

public final class SelectMnqItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RTextView installButton;
    @NonNull
    public final RTextView installName;
    @NonNull
    public final FlagTextView mnqName;
    @NonNull
    public final ImageView selectImage;

    /**
     * Only bind calls this, once all four views are known to be non-null.
     */
    private SelectMnqItemBinding(@NonNull FrameLayout rootView, @NonNull RTextView installButton, @NonNull RTextView installName, @NonNull FlagTextView mnqName, @NonNull ImageView selectImage) {
        this.rootView = rootView;
        this.installButton = installButton;
        this.installName = installName;
        this.mnqName = mnqName;
        this.selectImage = selectImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectMnqItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectMnqItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only the LayoutParams. A non-null parent is required when attachToParent
        // is true, because addView is called on it.
        View root = inflater.inflate(R.layout.select_mnq_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectMnqItemBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // id outlives the block so the code after it can report which lookup failed. Only the
        // first miss is reported.
        missingId: {
        id = R.id.install_btn;
        RTextView installButton = rootView.findViewById(id);
        if (installButton == null) {
            break missingId;
        }

        id = R.id.install_name;
        RTextView installName = rootView.findViewById(id);
        if (installName == null) {
            break missingId;
        }

        id = R.id.mnq_name;
        // The view under mnq_name must be a FlagTextView. A view of another type fails this
        // assignment with ClassCastException.
        FlagTextView mnqName = rootView.findViewById(id);
        if (mnqName == null) {
            break missingId;
        }

        id = R.id.select_img;
        ImageView selectImage = rootView.findViewById(id);
        if (selectImage == null) {
            break missingId;
        }

        // The root must be a FrameLayout, and any other type throws ClassCastException here.
        return new SelectMnqItemBinding((FrameLayout) rootView, installButton, installName, mnqName,
                selectImage);
        }
        // Builds the package:id/entry name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
