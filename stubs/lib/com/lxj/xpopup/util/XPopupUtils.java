// Stand-in for XPopup's XPopupUtils (com.lxj.xpopup.util): window sizes, dp conversion, popup sizing and rounded backgrounds.
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

public class XPopupUtils {
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the same value as getAppHeight here, while XPopup measures the whole physical screen
     * with the navigation bar, so this can come out smaller.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public static boolean isLayoutRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + .5f);
    }

    /**
     * After the next layout, holds the content to its fixed popup size (or within its maximum size),
     * then runs afterApplySize.
     */
    public static void applyPopupSize(ViewGroup content, int maxWidth, int maxHeight, int popupWidth, int popupHeight,
                                      Runnable afterApplySize) {
        content.post(() -> {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.width = size(popupWidth, maxWidth, content.getMeasuredWidth(), params.width);
            params.height = size(popupHeight, maxHeight, content.getMeasuredHeight(), params.height);
            content.setLayoutParams(params);
            if (afterApplySize != null) content.post(afterApplySize);
        });
    }

    private static int size(int fixed, int max, int measured, int current) {
        if (fixed > 0) return max > 0 ? Math.min(fixed, max) : fixed;
        return max > 0 && measured > max ? max : current;
    }

    public static Drawable createDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
