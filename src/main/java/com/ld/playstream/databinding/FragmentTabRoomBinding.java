/*
 * Holds typed references to the views of the fragment_tab_room layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated view straight to bind. bind
 * looks up fourteen child views by resource ID and stops at the first one it cannot find. If all
 * are found, it hands them to the private constructor; the resulting object never changes, and
 * getRoot returns the top-level FrameLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances exist only through bind, because the constructor is private; every public field is
 * final and is assigned once, there.
 */
public final class FragmentTabRoomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RTextView crateRoom;

    @NonNull
    public final RTextView crateRoom2;

    @NonNull
    public final FrameLayout createRoomContainer;

    @NonNull
    public final FrameLayout emptyContainer;

    @NonNull
    public final FrameLayout header;

    @NonNull
    public final ImageButton headerIcon;

    @NonNull
    public final ImageButton headerMenu;

    @NonNull
    public final RTextView joinRoom;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final LinearLayout progressbarContainer;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as the SmartRefreshLayout class, so bind assigns the lookup result without an explicit
     * cast; an element of another type at this ID fails with ClassCastException at that
     * assignment.
     */
    @NonNull
    public final SmartRefreshLayout refresh;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleDesc;

    /**
     * Only stores its arguments; every null check happens in bind before this is called, so each
     * field holds a view that was found.
     */
    private FragmentTabRoomBinding(@NonNull FrameLayout rootView, @NonNull RTextView crateRoom,
            @NonNull RTextView crateRoom2, @NonNull FrameLayout createRoomContainer,
            @NonNull FrameLayout emptyContainer, @NonNull FrameLayout header,
            @NonNull ImageButton headerIcon, @NonNull ImageButton headerMenu,
            @NonNull RTextView joinRoom, @NonNull ProgressBar progressbar,
            @NonNull LinearLayout progressbarContainer, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refresh, @NonNull TextView title,
            @NonNull TextView titleDesc) {
        this.rootView = rootView;
        this.crateRoom = crateRoom;
        this.crateRoom2 = crateRoom2;
        this.createRoomContainer = createRoomContainer;
        this.emptyContainer = emptyContainer;
        this.header = header;
        this.headerIcon = headerIcon;
        this.headerMenu = headerMenu;
        this.joinRoom = joinRoom;
        this.progressbar = progressbar;
        this.progressbarContainer = progressbarContainer;
        this.recyclerView = recyclerView;
        this.refresh = refresh;
        this.title = title;
        this.titleDesc = titleDesc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes from the XML are not resolved
        // against any container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes produce matching LayoutParams;
        // attachToRoot is always false here, which makes inflate return the layout root rather
        // than the parent, and attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_tab_room, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; passing true with a null parent throws
            // NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabRoomBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so that after a break the message names exactly
        // the view that was missing.
        int id;
        // Labeled block: each failed lookup breaks out of it, skipping the constructor call and
        // falling through to the exception below, while success returns from inside the block.
        missingId: {
            id = R.id.crate_room;
            RTextView crateRoom = rootView.findViewById(id);
            if (crateRoom == null) {
                break missingId;
            }

            id = R.id.crate_room2;
            RTextView crateRoom2 = rootView.findViewById(id);
            if (crateRoom2 == null) {
                break missingId;
            }

            id = R.id.create_room_container;
            FrameLayout createRoomContainer = rootView.findViewById(id);
            if (createRoomContainer == null) {
                break missingId;
            }

            id = R.id.empty_container;
            FrameLayout emptyContainer = rootView.findViewById(id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.header;
            FrameLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header_icon;
            ImageButton headerIcon = rootView.findViewById(id);
            if (headerIcon == null) {
                break missingId;
            }

            id = R.id.header_menu;
            ImageButton headerMenu = rootView.findViewById(id);
            if (headerMenu == null) {
                break missingId;
            }

            id = R.id.join_room;
            RTextView joinRoom = rootView.findViewById(id);
            if (joinRoom == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = rootView.findViewById(id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.progressbar_container;
            LinearLayout progressbarContainer = rootView.findViewById(id);
            if (progressbarContainer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh;
            SmartRefreshLayout refresh = rootView.findViewById(id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_desc;
            TextView titleDesc = rootView.findViewById(id);
            if (titleDesc == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException here instead of the missing-view exception.
            return new FragmentTabRoomBinding((FrameLayout) rootView, crateRoom, crateRoom2,
                    createRoomContainer, emptyContainer, header, headerIcon, headerMenu, joinRoom,
                    progressbar, progressbarContainer, recyclerView, refresh, title, titleDesc);
        }
        // Turns the numeric ID into its resource name, so a missing title_desc is reported by name
        // rather than as a bare integer; because the lookups stop at the first null, only the
        // earliest missing view in lookup order is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
