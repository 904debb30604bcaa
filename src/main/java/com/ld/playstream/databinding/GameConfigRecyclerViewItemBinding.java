/*
 * Binds the game_config_recycler_view_item layout: a FrameLayout root with a background
 * LinearLayout, two ImageViews and a GameButtonNameTextViewEx label. inflate builds the tree and
 * delegates to bind, which resolves the four children by ID in order. bind throws on the first one
 * that is absent, so a returned binding always has every field set.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.GameButtonNameTextViewEx;

public final class GameConfigRecyclerViewItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout configItemBg;

    @NonNull
    public final ImageView editBtn;

    @NonNull
    public final ImageView editSep;

    /**
     * Typed as GameButtonNameTextViewEx rather than TextView; the element with ID tv_text in this
     * layout must be of that class, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final GameButtonNameTextViewEx tvText;

    private GameConfigRecyclerViewItemBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout configItemBg, @NonNull ImageView editBtn,
            @NonNull ImageView editSep, @NonNull GameButtonNameTextViewEx tvText) {
        this.rootView = rootView;
        this.configItemBg = configItemBg;
        this.editBtn = editBtn;
        this.editSep = editSep;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameConfigRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameConfigRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes LayoutParams; the view is added to it below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.game_config_recycler_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameConfigRecyclerViewItemBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this block with id left at the ID just tried.
        missingId: {
            id = R.id.config_item_bg;
            LinearLayout configItemBg = rootView.findViewById(id);
            if (configItemBg == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            ImageView editBtn = rootView.findViewById(id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.edit_sep;
            ImageView editSep = rootView.findViewById(id);
            if (editSep == null) {
                break missingId;
            }

            // R.id.tv_text is also bound as a plain TextView in
            // GameCombineKeyRecyclerViewItemBinding; the search covers only rootView's tree, so
            // this layout's own element decides the type.
            id = R.id.tv_text;
            GameButtonNameTextViewEx tvText = rootView.findViewById(id);
            if (tvText == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed.
            return new GameConfigRecyclerViewItemBinding((FrameLayout) rootView, configItemBg,
                    editBtn, editSep, tvText);
        }
        // id names the first failing lookup in the order config_item_bg, edit_btn, edit_sep,
        // tv_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
