/*
 * Holds references to the six views of the select_device_layout layout, whose root is a
 * FrameLayout. The layout may be inflated here or already exist; either way bind performs the
 * lookups in a fixed order and passes the results to the private constructor. The first id bind
 * cannot find is reported in a NullPointerException, and no instance is created.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class SelectDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout checkItem;
    /**
     * Its type is Switch rather than CheckBox, so code using it gets the Switch API. It is found
     * by the id ckb.
     */
    @NonNull
    public final Switch checkBox;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final RTextView installAllButton;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final RecyclerView recyclerView;

    private SelectDeviceLayoutBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout checkItem, @NonNull Switch checkBox, @NonNull LinearLayout emptyLayout, @NonNull RTextView installAllButton, @NonNull TextView itemTitle, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.checkItem = checkItem;
        this.checkBox = checkBox;
        this.emptyLayout = emptyLayout;
        this.installAllButton = installAllButton;
        this.itemTitle = itemTitle;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the addView below decides attachment. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.select_device_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectDeviceLayoutBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // The labelled block lets any failed lookup jump straight to the error code with id still
        // set. For example, if check_item and ckb exist but empty is missing, install_all_btn,
        // item_title and recyclerView are never searched, and the message names empty.
        missingId: {
        id = R.id.check_item;
        LinearLayout checkItem = rootView.findViewById(id);
        if (checkItem == null) {
            break missingId;
        }

        id = R.id.ckb;
        Switch checkBox = rootView.findViewById(id);
        if (checkBox == null) {
            break missingId;
        }

        id = R.id.empty;
        LinearLayout emptyLayout = rootView.findViewById(id);
        if (emptyLayout == null) {
            break missingId;
        }

        id = R.id.install_all_btn;
        RTextView installAllButton = rootView.findViewById(id);
        if (installAllButton == null) {
            break missingId;
        }

        id = R.id.item_title;
        TextView itemTitle = rootView.findViewById(id);
        if (itemTitle == null) {
            break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            break missingId;
        }

        // All six lookups succeeded here, but the root must still be a FrameLayout or the cast
        // throws ClassCastException.
        return new SelectDeviceLayoutBinding((FrameLayout) rootView, checkItem, checkBox, emptyLayout,
                installAllButton, itemTitle, recyclerView);
        }
        // getResourceName turns the int id into the package:id/entry form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
