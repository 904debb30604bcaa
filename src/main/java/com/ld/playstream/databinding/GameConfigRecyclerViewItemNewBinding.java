/*
 * Binds the game_config_recycler_view_item_new layout, a FrameLayout root with a background
 * LinearLayout, an ImageView and three TextViews. It shares the IDs config_item_bg and tv_text
 * with GameConfigRecyclerViewItemBinding, but has no edit views. It adds select_flag,
 * tv_gamepad_flag and tv_keyboard_flag, and types tv_text as a plain TextView. The
 * inflate-then-bind path and the failure on the first missing ID match the other bindings.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;

public final class GameConfigRecyclerViewItemNewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout configItemBg;

    @NonNull
    public final ImageView selectFlag;

    @NonNull
    public final TextView tvGamepadFlag;

    @NonNull
    public final TextView tvKeyboardFlag;

    @NonNull
    public final TextView tvText;

    private GameConfigRecyclerViewItemNewBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout configItemBg, @NonNull ImageView selectFlag,
            @NonNull TextView tvGamepadFlag, @NonNull TextView tvKeyboardFlag,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.configItemBg = configItemBg;
        this.selectFlag = selectFlag;
        this.tvGamepadFlag = tvGamepadFlag;
        this.tvKeyboardFlag = tvKeyboardFlag;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameConfigRecyclerViewItemNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameConfigRecyclerViewItemNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the view is attached only through the explicit addView below.
        View root = inflater.inflate(R.layout.game_config_recycler_view_item_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameConfigRecyclerViewItemNewBinding bind(@NonNull View rootView) {
        int id;
        // Five lookups in fixed order; the first null ends the block, and the later IDs are never
        // tried.
        missingId: {
            id = R.id.config_item_bg;
            LinearLayout configItemBg = rootView.findViewById(id);
            if (configItemBg == null) {
                break missingId;
            }

            id = R.id.select_flag;
            ImageView selectFlag = rootView.findViewById(id);
            if (selectFlag == null) {
                break missingId;
            }

            id = R.id.tv_gamepad_flag;
            TextView tvGamepadFlag = rootView.findViewById(id);
            if (tvGamepadFlag == null) {
                break missingId;
            }

            id = R.id.tv_keyboard_flag;
            TextView tvKeyboardFlag = rootView.findViewById(id);
            if (tvKeyboardFlag == null) {
                break missingId;
            }

            id = R.id.tv_text;
            // Typed as plain TextView, so any TextView subclass at tv_text in this layout binds.
            TextView tvText = rootView.findViewById(id);
            if (tvText == null) {
                break missingId;
            }

            // Root cast to FrameLayout; all five children are non-null by this point.
            return new GameConfigRecyclerViewItemNewBinding((FrameLayout) rootView, configItemBg,
                    selectFlag, tvGamepadFlag, tvKeyboardFlag, tvText);
        }
        // Reports the name of the ID stored by the failed lookup, for example select_flag if only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
