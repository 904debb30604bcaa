/*
 * ViewPager whose intercept and touch handlers both return the scrollable flag, false by default,
 * without running the pager's own touch handling, so swipes never move pages. The flag only
 * decides whether this view claims touch events or leaves them to its children.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {

    private boolean scrollable = false;

    public NoSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return this.scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.scrollable;
    }
}
