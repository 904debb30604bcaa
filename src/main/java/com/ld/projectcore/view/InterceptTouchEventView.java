/*
 * Frame layout whose onInterceptTouchEvent always returns true, so each touch gesture is taken
 * from the children at its first event and delivered to this view's own onTouchEvent; children
 * never receive touch events.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchEventView extends FrameLayout {


    public InterceptTouchEventView(Context context) {
        super(context);
    }

    public InterceptTouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptTouchEventView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
