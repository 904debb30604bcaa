/*
 * Gives typed access to the user_help_layout view tree: a LinearLayout root holding two TextView
 * children, a CommonBlueButton and an ImageView. Both inflate overloads send the new root to bind.
 * bind looks up desc_text, join_group_btn, qq_group_text and qr_code in that order and stops at
 * the first one missing. The returned object's public fields are ready to use.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ld.projectcore.view.CommonBlueButton;

public final class UserHelpLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView descText;

    /**
     * Typed as the module's CommonBlueButton. A view under join_group_btn of another class fails
     * the typed lookup with ClassCastException.
     */
    @NonNull
    public final CommonBlueButton joinGroupBtn;

    @NonNull
    public final TextView qqGroupText;

    @NonNull
    public final ImageView qrCode;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    private UserHelpLayoutBinding(@NonNull LinearLayout rootLayout,
                                  @NonNull TextView descText,
                                  @NonNull CommonBlueButton joinGroupBtn,
                                  @NonNull TextView qqGroupText,
                                  @NonNull ImageView qrCode) {
        this.rootLayout = rootLayout;
        this.descText = descText;
        this.joinGroupBtn = joinGroupBtn;
        this.qqGroupText = qqGroupText;
        this.qrCode = qrCode;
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
    public static UserHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserHelpLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params because attach is false. Attaching happens below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.user_help_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserHelpLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id still naming that view, so the exception identifies
        // exactly one missing view.
        missingId: {
            id = R.id.desc_text;
            TextView descText = rootView.findViewById(id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.join_group_btn;
            CommonBlueButton joinGroupBtn = rootView.findViewById(id);
            if (joinGroupBtn == null) {
                break missingId;
            }

            id = R.id.qq_group_text;
            TextView qqGroupText = rootView.findViewById(id);
            if (qqGroupText == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCode = rootView.findViewById(id);
            // qr_code is checked last. Reaching the constructor means all four children exist, and
            // the root must be a LinearLayout for the cast.
            if (qrCode != null) {
                return new UserHelpLayoutBinding((LinearLayout) rootView, descText, joinGroupBtn,
                        qqGroupText, qrCode);
            }
        }
        // If the remembered ID has no resource name, getResourceName throws
        // Resources.NotFoundException before this exception is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
