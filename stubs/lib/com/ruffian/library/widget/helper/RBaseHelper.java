// Stand-in for RWidgetHelper's RBaseHelper (com.ruffian.library.widget.helper): state colours, corners and border drawn as the view's background.
package com.ruffian.library.widget.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class RBaseHelper<T extends View> {
    /** Index of each state in the arrays below: normal, pressed, unable, checked, selected. */
    static final int NORMAL = 0, PRESSED = 1, UNABLE = 2, CHECKED = 3, SELECTED = 4;
    static final int[][] STATES = {{}, {android.R.attr.state_pressed}, {-android.R.attr.state_enabled},
            {android.R.attr.state_checked}, {android.R.attr.state_selected}};

    protected final T mView;
    private final Integer[] bgColors = new Integer[5];
    private final Drawable[] bgDrawables = new Drawable[5];
    private final Integer[] borderColors = new Integer[5];
    private float cornerRadius = -1;
    private final float[] corners = new float[4]; // top left, top right, bottom right, bottom left

    public RBaseHelper(T view) {
        mView = view;
    }

    public RBaseHelper<T> setBackgroundColorNormal(int color) {
        bgColors[NORMAL] = color;
        return applyBackground();
    }

    public RBaseHelper<T> setBackgroundColorPressed(int color) {
        bgColors[PRESSED] = color;
        return applyBackground();
    }

    public RBaseHelper<T> setBackgroundColorSelected(int color) {
        bgColors[SELECTED] = color;
        return applyBackground();
    }

    public RBaseHelper<T> setBackgroundDrawableNormal(Drawable drawable) {
        bgDrawables[NORMAL] = drawable;
        return applyBackground();
    }

    public RBaseHelper<T> setBackgroundDrawablePressed(Drawable drawable) {
        bgDrawables[PRESSED] = drawable;
        return applyBackground();
    }

    /** Border colours for normal, pressed, unable, checked and selected. */
    public RBaseHelper<T> setBorderColor(int normal, int pressed, int unable, int checked, int selected) {
        borderColors[NORMAL] = normal;
        borderColors[PRESSED] = pressed;
        borderColors[UNABLE] = unable;
        borderColors[CHECKED] = checked;
        borderColors[SELECTED] = selected;
        return applyBackground();
    }

    public RBaseHelper<T> setCornerRadius(float radius) {
        cornerRadius = radius;
        return applyBackground();
    }

    public RBaseHelper<T> setCornerRadiusTopLeft(float radius) {
        return setCorner(0, radius);
    }

    public RBaseHelper<T> setCornerRadiusTopRight(float radius) {
        return setCorner(1, radius);
    }

    public RBaseHelper<T> setCornerRadiusBottomRight(float radius) {
        return setCorner(2, radius);
    }

    public RBaseHelper<T> setCornerRadiusBottomLeft(float radius) {
        return setCorner(3, radius);
    }

    private RBaseHelper<T> setCorner(int corner, float radius) {
        cornerRadius = -1;
        corners[corner] = radius;
        return applyBackground();
    }

    /** One drawable per state; a state with nothing of its own shows the normal state's look. */
    private RBaseHelper<T> applyBackground() {
        StateListDrawable states = new StateListDrawable();
        for (int i : new int[]{PRESSED, UNABLE, CHECKED, SELECTED, NORMAL}) {
            states.addState(STATES[i], stateDrawable(i));
        }
        mView.setBackground(states);
        return this;
    }

    private Drawable stateDrawable(int state) {
        if (bgDrawables[state] != null) return bgDrawables[state];
        if (bgColors[state] == null && bgDrawables[NORMAL] != null) return bgDrawables[NORMAL];
        GradientDrawable shape = new GradientDrawable();
        Integer color = bgColors[state] != null ? bgColors[state] : bgColors[NORMAL];
        shape.setColor(color != null ? color : Color.TRANSPARENT);
        if (cornerRadius >= 0) {
            shape.setCornerRadius(cornerRadius);
        } else {
            shape.setCornerRadii(new float[]{corners[0], corners[0], corners[1], corners[1],
                    corners[2], corners[2], corners[3], corners[3]});
        }
        Integer border = borderColors[state] != null ? borderColors[state] : borderColors[NORMAL];
        if (border != null) {
            // The border width comes from the layout's attributes in the library; the plain layouts
            // here carry none, so a 1dp line is drawn.
            shape.setStroke(Math.max(1, Math.round(mView.getResources().getDisplayMetrics().density)), border);
        }
        return shape;
    }
}
