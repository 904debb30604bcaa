/*
 * Gives typed access to the pop_account_tip layout: a LinearLayout root holding one RecyclerView.
 * inflate builds the tree and defers to bind, which checks for the RecyclerView. bind throws a
 * NullPointerException naming the ID when the RecyclerView cannot be found.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

public final class PopAccountTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView rcyAccountTip;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    private PopAccountTipBinding(@NonNull LinearLayout rootLayout,
                                 @NonNull RecyclerView rcyAccountTip) {
        this.rootLayout = rootLayout;
        this.rcyAccountTip = rcyAccountTip;
    }

    /**
     * 获取真实的布局View.
     * @return 真实的布局View
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static PopAccountTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopAccountTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attach is false. The optional addView
        // that follows requires a non-null parent.
        View root = inflater.inflate(R.layout.pop_account_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopAccountTipBinding bind(@NonNull View rootView) {
        int id;
        // With a single required view, the error path is reached only when rcy_account_tip is
        // absent, so id always names it there.
        missingId: {
            id = R.id.rcy_account_tip;
            RecyclerView rcyAccountTip = rootView.findViewById(id);
            if (rcyAccountTip == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout root must be of that type.
            return new PopAccountTipBinding((LinearLayout) rootView, rcyAccountTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
