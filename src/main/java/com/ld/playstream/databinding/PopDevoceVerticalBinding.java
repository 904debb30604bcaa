/*
 * Holds typed references to the views of the R.layout.pop_devoce_vertical popup: a back view plus
 * seven RTextView buttons. inflate builds the layout and passes its root to bind. bind looks up
 * each id in a fixed order and throws a NullPointerException naming the first one missing. The
 * layout root must be a FrameLayout, and it is stored both as the private root and as the public
 * rootContainer field.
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

public final class PopDevoceVerticalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Plain View, so R.id.back may be any widget class in the layout.
     */
    @NonNull
    public final View backView;
    @NonNull
    public final RTextView backWindowsButton;
    @NonNull
    public final RTextView cutButton;
    @NonNull
    public final RTextView exitButton;
    @NonNull
    public final RTextView restartButton;
    /**
     * Holds the same FrameLayout object as rootLayout. bind passes the cast root for both
     * parameters.
     */
    @NonNull
    public final FrameLayout rootContainer;
    @NonNull
    public final RTextView screenButton;
    @NonNull
    public final RTextView shakeButton;
    @NonNull
    public final RTextView syncButton;

    private PopDevoceVerticalBinding(@NonNull FrameLayout rootLayout, @NonNull View backView,
                                     @NonNull RTextView backWindowsButton, @NonNull RTextView cutButton,
                                     @NonNull RTextView exitButton, @NonNull RTextView restartButton,
                                     @NonNull FrameLayout rootContainer, @NonNull RTextView screenButton,
                                     @NonNull RTextView shakeButton, @NonNull RTextView syncButton) {
        this.rootLayout = rootLayout;
        this.backView = backView;
        this.backWindowsButton = backWindowsButton;
        this.cutButton = cutButton;
        this.exitButton = exitButton;
        this.restartButton = restartButton;
        this.rootContainer = rootContainer;
        this.screenButton = screenButton;
        this.shakeButton = shakeButton;
        this.syncButton = syncButton;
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
    public static PopDevoceVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the caller must place the returned root into its
        // popup or container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopDevoceVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The parent only supplies LayoutParams here. Attaching happens afterwards through
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_devoce_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so a failure to find a view leaves the root already
        // attached.
        return bind(root);
    }

    @NonNull
    public static PopDevoceVerticalBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the id of the missing view for the error message.
        int id;
        // Only a complete run reaches the return inside the block. Each break jumps straight to
        // building the error below with the failing id.
        missingId:
        {
            id = R.id.back;
            View backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.back_windows;
            RTextView backWindowsButton = rootView.findViewById(id);
            if (backWindowsButton == null) {
                break missingId;
            }

            id = R.id.cut;
            RTextView cutButton = rootView.findViewById(id);
            if (cutButton == null) {
                break missingId;
            }

            id = R.id.exit;
            RTextView exitButton = rootView.findViewById(id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.restart;
            RTextView restartButton = rootView.findViewById(id);
            if (restartButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout. Because the cast runs
            // after the restart lookup, the screen, shake and sync ids are then never checked.
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = R.id.screen;
            RTextView screenButton = rootView.findViewById(id);
            if (screenButton == null) {
                break missingId;
            }

            id = R.id.shake;
            RTextView shakeButton = rootView.findViewById(id);
            if (shakeButton == null) {
                break missingId;
            }

            id = R.id.sync;
            RTextView syncButton = rootView.findViewById(id);
            if (syncButton == null) {
                break missingId;
            }

            // The root is cast once more for rootLayout, while the local rootLayout is passed as
            // rootContainer. Both refer to one view.
            return new PopDevoceVerticalBinding((FrameLayout) rootView, backView, backWindowsButton,
                    cutButton, exitButton, restartButton, rootLayout, screenButton, shakeButton,
                    syncButton);
        }
        // getResourceName gives the full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
