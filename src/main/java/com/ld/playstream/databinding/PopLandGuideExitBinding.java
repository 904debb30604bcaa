/*
 * Binds the R.layout.pop_land_guide_exit layout: a FrameLayout root and one required RTextView
 * with the id guide_tips. inflate builds the layout and hands it to bind. bind casts the root,
 * checks guide_tips, and throws a NullPointerException naming the id if it is absent.
 * tipsContainer is not looked up by id; it is the root itself.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class PopLandGuideExitBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * The same FrameLayout object as rootLayout, because bind passes the cast root for both.
     */
    @NonNull
    public final FrameLayout tipsContainer;
    @NonNull
    public final RTextView guideTips;

    private PopLandGuideExitBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout tipsContainer,
                                    @NonNull RTextView guideTips) {
        this.rootLayout = rootLayout;
        this.tipsContainer = tipsContainer;
        this.guideTips = guideTips;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PopLandGuideExitBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopLandGuideExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated without attaching. A true attachToParent requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.pop_land_guide_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopLandGuideExitBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root that is not a FrameLayout throws
        // ClassCastException even when guide_tips exists.
        FrameLayout rootLayout = (FrameLayout) rootView;
        int id = R.id.guide_tips;
        RTextView guideTips = rootView.findViewById(id);
        if (guideTips == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is passed twice, filling both rootLayout and tipsContainer.
        return new PopLandGuideExitBinding(rootLayout, rootLayout, guideTips);
    }
}
