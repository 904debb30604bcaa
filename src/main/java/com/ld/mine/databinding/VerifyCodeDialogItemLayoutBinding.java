/*
 * Gives typed access to the verify_code_dialog_item_layout view tree: a FrameLayout root with one
 * TextView child. inflate creates the tree and passes its root to bind. bind checks for the
 * TextView and fails with its resource name if it is missing.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class VerifyCodeDialogItemLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TextView verifyCodeTv;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    private VerifyCodeDialogItemLayoutBinding(@NonNull FrameLayout rootLayout,
                                              @NonNull TextView verifyCodeTv) {
        this.rootLayout = rootLayout;
        this.verifyCodeTv = verifyCodeTv;
    }

    /**
     * 获取真实的布局View.
     * @return 真实的布局View
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static VerifyCodeDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerifyCodeDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, and parent only shapes layout params. attachToParent true
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.verify_code_dialog_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerifyCodeDialogItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // With one required view, reaching the error path always means verify_code_tv was not
        // found, and id already holds its ID.
        missingId: {
            id = R.id.verify_code_tv;
            TextView verifyCodeTv = rootView.findViewById(id);
            if (verifyCodeTv == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, not the
            // missing-view error.
            return new VerifyCodeDialogItemLayoutBinding((FrameLayout) rootView, verifyCodeTv);
        }
        // The full resource name is put into the message to show which ID was not found in
        // rootView's tree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
