/*
 * Gives typed access to the old_pwd_modify_pwd_layout view tree: a LinearLayout root, one Button
 * and three EditText fields. The fields are for the old password, the new password and its
 * confirmation. Inflation always goes through bind, which checks the four children in a fixed
 * order and refuses to build the object if any is missing. Callers read the public fields after
 * inflate or bind returns.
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
 * 根据旧密码修改新密码布局Binding
 */
public final class OldPwdModifyPwdLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final Button modifyBtn;

    @NonNull
    public final EditText newPwdConfirmEt;

    @NonNull
    public final EditText newPwdEt;

    @NonNull
    public final EditText oldPwdEt;

    @Override
    @NonNull
    public View getRoot() {
        // Widens the typed root for ViewBinding users who only need a View.
        return getRootLayout();
    }

    private OldPwdModifyPwdLayoutBinding(@NonNull LinearLayout rootLayout,
                                         @NonNull Button modifyBtn,
                                         @NonNull EditText newPwdConfirmEt,
                                         @NonNull EditText newPwdEt,
                                         @NonNull EditText oldPwdEt) {
        this.rootLayout = rootLayout;
        this.modifyBtn = modifyBtn;
        this.newPwdConfirmEt = newPwdConfirmEt;
        this.newPwdEt = newPwdEt;
        this.oldPwdEt = oldPwdEt;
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
    public static OldPwdModifyPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no container to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OldPwdModifyPwdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, so the inflater never attaches. parent only shapes the
        // root's layout params, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.old_pwd_modify_pwd_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OldPwdModifyPwdLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The checks run as modify_btn, new_pwd_confirm_et, new_pwd_et, old_pwd_et. Only the first
        // missing ID is reported.
        missingId: {
            id = R.id.modify_btn;
            Button modifyBtn = rootView.findViewById(id);
            if (modifyBtn == null) {
                break missingId;
            }

            // Example: if both new_pwd_et and old_pwd_et are absent, the loop breaks at new_pwd_et
            // with id set to its ID. The message names new_pwd_et, and old_pwd_et is never
            // checked.
            id = R.id.new_pwd_confirm_et;
            EditText newPwdConfirmEt = rootView.findViewById(id);
            if (newPwdConfirmEt == null) {
                break missingId;
            }

            id = R.id.new_pwd_et;
            EditText newPwdEt = rootView.findViewById(id);
            if (newPwdEt == null) {
                break missingId;
            }

            id = R.id.old_pwd_et;
            EditText oldPwdEt = rootView.findViewById(id);
            if (oldPwdEt != null) {
                // Reached only when all four lookups succeeded. The cast needs the root to be a
                // LinearLayout.
                return new OldPwdModifyPwdLayoutBinding((LinearLayout) rootView, modifyBtn,
                        newPwdConfirmEt, newPwdEt, oldPwdEt);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
