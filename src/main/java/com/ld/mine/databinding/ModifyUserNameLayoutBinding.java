/*
 * Gives typed access to the modify_user_name_layout view tree: its LinearLayout root, a Button and
 * an EditText. The inflate overloads create the tree and hand its root to bind. bind resolves both
 * children and stops with a NullPointerException naming the first one it cannot find. The returned
 * object keeps these references for the life of the view tree.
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
 * 修改用户名布局Binding
 */
public final class ModifyUserNameLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final Button modifyBtn;

    @NonNull
    public final EditText nickNameEt;

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, widened to View to meet the ViewBinding
        // contract.
        return getRootLayout();
    }

    private ModifyUserNameLayoutBinding(@NonNull LinearLayout rootLayout,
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
    public static ModifyUserNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent, so the root is neither attached nor given
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyUserNameLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params because attach is false here. Adding to the
        // parent is done by hand afterwards, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.modify_user_name_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyUserNameLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a failed lookup jumps to the error path with
        // that ID still set.
        missingId: {
            id = R.id.modify_btn;
            Button modifyBtn = rootView.findViewById(id);
            if (modifyBtn == null) {
                break missingId;
            }

            // The EditText is looked up under R.id.nick_name_et in this layout. An EditText placed
            // under another ID is not found and bind throws.
            id = R.id.nick_name_et;
            EditText nickNameEt = rootView.findViewById(id);
            if (nickNameEt != null) {
                // Reached only when both views exist. The root must be a LinearLayout, or the cast
                // throws ClassCastException.
                return new ModifyUserNameLayoutBinding((LinearLayout) rootView, modifyBtn, nickNameEt);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
