/*
 * Gives typed access to the one_key_close layout, which has a RelativeLayout root and one
 * ImageView child. The inflate overloads create the tree and pass its root to bind. bind checks
 * for the ImageView and throws if it is absent.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class OneKeyCloseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView closeImg;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    private OneKeyCloseBinding(@NonNull RelativeLayout rootLayout,
                               @NonNull ImageView closeImg) {
        this.rootLayout = rootLayout;
        this.closeImg = closeImg;
    }

    /**
     * 获取真实的布局View.
     * @return 真实的布局View
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static OneKeyCloseBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent for layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OneKeyCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and the method attaches by hand below.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.one_key_close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OneKeyCloseBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup so the error path after the block can name the resource that
        // was not found.
        missingId: {
            id = R.id.close_img;
            ImageView closeImg = rootView.findViewById(id);
            if (closeImg == null) {
                break missingId;
            }

            // The root must be a RelativeLayout here. A different root type gives
            // ClassCastException, not the missing-view error.
            return new OneKeyCloseBinding((RelativeLayout) rootView, closeImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
