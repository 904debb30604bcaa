/*
 * Gives typed access to the recycler_view_item_gesture layout: a LinearLayout root with two
 * ImageView and two TextView children. Both inflate overloads end in bind. bind checks the four
 * children in the order icon, icon2, name, name2 and throws for the first one missing. Callers
 * fill the public fields after inflate or bind returns.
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

public final class RecyclerViewItemGestureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView name2;

    @Override
    @NonNull
    public View getRoot() {
        // Exposes the typed LinearLayout root as a plain View for ViewBinding.
        return getRootLayout();
    }

    private RecyclerViewItemGestureBinding(@NonNull LinearLayout rootLayout,
                                           @NonNull ImageView icon,
                                           @NonNull ImageView icon2,
                                           @NonNull TextView name,
                                           @NonNull TextView name2) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.icon2 = icon2;
        this.name = name;
        this.name2 = name2;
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
    public static RecyclerViewItemGestureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerViewItemGestureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params. When attachToParent
        // is true the root is added to parent afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.recycler_view_item_gesture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerViewItemGestureBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id already pointing at the view that
        // was not found.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // Example: a layout missing only icon2 passes the icon check, then breaks here. The
            // message names icon2.
            id = R.id.icon2;
            ImageView icon2 = rootView.findViewById(id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.name2;
            TextView name2 = rootView.findViewById(id);
            if (name2 != null) {
                // Reached only when all four views exist. A root other than LinearLayout fails the
                // cast with ClassCastException.
                return new RecyclerViewItemGestureBinding((LinearLayout) rootView, icon, icon2,
                        name, name2);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
