/*
 * Binds the four views of the sync_task_item layout, whose root is a LinearLayout, into final
 * public fields. Each inflate overload inflates that layout and hands it to bind. bind finds
 * sync_btn, task_icon, task_name and task_size in that order and returns an instance only when all
 * four exist. The first missing id is reported in a NullPointerException.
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

public final class SyncTaskItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Held as a TextView, so any TextView subclass under sync_btn binds here.
     */
    @NonNull
    public final TextView syncButton;
    @NonNull
    public final ImageView taskIcon;
    @NonNull
    public final TextView taskName;
    @NonNull
    public final TextView taskSize;

    private SyncTaskItemBinding(@NonNull LinearLayout rootView, @NonNull TextView syncButton, @NonNull ImageView taskIcon, @NonNull TextView taskName, @NonNull TextView taskSize) {
        this.rootView = rootView;
        this.syncButton = syncButton;
        this.taskIcon = taskIcon;
        this.taskName = taskName;
        this.taskSize = taskSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SyncTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SyncTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false at inflation, and the addView below attaches instead. addView
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sync_task_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SyncTaskItemBinding bind(@NonNull View rootView) {
        // Any missing view jumps out of the block to the error below.
        int id;
        // A break keeps id at the failing lookup. For example, a missing task_name leaves
        // task_size unsearched, and the message names task_name.
        missingId: {
        id = R.id.sync_btn;
        TextView syncButton = rootView.findViewById(id);
        if (syncButton == null) {
            break missingId;
        }

        id = R.id.task_icon;
        ImageView taskIcon = rootView.findViewById(id);
        if (taskIcon == null) {
            break missingId;
        }

        id = R.id.task_name;
        TextView taskName = rootView.findViewById(id);
        if (taskName == null) {
            break missingId;
        }

        id = R.id.task_size;
        TextView taskSize = rootView.findViewById(id);
        if (taskSize == null) {
            break missingId;
        }

        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new SyncTaskItemBinding((LinearLayout) rootView, syncButton, taskIcon, taskName,
                taskSize);
        }
        // Converts the id into its package:id/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
