package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The drag bar of the quick switch popup: every touch on it, its children's included, goes to the
 * listener set with setOnMyTouchListener before the children see it.
 */
public class ActionBarLayout extends FrameLayout {

    private OnTouchListener onMyTouchListener;

    public ActionBarLayout(Context context) {
        super(context);
    }

    public ActionBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyTouchListener(OnTouchListener listener) {
        this.onMyTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = onMyTouchListener != null && onMyTouchListener.onTouch(this, event);
        return super.dispatchTouchEvent(event) || handled;
    }
}
