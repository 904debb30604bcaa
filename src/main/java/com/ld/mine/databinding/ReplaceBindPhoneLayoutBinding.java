/*
 * Gives typed access to the replace_bind_phone_layout view tree: a FrameLayout root and thirteen
 * children. The children are containers, labels, three EditText inputs, a plain TextView button
 * and two RTextView buttons. Both inflate overloads funnel into bind, which resolves the thirteen
 * children once. bind throws as soon as one is absent, so a half-filled binding is never returned.
 * Callers then work through the public fields, which refer to live views in the inflated tree.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RTextView;

public final class ReplaceBindPhoneLayoutBinding implements ViewBinding {
    /**
     * Root of the tree returned by getRoot. bind checks it only by casting, unlike the thirteen
     * children.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout messageContainer;

    @NonNull
    public final TextView messageTips;

    @NonNull
    public final RTextView msgButton;

    @NonNull
    public final EditText newPhone;

    @NonNull
    public final RTextView newPhoneButton;

    @NonNull
    public final LinearLayout newPhoneContainer;

    @NonNull
    public final LinearLayout phoneContainer;

    @NonNull
    public final TextView phoneName;

    @NonNull
    public final EditText phoneTv;

    @NonNull
    public final TextView replacePhoneBtn;

    @NonNull
    public final TextView tips;

    @NonNull
    public final EditText verifyCode;

    @NonNull
    public final TextView verifyCodeBtn;

    @Override
    @NonNull
    public View getRoot() {
        // Returns the FrameLayout root as a View, as ViewBinding requires.
        return getRootLayout();
    }

    private ReplaceBindPhoneLayoutBinding(@NonNull FrameLayout rootLayout,
                                          @NonNull LinearLayout messageContainer,
                                          @NonNull TextView messageTips,
                                          @NonNull RTextView msgButton,
                                          @NonNull EditText newPhone,
                                          @NonNull RTextView newPhoneButton,
                                          @NonNull LinearLayout newPhoneContainer,
                                          @NonNull LinearLayout phoneContainer,
                                          @NonNull TextView phoneName,
                                          @NonNull EditText phoneTv,
                                          @NonNull TextView replacePhoneBtn,
                                          @NonNull TextView tips,
                                          @NonNull EditText verifyCode,
                                          @NonNull TextView verifyCodeBtn) {
        this.rootLayout = rootLayout;
        this.messageContainer = messageContainer;
        this.messageTips = messageTips;
        this.msgButton = msgButton;
        this.newPhone = newPhone;
        this.newPhoneButton = newPhoneButton;
        this.newPhoneContainer = newPhoneContainer;
        this.phoneContainer = phoneContainer;
        this.phoneName = phoneName;
        this.phoneTv = phoneTv;
        this.replacePhoneBtn = replacePhoneBtn;
        this.tips = tips;
        this.verifyCode = verifyCode;
        this.verifyCodeBtn = verifyCodeBtn;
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
    public static ReplaceBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the tree is inflated detached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReplaceBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false, so parent serves only to build layout params for the root. If
        // attachToParent is true, the root is added by hand, which throws on a null parent.
        View root = inflater.inflate(R.layout.replace_bind_phone_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplaceBindPhoneLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The thirteen lookups run in alphabetical order of their ID names, from message_container
        // to verify_code_btn. id is overwritten before each one, so when a lookup returns null the
        // break leaves id on that view and the message below names it.
        missingId: {
            // A lookup also fails if the view exists but has another type. The generic
            // findViewById result is cast to the declared type, and a mismatch raises
            // ClassCastException, not the missing-view error.
            id = R.id.message_container;
            LinearLayout messageContainer = rootView.findViewById(id);
            if (messageContainer == null) {
                break missingId;
            }

            id = R.id.message_tips;
            TextView messageTips = rootView.findViewById(id);
            if (messageTips == null) {
                break missingId;
            }

            id = R.id.msg_button;
            RTextView msgButton = rootView.findViewById(id);
            if (msgButton == null) {
                break missingId;
            }

            // Example: if new_phone and phone_tv are both absent, the four earlier lookups pass
            // and the block exits here with id for new_phone. The error names new_phone, and
            // phone_tv is never checked.
            id = R.id.new_phone;
            EditText newPhone = rootView.findViewById(id);
            if (newPhone == null) {
                break missingId;
            }

            id = R.id.new_phone_button;
            RTextView newPhoneButton = rootView.findViewById(id);
            if (newPhoneButton == null) {
                break missingId;
            }

            id = R.id.new_phone_container;
            LinearLayout newPhoneContainer = rootView.findViewById(id);
            if (newPhoneContainer == null) {
                break missingId;
            }

            id = R.id.phone_container;
            LinearLayout phoneContainer = rootView.findViewById(id);
            if (phoneContainer == null) {
                break missingId;
            }

            id = R.id.phone_name;
            TextView phoneName = rootView.findViewById(id);
            if (phoneName == null) {
                break missingId;
            }

            id = R.id.phone_tv;
            EditText phoneTv = rootView.findViewById(id);
            if (phoneTv == null) {
                break missingId;
            }

            id = R.id.replace_phone_btn;
            TextView replacePhoneBtn = rootView.findViewById(id);
            if (replacePhoneBtn == null) {
                break missingId;
            }

            id = R.id.tips;
            TextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.verify_code;
            EditText verifyCode = rootView.findViewById(id);
            if (verifyCode == null) {
                break missingId;
            }

            // Last check in the chain; a success here means all thirteen children were found.
            id = R.id.verify_code_btn;
            TextView verifyCodeBtn = rootView.findViewById(id);
            if (verifyCodeBtn != null) {
                // The root is cast to FrameLayout, so the layout's root element must be of that
                // type.
                return new ReplaceBindPhoneLayoutBinding((FrameLayout) rootView, messageContainer,
                        messageTips, msgButton, newPhone, newPhoneButton, newPhoneContainer,
                        phoneContainer, phoneName, phoneTv, replacePhoneBtn, tips, verifyCode,
                        verifyCodeBtn);
            }
        }
        // Converts the numeric ID to its full resource name for the message. getResourceName
        // throws Resources.NotFoundException if the ID has no resource in rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
