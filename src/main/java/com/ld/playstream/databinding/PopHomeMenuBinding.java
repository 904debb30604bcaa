/*
 * Binds the R.layout.pop_home_menu layout, whose root is an RLinearLayout holding two required
 * RTextViews, add_device and cut_layout. inflate builds the layout and passes the root to bind.
 * bind looks up both ids in order and throws a NullPointerException naming the first one missing.
 * The root is exposed with its RLinearLayout type through getRootLayout.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PopHomeMenuBinding implements ViewBinding {
    /**
     * Typed as RLinearLayout from the imported widget library. Callers can use that class's
     * methods on the root without casting.
     */
    @NonNull
    private final RLinearLayout rootLayout;
    @NonNull
    public final RTextView addDeviceButton;
    @NonNull
    public final RTextView cutLayoutButton;

    /**
     * Private, so only bind constructs instances, and both buttons are always non-null.
     */
    private PopHomeMenuBinding(@NonNull RLinearLayout rootLayout, @NonNull RTextView addDeviceButton,
                               @NonNull RTextView cutLayoutButton) {
        this.rootLayout = rootLayout;
        this.addDeviceButton = addDeviceButton;
        this.cutLayoutButton = cutLayoutButton;
    }

    @NonNull
    public RLinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent serves only to create LayoutParams. Attaching is done by addView below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.pop_home_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopHomeMenuBinding bind(@NonNull View rootView) {
        // A failed lookup breaks out with the id of the missing view for the error message.
        int id;
        // A failed lookup breaks out of this block, and only a run where both views are found
        // reaches the return.
        missingId:
        {
            id = R.id.add_device;
            RTextView addDeviceButton = rootView.findViewById(id);
            if (addDeviceButton == null) {
                break missingId;
            }

            // Checked after add_device, so when both ids are absent the error names add_device.
            id = R.id.cut_layout;
            RTextView cutLayoutButton = rootView.findViewById(id);
            if (cutLayoutButton == null) {
                break missingId;
            }

            // The root must be an RLinearLayout, or this cast throws ClassCastException after both
            // lookups succeed.
            return new PopHomeMenuBinding((RLinearLayout) rootView, addDeviceButton,
                    cutLayoutButton);
        }
        // Builds the package:type/entry name of the id that failed, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
