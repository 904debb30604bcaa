/*
 * Binds the R.layout.pop_full_screen_guide layout: a FrameLayout root and one required RTextView
 * with the id content. inflate creates the view tree and passes it to bind. bind fails with a
 * NullPointerException that names the resource when content cannot be found.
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

public final class PopFullScreenGuideBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * The single child reference kept by this binding. Nothing about it is configured here.
     */
    @NonNull
    public final RTextView content;

    private PopFullScreenGuideBinding(@NonNull FrameLayout rootLayout, @NonNull RTextView content) {
        this.rootLayout = rootLayout;
        this.content = content;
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
    public static PopFullScreenGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_* attributes get no parent LayoutParams until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopFullScreenGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflates without attaching, then attaches manually only on request. Attaching requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.pop_full_screen_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopFullScreenGuideBinding bind(@NonNull View rootView) {
        // There is only one lookup, so the missing-id error is raised directly instead of through
        // a labeled block.
        int id = R.id.content;
        RTextView content = rootView.findViewById(id);
        if (content == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout root to be a FrameLayout and throws ClassCastException
        // otherwise.
        return new PopFullScreenGuideBinding((FrameLayout) rootView, content);
    }
}
