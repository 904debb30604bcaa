/*
 * PopupWindow whose enableLayoutInScreen sets the platform PopupWindow's private mLayoutInScreen
 * flag by reflection on API 21 and later, so the popup window is laid out in screen coordinates.
 * The constructors store a context, taken from the content view in the view-based one, and use it
 * to look up the window manager.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * PopupWindow that can be switched to lay out in screen
 */
public class LayoutInScreenPopupWindow extends PopupWindow {
    /**
     * Null when the view-based constructor gets a null content view; windowManager then stays null
     * too.
     */
    private Context mContext;
    private WindowManager windowManager;

    public LayoutInScreenPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    public LayoutInScreenPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        if (contentView != null) {
            this.mContext = contentView.getContext();
        }
        initView();
    }

    private void initView() {
        if (mContext != null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Sets PopupWindow's hidden mLayoutInScreen field to true via reflection.
     */
    public void enableLayoutInScreen() {

        // Below 21 nothing happens; if the field is missing or cannot be set, the stack trace is
        // printed and the popup keeps its default layout.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
