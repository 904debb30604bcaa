/*
 * Gives typed access to the rv_vip_buy_item layout: a LinearLayout root holding an RLinearLayout
 * and four TextView children. inflate builds the tree and passes its root to bind. bind checks the
 * five children in a fixed order and throws a NullPointerException naming the first missing one.
 * Callers then set text on the TextView fields through the returned object.
 */
package com.ld.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.mine.R;
import com.ruffian.library.widget.RLinearLayout;

public final class RvVipBuyItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * A child RLinearLayout separate from the root; bind checks for it first.
     */
    @NonNull
    public final RLinearLayout body;

    @NonNull
    public final TextView buyTime;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView itemNameDesc;

    @NonNull
    public final TextView validTime;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    private RvVipBuyItemBinding(@NonNull LinearLayout rootLayout,
                                @NonNull RLinearLayout body,
                                @NonNull TextView buyTime,
                                @NonNull TextView itemName,
                                @NonNull TextView itemNameDesc,
                                @NonNull TextView validTime) {
        this.rootLayout = rootLayout;
        this.body = body;
        this.buyTime = buyTime;
        this.itemName = itemName;
        this.itemNameDesc = itemNameDesc;
        this.validTime = validTime;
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
    public static RvVipBuyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvVipBuyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false in the inflater call, so parent only shapes the root's layout params.
        // The manual addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.rv_vip_buy_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvVipBuyItemBinding bind(@NonNull View rootView) {
        int id;
        // The order is body, buy_time, item_name, item_name_desc, valid_time. id always holds the
        // ID of the lookup in progress, so the error path reports the first one that failed.
        missingId: {
            id = R.id.body;
            RLinearLayout body = rootView.findViewById(id);
            if (body == null) {
                break missingId;
            }

            id = R.id.buy_time;
            TextView buyTime = rootView.findViewById(id);
            if (buyTime == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.item_name_desc;
            TextView itemNameDesc = rootView.findViewById(id);
            if (itemNameDesc == null) {
                break missingId;
            }

            // Example: if item_name_desc and valid_time are both missing, the block exits at
            // item_name_desc. That ID goes into the message, and valid_time is never checked.
            id = R.id.valid_time;
            TextView validTime = rootView.findViewById(id);
            if (validTime != null) {
                // Built only after all five views were found. The root must be a LinearLayout, or
                // the cast throws.
                return new RvVipBuyItemBinding((LinearLayout) rootView, body, buyTime, itemName,
                        itemNameDesc, validTime);
            }
        }
        // Turns the remembered ID into its resource name so the message shows a readable name, not
        // a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
