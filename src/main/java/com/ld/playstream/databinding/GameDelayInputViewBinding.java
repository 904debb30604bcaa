/*
 * Binds the game_delay_input_view layout, a FrameLayout root containing an EditText, two
 * ImageViews, a TextView and a FrameLayout. It also holds three views from
 * com.effective.android.panel: LinearContentContainer, PanelContainer and PanelSwitchLayout.
 * Inflation always goes through bind, which looks up eight children by ID in a fixed order and
 * builds the binding only when all are present. A missing view ends the lookup chain at once, and
 * the exception names that view's resource ID.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.LinearContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.ld.playstream.R;

public final class GameDelayInputViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView addDelay;

    @NonNull
    public final FrameLayout bottomAction;

    @NonNull
    public final TextView confirm;

    /**
     * Held by its concrete library type; the element at content_view must be a
     * LinearContentContainer, or bind fails with ClassCastException.
     */
    @NonNull
    public final LinearContentContainer contentView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView minDelay;

    @NonNull
    public final PanelContainer panelContainer;

    /**
     * Like contentView and panelContainer, typed by a library class and assigned in bind without
     * an explicit cast, so a type mismatch shows up as ClassCastException at that assignment
     * rather than as the missing-view exception.
     */
    @NonNull
    public final PanelSwitchLayout panelSwitchLayout;

    private GameDelayInputViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView addDelay,
            @NonNull FrameLayout bottomAction, @NonNull TextView confirm,
            @NonNull LinearContentContainer contentView, @NonNull EditText editText,
            @NonNull ImageView minDelay, @NonNull PanelContainer panelContainer,
            @NonNull PanelSwitchLayout panelSwitchLayout) {
        this.rootView = rootView;
        this.addDelay = addDelay;
        this.bottomAction = bottomAction;
        this.confirm = confirm;
        this.contentView = contentView;
        this.editText = editText;
        this.minDelay = minDelay;
        this.panelContainer = panelContainer;
        this.panelSwitchLayout = panelSwitchLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameDelayInputViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameDelayInputViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent informs LayoutParams only; whether to attach is left to the check below.
        View root = inflater.inflate(R.layout.game_delay_input_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameDelayInputViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is add_delay, bottom_action, confirm, content_view, edit_text, min_delay,
        // panel_container, panel_switch_layout; if both confirm and edit_text were absent, only
        // confirm would be reported.
        missingId: {
            id = R.id.add_delay;
            ImageView addDelay = rootView.findViewById(id);
            if (addDelay == null) {
                break missingId;
            }

            id = R.id.bottom_action;
            FrameLayout bottomAction = rootView.findViewById(id);
            if (bottomAction == null) {
                break missingId;
            }

            id = R.id.confirm;
            TextView confirm = rootView.findViewById(id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.content_view;
            LinearContentContainer contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.min_delay;
            ImageView minDelay = rootView.findViewById(id);
            if (minDelay == null) {
                break missingId;
            }

            id = R.id.panel_container;
            PanelContainer panelContainer = rootView.findViewById(id);
            if (panelContainer == null) {
                break missingId;
            }

            id = R.id.panel_switch_layout;
            PanelSwitchLayout panelSwitchLayout = rootView.findViewById(id);
            if (panelSwitchLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views; the root cast requires a
            // FrameLayout top element.
            return new GameDelayInputViewBinding((FrameLayout) rootView, addDelay, bottomAction,
                    confirm, contentView, editText, minDelay, panelContainer, panelSwitchLayout);
        }
        // id holds the ID of the lookup that broke out, resolved to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
