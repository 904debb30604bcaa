/*
 * Lets a floating view be dragged inside screen bounds and, optionally, snapped to the nearest
 * edge when released. The owner forwards each MotionEvent to onTouch. ACTION_DOWN recalculates the
 * bounds, ACTION_MOVE moves the view within them, and release either runs animateToSide or reports
 * LEFT straight away. The fields isAnim and isDrag are shared state: touches are ignored while a
 * snap animation runs. A DragEndListener must be set before any drag ends, because it is called
 * without a null check.
 */
package com.prinono.cloud.core.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import app.util.ScreenUtils;
import com.prinono.cloud.core.log.AppLog;

/**
 * 限制小窗不能隐藏
 * 拖动吸附帮助类
 */
public class FloatTouchHelper {

    // Drag end edge constants
    public static final int LEFT = 1, TOP = 2, RIGHT = 3, BOTTOM = 4;

    private Context context;
    private float screenHeight = 0;
    private float screenWidth = 0;

    // Movement boundaries
    private float minX = 0;
    private float minY = 0;
    private float maxX = 0;
    private float maxY = 0;

    /**
     * Raw screen coordinates of the last pointer position applied. They are not updated while a
     * move stays under the drag threshold.
     */
    private float lastX = 0;
    private float lastY = 0;

    // Snap to edge option
    private boolean snapToEdge;
    // Bounds margins
    private float startMargin;
    private float endMargin;

    // Distance to each edge
    private float distLeft = 0;
    private float distRight = 0;
    private float distTop = 0;
    private float distBottom = 0;
    private float minHorizontalDist = 0;
    private float minVerticalDist = 0;

    // Whether is animating
    public boolean isAnim = false;
    // Whether is dragging
    public boolean isDrag = false;

    private DragEndListener dragEndListener;

    public interface DragEndListener {
        void onDragEnd(View v, int edge);
    }

    public void setDragEndListener(DragEndListener listener) {
        this.dragEndListener = listener;
    }

    /**
     * Margins are stored as floats, and updateBounds applies them on the horizontal axis in
     * landscape and on the vertical axis in portrait.
     */
    public FloatTouchHelper(Context context, int startMargin, int endMargin) {
        this.context = context;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    public void setSnapToEdge(boolean enabled) {
        this.snapToEdge = enabled;
    }

    public void setStartMargin(float margin) {
        this.startMargin = margin;
    }

    public void setEndMargin(float margin) {
        this.endMargin = margin;
    }

    /**
     * Handle touch event
     * @param view the view being touched
     * @param event the MotionEvent
     */
    public void onTouch(final View view, MotionEvent event) {
        // While a snap animation runs, every event is dropped, so a drag cannot begin until it
        // ends or is cancelled.
        if (isAnim) {
            isDrag = false;
            return;
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Bounds are recalculated on every press, so they follow the current orientation,
                // screen size and view size.
                updateBounds(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AppLog.debugWithTag("FloatTouchHelper", "ACTION_UP-->" + isDrag);
                if (!isDrag) {
                    return;
                }
                // When snapToEdge is not set, no animation runs and the listener always receives LEFT.
                if (snapToEdge) {
                    animateToSide(view);
                } else {
                    notifyDragEnd(view, LEFT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;

                // Movement starts only once the pointer is 9 px or more from the press point. For
                // example, dx=6 and dy=6 gives 72, which is ignored, while dx=6 and dy=7 gives 85,
                // which starts the drag. Once started, every move applies.
                if (!isDrag && (dx * dx + dy * dy) < 81) {
                    return;
                }

                isDrag = true;

                float newX = view.getX() + dx;
                float newY = view.getY() + dy;

                // Clamp position within bounds
                if (newX < minX) newX = minX;
                if (newX > maxX) newX = maxX;
                if (newY < minY) newY = minY;
                if (newY > maxY) newY = maxY;

                AppLog.debugWithTag("FloatTouchHelper", "setX-->" + newX + ", setY-->" + newY);
                view.setX(newX);
                view.setY(newY);
                // Updating the last position only after a move is applied makes each following
                // delta relative to where the view was last placed.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
    }
    // Compute distances to all edges
    private void computeDistances(View view) {
        distLeft = view.getX() - minX;
        distRight = maxX - view.getX();
        distTop = view.getY() - minY;
        distBottom = maxY - view.getY();
        minHorizontalDist = Math.min(distLeft, distRight);
        minVerticalDist = Math.min(distTop, distBottom);
    }


    /**
     * 动画吸附逻辑
     * @param view
     */
    public void animateToSide(View view) {
        AppLog.debugWithTag("FloatTouchHelper", "sideAnim-->");

        computeDistances(view);
        int dragEdge = LEFT;
        float targetPos = 0;
        boolean moveHorizontal = false;

        // Determine which axis to move on, and which edge
        if (minHorizontalDist < minVerticalDist) {
            moveHorizontal = true;
            if (distLeft < distRight) {
                targetPos = minX;
                dragEdge = LEFT;
            } else {
                // getX plus distRight equals maxX, the right-hand bound.
                targetPos = view.getX() + distRight;
                dragEdge = RIGHT;
            }
        } else {
            if (distTop < distBottom) {
                targetPos = minY;
                dragEdge = TOP;
            } else {
                targetPos = maxY;
                dragEdge = BOTTOM;
            }
        }

        // Prepare animation from current position to targetPos

        int startValue, endValue;
        if (moveHorizontal) {
            // Only animate X axis
            startValue = (int) view.getX();
            endValue = (int) targetPos;
        } else {
            // Only animate Y axis
            startValue = (int) view.getY();
            endValue = (int) targetPos;
        }

        // Start and end are cut to whole pixels, so the view can finish up to one pixel away from
        // a fractional bound.
        ValueAnimator anim = ValueAnimator.ofInt(startValue, endValue);

        final int finalDragEdge = dragEdge;
        final boolean finalMoveHorizontal = moveHorizontal;

        // Update position during animation
        anim.addUpdateListener(animation -> updateAnimatedPosition(finalMoveHorizontal, view, animation));

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isAnim is set only when the animation actually starts, so onTouch keeps working
                // until then.
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyDragEnd(view, finalDragEdge);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Both end and cancel report the edge, so isAnim is always cleared once the
                // animation stops.
                notifyDragEnd(view, finalDragEdge);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        anim.start();
    }

    // Update position for animation (either X or Y based on axis)
    private static void updateAnimatedPosition(boolean horizontal, View view, ValueAnimator animation) {
        if (horizontal) {
            view.setX((Integer) animation.getAnimatedValue());
        } else {
            view.setY((Integer) animation.getAnimatedValue());
        }
    }

    // Notify drag end
    private void notifyDragEnd(View view, int edge) {
        isAnim = false;
        // Also called directly from ACTION_UP when snapToEdge is off, which clears isAnim there as
        // well.
        dragEndListener.onDragEnd(view, edge);
    }

    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Update movement boundaries based on orientation and screen size
     * @param view the view to bound
     */
    public void updateBounds(View view) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        // In landscape the start and end margins limit x; in portrait they limit y. For example,
        // in portrait with screenWidth 1080, a view width of 200, screenHeight 2000, a view height
        // of 200 and endMargin 100, the range is x 0 to 880 and y startMargin to 1700.
        if (isLandscape()) {
            minY = 0;
            minX = startMargin;
            maxX = screenWidth - view.getWidth() - endMargin;
            maxY = screenHeight - view.getHeight();
        } else {
            minY = startMargin;
            minX = 0;
            maxX = screenWidth - view.getWidth();
            maxY = screenHeight - view.getHeight() - endMargin;
        }
    }
}
