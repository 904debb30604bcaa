// Stand-in for RWidgetHelper's RTextViewHelper: RBaseHelper plus state text colours and a state icon beside the text.
package com.ruffian.library.widget.helper;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper<TextView> {
    private final Integer[] textColors = new Integer[5];
    private final Drawable[] icons = new Drawable[5];
    private int iconWidth, iconHeight;

    public RTextViewHelper(TextView view) {
        super(view);
    }

    public RTextViewHelper setTextColorNormal(int color) {
        textColors[NORMAL] = color;
        return applyTextColor();
    }

    public RTextViewHelper setTextColorPressed(int color) {
        textColors[PRESSED] = color;
        return applyTextColor();
    }

    public RTextViewHelper setTextColorSelected(int color) {
        textColors[SELECTED] = color;
        return applyTextColor();
    }

    public RTextViewHelper setIconNormal(Drawable icon) {
        icons[NORMAL] = icon;
        return applyIcon();
    }

    public RTextViewHelper setIconPressed(Drawable icon) {
        icons[PRESSED] = icon;
        return applyIcon();
    }

    public RTextViewHelper setIconSelected(Drawable icon) {
        icons[SELECTED] = icon;
        return applyIcon();
    }

    public RTextViewHelper setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        return applyIcon();
    }

    private RTextViewHelper applyTextColor() {
        int normal = textColors[NORMAL] != null ? textColors[NORMAL] : mView.getCurrentTextColor();
        int[][] states = new int[5][];
        int[] colors = new int[5];
        int n = 0;
        for (int i : new int[]{PRESSED, UNABLE, CHECKED, SELECTED}) {
            if (textColors[i] == null) continue;
            states[n] = STATES[i];
            colors[n++] = textColors[i];
        }
        states[n] = STATES[NORMAL];
        colors[n++] = normal;
        mView.setTextColor(new ColorStateList(java.util.Arrays.copyOf(states, n), java.util.Arrays.copyOf(colors, n)));
        return this;
    }

    /** The icon stands left of the text and follows the view's pressed and selected state. */
    private RTextViewHelper applyIcon() {
        if (icons[NORMAL] == null && icons[PRESSED] == null && icons[SELECTED] == null) return this;
        StateListDrawable icon = new StateListDrawable();
        for (int i : new int[]{PRESSED, SELECTED, NORMAL}) {
            Drawable d = icons[i] != null ? icons[i] : icons[NORMAL];
            if (d != null) icon.addState(STATES[i], d);
        }
        int w = iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth();
        int h = iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight();
        icon.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        mView.setCompoundDrawables(icon, null, null, null);
        return this;
    }
}
