/*
 * Gives typed access to the modify_nick_name_layout view tree: its LinearLayout root, the modify
 * button and the nickname EditText. Both inflate overloads build the tree and pass its root to
 * bind. bind looks up the two children once and throws if either is absent. Code that inflated the
 * layout some other way can call bind directly on that root.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;

/**
 * 修改昵称布局Binding
 */
public final class ModifyNickNameLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final Button modifyBtn;

    @NonNull
    public final EditText nickNameEt;

    @Override
    @NonNull
    public View getRoot() {
        // Delegates to the typed getter, so ViewBinding users get a plain View while module code
        // can get the LinearLayout without a cast.
        return getRootLayout();
    }

    private ModifyNickNameLayoutBinding(@NonNull LinearLayout rootLayout,
                                        @NonNull Button modifyBtn,
                                        @NonNull EditText nickNameEt) {
        this.rootLayout = rootLayout;
        this.modifyBtn = modifyBtn;
        this.nickNameEt = nickNameEt;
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
    public static ModifyNickNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyNickNameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater use parent only to build layout params, and attaching
        // happens in the next step. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.modify_nick_name_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyNickNameLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id holds the last resource ID tried. Breaking out of this labelled block leaves it on
        // the first view that was not found, and the exception below names that view.
        missingId: {
            id = R.id.modify_btn;
            Button modifyBtn = rootView.findViewById(id);
            if (modifyBtn == null) {
                break missingId;
            }

            id = R.id.nick_name_et;
            EditText nickNameEt = rootView.findViewById(id);
            if (nickNameEt != null) {
                // The cast assumes the layout root is a LinearLayout; any other root type raises
                // ClassCastException.
                return new ModifyNickNameLayoutBinding((LinearLayout) rootView, modifyBtn, nickNameEt);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
