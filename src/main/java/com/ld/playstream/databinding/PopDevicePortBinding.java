/*
 * Holds typed references to the views of the R.layout.pop_device_port popup, so callers avoid
 * repeated findViewById calls. An instance comes either from inflate, which builds the layout and
 * hands its root to bind, or from calling bind on a root that is already inflated. bind looks up
 * each required child id in a fixed order. On the first id it cannot find, it throws a
 * NullPointerException that names that resource. Otherwise it passes every view to the private
 * constructor, and all fields are final and set once there.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/**
 * <p>description：设备端口弹窗布局</p>
 */
public final class PopDevicePortBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRootLayout and getRoot. bind passes the same LinearLayout
     * object here and to the public rootView field, so the two always refer to one view.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Typed as plain View, so the lookup of R.id.back succeeds whatever widget class the layout
     * uses for it.
     */
    @NonNull
    public final View backView;
    @NonNull
    public final View closeArea;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView deviceName;
    /**
     * The declared types must match the widget classes in the layout. findViewById's generic
     * result is cast at assignment, so a FrameLayout field bound to a view of another class throws
     * ClassCastException in bind.
     */
    @NonNull
    public final FrameLayout mergeBackIcon;
    @NonNull
    public final FrameLayout recordBackIcon;

    @NonNull
    public final ImageButton switchBackIcon;
    @NonNull
    public final ImageButton syncBackIcon;
    @NonNull
    public final LinearLayout layoutMerge;
    /**
     * RLinearLayout comes from the imported widget library rather than the platform, so the layout
     * must declare that class for R.id.layout_normal.
     */
    @NonNull
    public final RLinearLayout layoutNormal;
    @NonNull
    public final LinearLayout layoutRecord;
    @NonNull
    public final LinearLayout layoutSwitch;
    @NonNull
    public final LinearLayout layoutSync;
    @NonNull
    public final RTextView mergeRecord;
    @NonNull
    public final TextView mergeStart;
    @NonNull
    public final RTextView recordMergeCancel;
    @NonNull
    public final TextView recordMergeSure;
    /**
     * Five RecyclerViews are stored here with nothing configured on them. Adapters and layout
     * managers are left entirely to the caller.
     */
    @NonNull
    public final RecyclerView recyclerViewMergeEdit;
    @NonNull
    public final RecyclerView recyclerViewNormal;
    @NonNull
    public final RecyclerView recyclerViewRecord;
    @NonNull
    public final RecyclerView recyclerViewSwitch;
    @NonNull
    public final RecyclerView recyclerViewSync;
    /**
     * The same object as rootLayout. It is the only public field through which callers reach the
     * root without calling a getter.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout selectAll;
    @NonNull
    public final ImageView selectIcon;
    @NonNull
    public final TextView startRecord;
    @NonNull
    public final RTextView startSync;
    @NonNull
    public final FrameLayout stepRecord;

    /**
     * Private, so bind is the only way to build an instance. Every instance therefore holds views
     * that bind has already checked for null.
     */
    private PopDevicePortBinding(@NonNull LinearLayout rootLayout, @NonNull View backView,
                                 @NonNull View closeArea, @NonNull LinearLayout container, @NonNull TextView deviceName,
                                 @NonNull FrameLayout mergeBackIcon, @NonNull FrameLayout recordBackIcon,
                                 @NonNull ImageButton switchBackIcon, @NonNull ImageButton syncBackIcon,
                                 @NonNull LinearLayout layoutMerge, @NonNull RLinearLayout layoutNormal,
                                 @NonNull LinearLayout layoutRecord, @NonNull LinearLayout layoutSwitch,
                                 @NonNull LinearLayout layoutSync, @NonNull RTextView mergeRecord,
                                 @NonNull TextView mergeStart, @NonNull RTextView recordMergeCancel,
                                 @NonNull TextView recordMergeSure,
                                 @NonNull RecyclerView recyclerViewMergeEdit, @NonNull RecyclerView recyclerViewNormal,
                                 @NonNull RecyclerView recyclerViewRecord, @NonNull RecyclerView recyclerViewSwitch,
                                 @NonNull RecyclerView recyclerViewSync,
                                 @NonNull LinearLayout rootView, @NonNull LinearLayout selectAll,
                                 @NonNull ImageView selectIcon, @NonNull TextView startRecord,
                                 @NonNull RTextView startSync, @NonNull FrameLayout stepRecord) {
        // Plain assignments only; no view is configured, measured or given a listener while
        // binding.
        this.rootLayout = rootLayout;
        this.backView = backView;
        this.closeArea = closeArea;
        this.container = container;
        this.deviceName = deviceName;
        this.mergeBackIcon = mergeBackIcon;
        this.recordBackIcon = recordBackIcon;
        this.switchBackIcon = switchBackIcon;
        this.syncBackIcon = syncBackIcon;
        this.layoutMerge = layoutMerge;
        this.layoutNormal = layoutNormal;
        this.layoutRecord = layoutRecord;
        this.layoutSwitch = layoutSwitch;
        this.layoutSync = layoutSync;
        this.mergeRecord = mergeRecord;
        this.mergeStart = mergeStart;
        this.recordMergeCancel = recordMergeCancel;
        this.recordMergeSure = recordMergeSure;
        this.recyclerViewMergeEdit = recyclerViewMergeEdit;
        this.recyclerViewNormal = recyclerViewNormal;
        this.recyclerViewRecord = recyclerViewRecord;
        this.recyclerViewSwitch = recyclerViewSwitch;
        this.recyclerViewSync = recyclerViewSync;
        this.rootView = rootView;
        this.selectAll = selectAll;
        this.selectIcon = selectIcon;
        this.startRecord = startRecord;
        this.startSync = startSync;
        this.stepRecord = stepRecord;
    }

    /**
     * Returns the root with its LinearLayout type, so callers that need LinearLayout methods can
     * skip a cast.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Fulfils the ViewBinding contract by returning the same root as getRootLayout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PopDevicePortBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false. The root's layout_* attributes therefore get no parent
        // LayoutParams, and the caller must add the view to a container or popup itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopDevicePortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false here. The parent, when given, is used only to generate
        // LayoutParams for the root, and attaching is done separately below.
        View root = inflater.inflate(R.layout.pop_device_port, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        // Binding runs after any addView, so a missing-view failure leaves the root already added
        // to the parent.
        return bind(root);
    }

    /**
     * findViewById searches the given view and its whole subtree, so a required id may sit at any
     * depth below the root.
     */
    @NonNull
    public static PopDevicePortBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the id of the missing view for the error message.
        int id;
        // The return inside this block is the only path that skips the throw below. Any break
        // falls through to it with id still set to the id that failed.
        missingId:
        {
            // Ids are checked in this fixed order. If both close_area and device_name were absent,
            // only close_area would be reported, because the first break ends the checks.
            id = R.id.back;
            View backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.close_area;
            View closeArea = rootView.findViewById(id);
            if (closeArea == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.device_name;
            TextView deviceName = rootView.findViewById(id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.iv_back_merge;
            FrameLayout mergeBackIcon = rootView.findViewById(id);
            if (mergeBackIcon == null) {
                break missingId;
            }

            id = R.id.iv_back_record;
            FrameLayout recordBackIcon = rootView.findViewById(id);
            if (recordBackIcon == null) {
                break missingId;
            }

            id = R.id.iv_back_switch;
            ImageButton switchBackIcon = rootView.findViewById(id);
            if (switchBackIcon == null) {
                break missingId;
            }

            id = R.id.iv_back_sync;
            ImageButton syncBackIcon = rootView.findViewById(id);
            if (syncBackIcon == null) {
                break missingId;
            }

            id = R.id.layout_merge;
            LinearLayout layoutMerge = rootView.findViewById(id);
            if (layoutMerge == null) {
                break missingId;
            }

            id = R.id.layout_normal;
            RLinearLayout layoutNormal = rootView.findViewById(id);
            if (layoutNormal == null) {
                break missingId;
            }

            id = R.id.layout_record;
            LinearLayout layoutRecord = rootView.findViewById(id);
            if (layoutRecord == null) {
                break missingId;
            }

            id = R.id.layout_switch;
            LinearLayout layoutSwitch = rootView.findViewById(id);
            if (layoutSwitch == null) {
                break missingId;
            }

            id = R.id.layout_sync;
            LinearLayout layoutSync = rootView.findViewById(id);
            if (layoutSync == null) {
                break missingId;
            }

            id = R.id.merge_record;
            RTextView mergeRecord = rootView.findViewById(id);
            if (mergeRecord == null) {
                break missingId;
            }

            id = R.id.merge_start;
            TextView mergeStart = rootView.findViewById(id);
            if (mergeStart == null) {
                break missingId;
            }

            id = R.id.record_merge_cancel;
            RTextView recordMergeCancel = rootView.findViewById(id);
            if (recordMergeCancel == null) {
                break missingId;
            }

            id = R.id.record_merge_sure;
            TextView recordMergeSure = rootView.findViewById(id);
            if (recordMergeSure == null) {
                break missingId;
            }

            id = R.id.recycler_view_merge_edit;
            RecyclerView recyclerViewMergeEdit = rootView.findViewById(id);
            if (recyclerViewMergeEdit == null) {
                break missingId;
            }

            id = R.id.recycler_view_normal;
            RecyclerView recyclerViewNormal = rootView.findViewById(id);
            if (recyclerViewNormal == null) {
                break missingId;
            }

            id = R.id.recycler_view_record;
            RecyclerView recyclerViewRecord = rootView.findViewById(id);
            if (recyclerViewRecord == null) {
                break missingId;
            }

            id = R.id.recycler_view_switch;
            RecyclerView recyclerViewSwitch = rootView.findViewById(id);
            if (recyclerViewSwitch == null) {
                break missingId;
            }

            id = R.id.recycler_view_sync;
            RecyclerView recyclerViewSync = rootView.findViewById(id);
            if (recyclerViewSync == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException. Because the
            // cast sits mid-sequence, a missing id above it is reported first, while select_all
            // and the ids after it are never checked when the cast fails.
            LinearLayout rootView1 = (LinearLayout) rootView;

            id = R.id.select_all;
            LinearLayout selectAll = rootView.findViewById(id);
            if (selectAll == null) {
                break missingId;
            }

            id = R.id.select_icon;
            ImageView selectIcon = rootView.findViewById(id);
            if (selectIcon == null) {
                break missingId;
            }

            id = R.id.start_record;
            TextView startRecord = rootView.findViewById(id);
            if (startRecord == null) {
                break missingId;
            }

            id = R.id.start_sync;
            RTextView startSync = rootView.findViewById(id);
            if (startSync == null) {
                break missingId;
            }

            id = R.id.step_record;
            FrameLayout stepRecord = rootView.findViewById(id);
            if (stepRecord == null) {
                break missingId;
            }

            // The root is cast again for rootLayout, and rootView1 goes to the rootView field.
            // Both arguments are the same object.
            return new PopDevicePortBinding((LinearLayout) rootView, backView, closeArea, container,
                    deviceName, mergeBackIcon, recordBackIcon, switchBackIcon, syncBackIcon,
                    layoutMerge, layoutNormal, layoutRecord, layoutSwitch, layoutSync, mergeRecord,
                    mergeStart, recordMergeCancel, recordMergeSure, recyclerViewMergeEdit,
                    recyclerViewNormal, recyclerViewRecord, recyclerViewSwitch,
                    recyclerViewSync, rootView1, selectAll, selectIcon,
                    startRecord, startSync, stepRecord);
        }
        // Turns the id left by the break into its full resource name, in the package:type/entry
        // form. The message thus names the absent layout id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means every binding handed out has all of its
        // view fields non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
