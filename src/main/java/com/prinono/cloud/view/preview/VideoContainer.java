/*
 * A paging ViewGroup that lays one full-size child per VideoItem end to end, vertically or
 * horizontally, and moves between them by scrolling its own content. The host must feed touch
 * events to handleTouchEvent, since onTouchEvent is not overridden here and onInterceptTouchEvent
 * always returns false. A drag scrolls directly, and on release computeTargetItem picks a page
 * that a Scroller animation settles onto, stepped frame by frame in computeScroll. mItems and the
 * child views share indexes, and mCurItem/curItemInfo mark the selection; every item-mutating
 * method keeps both in step and requests a layout, which snaps to the current item. Selection,
 * scroll offsets and scroll-state changes go to an optional PageChangeListener.
 */
package com.prinono.cloud.view.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.ld.playstream.databinding.PreviewVideoItemBinding;

import app.util.ViewHelper2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class VideoContainer extends ViewGroup {
    private static final String TAG = "VideoContainer";
    private static final boolean DEBUG = false;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Quintic ease-out, f(t) = (t-1)^5 + 1, so most movement happens early; for example t = 0.5
     * gives 0.96875 of the distance.
     */
    private static final Interpolator sInterpolator = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };
    /**
     * Both thresholds are in dp and are scaled by screen density in init before use.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    private static final int MAX_SETTLE_DURATION = 600; // ms
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Runs once settling ends, either posted on the next animation frame or run synchronously by
     * completeScroll, and reports the return to idle.
     */
    private final Runnable mEndScrollRunnable = () -> {
        setScrollState(SCROLL_STATE_IDLE);
        populate();
    };
    private Scroller mScroller;
    private int mLayoutId;
    private int mOrientation = VERTICAL; // default vertical orientation
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionY;
    private float mInitialMotionX;
    private int mCurItem; // Index currently visible in front of the pager (but may still be in the process of animating).
    /**
     * The VideoItem at mCurItem; onLayout searches for it by equality, so the selection follows
     * the item when other items are inserted or removed before it.
     */
    private VideoItem curItemInfo;
    private boolean mIsBeingDragged;
    /**
     * Forces a page-selected dispatch on the first layout, even though mCurItem has not changed.
     */
    private boolean mFirstLayout = true;
    /**
     * Cleared when a Scroller animation starts and set once computeScroll or a touch down has run;
     * smoothScrollTo uses it to decide where an interrupted animation really is.
     */
    private boolean mIsScrollStarted;
    private ArrayList<VideoItem> mItems = new ArrayList<>();
    private VelocityTracker mVelocityTracker;
    private PageChangeListener pageChangeListener;

    public VideoContainer(Context context) {
        super(context);
        init();
    }

    public VideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Listeners hear only real transitions, so repeated calls with the same state, such as on
     * every drag frame, do not re-fire.
     */
    void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        dispatchOnScrollStateChanged(newState);
    }

    void populate() {
        populate(mCurItem);
    }

    /**
     * Has no bounds check; setItemWithVelocity clamps before calling, and an out-of-range index
     * here would throw from mItems.get.
     */
    void populate(int newCurrentItem) {
        if (mCurItem != newCurrentItem) {
            mCurItem = newCurrentItem;
            curItemInfo = mItems.get(newCurrentItem);
        }
    }

    public int getCurItem() {
        return mCurItem;
    }

    public VideoItem getCurItemInfo() {
        return curItemInfo;
    }

    public ArrayList<VideoItem> getItems() {
        return mItems;
    }

    /**
     * True when the current index is the last one, and also when the list is empty and mCurItem is
     * -1; showNext treats true as having nowhere to go.
     */
    public boolean hasNextItem() {
        return mItems.size() - 1 == mCurItem;
    }

    /**
     * True at index 0, which makes showPrevious return without scrolling.
     */
    public boolean hasPreviousItem() {
        return mCurItem == 0;
    }

    public void showNext() {
        if (hasNextItem()) {
            return;
        }
        setCurrentItem(mCurItem + 1, true);
    }

    public void showPrevious() {
        if (hasPreviousItem()) {
            return;
        }
        setCurrentItem(mCurItem - 1, true);
    }

    /**
     * Thresholds are scaled from the screen density; at density 2 a fling needs more than 800 px/s
     * and more than 50 px of travel.
     */
    private void init() {
        setWillNotDraw(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        final Context context = getContext();
        mScroller = new Scroller(context, sInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children keep receiving their touches; paging depends on events
        // passed in through handleTouchEvent.
        return false;
    }

    /**
     * Consumes every event except an edge-flagged ACTION_DOWN, for which it returns false.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean needsInvalidate = false;
        if (action == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            // Don't handle edge touches immediately -- they may actually belong to one of our
            // descendants.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        // Masking strips the pointer-index bits, so secondary-pointer actions become
        // ACTION_POINTER_* values and fall through to default.
        final int pointerIndex = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (pointerIndex) {
            case MotionEvent.ACTION_DOWN: {
                mIsScrollStarted = true;
                // Advances the scroller to now, so an interrupted settle stops at its current
                // position rather than a stale one.
                mScroller.computeScrollOffset();
                // A touch during settling stops the animation where it is and continues straight
                // into a drag, without waiting for the slop.
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    // We hit settling in the middle of a flick. Stop it.
                    mScroller.abortAnimation();
                    populate();
                    mIsBeingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    // Otherwise any unfinished settle is completed synchronously, because
                    // postEvents is false, before a new gesture is tracked.
                    completeScroll(false);
                    mIsBeingDragged = false;
                }
                // Remember where the motion event started.
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mIsBeingDragged) {
                    final float x = ev.getX();
                    final float xDiff = Math.abs(x - mLastMotionX);
                    final float y = ev.getY();
                    final float yDiff = Math.abs(y - mLastMotionY);
                    if (isVertical()) {
                        if (yDiff > mTouchSlop && yDiff > xDiff) {
                            mIsBeingDragged = true;
                            // The anchor is moved to the slop boundary, not to the finger, so the
                            // first drag step scrolls only the movement past the slop; with an
                            // initial Y of 100, a slop of 16 and Y now 130, the anchor becomes 116
                            // and the first delta is 14 px.
                            mLastMotionY = (y - mInitialMotionY) > 0
                                    ? (mInitialMotionY + mTouchSlop)
                                    : (mInitialMotionY - mTouchSlop);
                            mLastMotionX = x;
                            setScrollState(SCROLL_STATE_DRAGGING);
                        }
                    } else {
                        if (xDiff > mTouchSlop && xDiff > yDiff) {
                            mIsBeingDragged = true;
                            mLastMotionX = (x - mInitialMotionX) > 0
                                    ? (mInitialMotionX + mTouchSlop)
                                    : (mInitialMotionX - mTouchSlop);
                            mLastMotionY = y;
                            setScrollState(SCROLL_STATE_DRAGGING);
                        }
                    }
                }
                // Runs on the same event that crossed the slop, so the drag responds without a
                // one-event lag.
                if (mIsBeingDragged) {
                    needsInvalidate |= performDrag(ev.getX(), ev.getY());
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity comes out in pixels per second (1000 ms units), capped at the
                    // system's maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                    int initialVelocity;
                    if (isVertical()) {
                        initialVelocity = (int) velocityTracker.getYVelocity();
                        // Measured from the down point; a negative distance and velocity mean the
                        // finger moved up or left, which computeTargetItem maps to the next item.
                        final int distance = (int) (ev.getY() - mInitialMotionY);
                        setItemWithVelocity(computeTargetItem(initialVelocity, distance), true, initialVelocity);
                    } else {
                        initialVelocity = (int) velocityTracker.getXVelocity();
                        final int distance = (int) (ev.getX() - mInitialMotionX);
                        setItemWithVelocity(computeTargetItem(initialVelocity, distance), true, initialVelocity);
                    }
                    needsInvalidate = resetTouch();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {
                    // A cancelled drag snaps back to the current item with no velocity and no
                    // selection dispatch.
                    scrollToItem(mCurItem, true, 0, false);
                    needsInvalidate = resetTouch();
                }
                break;
            }
            default:
                break;
        }
        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        return true;
    }

    /**
     * Ends the drag, and its false result is what handleTouchEvent stores in needsInvalidate.
     */
    private boolean resetTouch() {
        endDrag();
        return false;
    }

    private void endDrag() {
        mIsBeingDragged = false;

        if (mVelocityTracker != null) {
            // The tracker returns to the system pool, and a fresh one is obtained on the next
            // event.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Scrolls by the finger's movement since the last event, with no clamp at the first or last
     * page; computeTargetItem clamps only the settle target. The fractional part dropped by the
     * int scroll is added back to the anchor so sub-pixel motion accumulates: with scroll 100,
     * anchor 200 and Y 199.4, the view stays at 100 but the anchor becomes 200.0, and a further
     * move to 198.8 reaches 101.
     */
    private boolean performDrag(float x, float y) {
        if (isVertical()) {
            final float deltaY = mLastMotionY - y;
            mLastMotionY = y;
            float newScrollY = getScrollY() + deltaY;
            mLastMotionY = mLastMotionY + (newScrollY - (int) newScrollY);
            scrollTo(getScrollX(), (int) newScrollY);
            pageScrolled((int) newScrollY);
        } else {
            final float deltaX = mLastMotionX - x;
            mLastMotionX = x;
            float newScrollX = getScrollX() + deltaX;
            mLastMotionX = mLastMotionX + (newScrollX - (int) newScrollX);
            scrollTo((int) newScrollX, getScrollY());
            pageScrolled((int) newScrollX);
        }
        return false;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll);
    }

    void setCurrentItemInternal(int item, boolean smoothScroll) {
        setItemWithVelocity(item, smoothScroll, 0);
    }

    /**
     * Hides the status bar, clamps the index to [0, size-1], updates the selection and then
     * scrolls there; velocity only changes the animation length.
     */
    void setItemWithVelocity(int item, boolean smoothScroll, int velocity) {
        adjustActivityWindow();
        if (item < 0) {
            item = 0;
        } else if (item >= mItems.size()) {
            item = mItems.size() - 1;
        }
        // Must be read before populate overwrites mCurItem, or a real page change would never be
        // dispatched.
        final boolean dispatchSelected = mCurItem != item;
        populate(item);
        scrollToItem(item, smoothScroll, velocity, dispatchSelected);
    }

    /**
     * The target offset is the page size times the index; for example a height of 1920 and item 2
     * give 3840. The smooth path starts the animation and then dispatches, while the immediate
     * path dispatches, finishes any running settle, jumps and reports the offset.
     */
    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        int x;
        if (isVertical()) {
            final int height = getHeight();
            int y = height * item;
            if (smoothScroll) {
                smoothScrollTo(0, y, velocity);
                if (dispatchSelected) dispatchOnPageSelected(item);
            } else {
                if (dispatchSelected) dispatchOnPageSelected(item);
                completeScroll(false);
                scrollTo(0, y);
                pageScrolled(y);
            }
        } else {
            final int width = getWidth();
            x = width * item;
            if (smoothScroll) {
                smoothScrollTo(x, 0, velocity);
                if (dispatchSelected) dispatchOnPageSelected(item);
            } else {
                if (dispatchSelected) dispatchOnPageSelected(item);
                completeScroll(false);
                scrollTo(x, 0);
                pageScrolled(x);
            }
        }
    }

    void adjustActivityWindow() {
        final Context context = getContext();
        // The status bar is touched only when the view sits directly in an AppCompatActivity
        // context.
        if (context instanceof AppCompatActivity) {
            Activity activity = (Activity) context;
            if (ViewHelper2.isStatusBarVisible(activity)) {
                ViewHelper2.hideStatusBar(activity);
            }
        }
    }

    void smoothScrollTo(int x, int y, int velocity) {
        // With no children there is nothing to page, and the scroll state is left unchanged.
        if (getChildCount() == 0) return;

        int sx, sy;
        boolean wasScrolling = (mScroller != null) && !mScroller.isFinished();
        if (isVertical()) {
            if (wasScrolling) {
                sx = getScrollX();
                // When interrupting, the scroller's current position is right only if
                // computeScroll has stepped it; otherwise the view has not moved yet and the start
                // position is used.
                sy = mIsScrollStarted ? mScroller.getCurrY() : mScroller.getStartY();
                mScroller.abortAnimation();
            } else {
                sx = getScrollX();
                sy = getScrollY();
            }
        } else {
            if (wasScrolling) {
                sx = mIsScrollStarted ? mScroller.getCurrX() : mScroller.getStartX();
                sy = getScrollY();
                mScroller.abortAnimation();
            } else {
                sx = getScrollX();
                sy = getScrollY();
            }
        }
        int dx = x - sx;
        int dy = y - sy;
        // Already at the target, so settle immediately and go idle without starting an animation.
        if (dx == 0 && dy == 0) {
            completeScroll(false);
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final int width = getWidth();
        // These width-based values are replaced with height-based ones in the vertical branch.
        int initialHalfDimension = width / 2;
        int halfDimension = initialHalfDimension;
        int initialDuration;
        if (isVertical()) {
            final int height = getHeight();
            initialHalfDimension = height / 2;
            halfDimension = initialHalfDimension;
            final float distanceRatio = Math.min(1.0f, 1.0f * Math.abs(dy) / height);
            final float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(distanceRatio);
            initialDuration = Math.abs(velocity);
            // With velocity, the duration is four times the time to cover about half a page at
            // that speed, capped at MAX_SETTLE_DURATION; a height of 2000, dy 1000 and 2000 px/s
            // give an influence of 0, then 4 × 500 = 2000 ms, capped to 600.
            final float duration = halfDimension + distanceInfluenceForSnapDuration * initialHalfDimension;
            final int calculateDuration;
            if (initialDuration > 0) {
                calculateDuration = 4 * Math.round(1000 * Math.abs(duration / initialDuration));
            } else {
                // Without velocity, the duration grows with pages covered: half a page gives (0.5
                // + 1) × 100 = 150 ms.
                final float pageDelta = (float) Math.abs(dy) / height;
                calculateDuration = (int) ((pageDelta + 1) * 100);
            }
            initialDuration = Math.min(calculateDuration, MAX_SETTLE_DURATION);
        } else {
            final float distanceRatio = Math.min(1.0f, 1.0f * Math.abs(dx) / width);
            final float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(distanceRatio);
            initialDuration = Math.abs(velocity);
            final float duration = halfDimension + distanceInfluenceForSnapDuration * initialHalfDimension;
            final int calculateDuration;
            if (initialDuration > 0) {
                calculateDuration = 4 * Math.round(1000 * Math.abs(duration / initialDuration));
            } else {
                final float pageDelta = (float) Math.abs(dx) / width;
                calculateDuration = (int) ((pageDelta + 1) * 100);
            }
            initialDuration = Math.min(calculateDuration, MAX_SETTLE_DURATION);
        }

        // Go.
        mIsScrollStarted = false;
        mScroller.startScroll(sx, sy, dx, dy, initialDuration);
        // Schedules a redraw so computeScroll starts stepping the animation on the next frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        int lastStartState = mScrollState;
        mIsScrollStarted = true;

        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                if (isVertical()) {
                    if (!pageScrolled(y)) {
                        mScroller.abortAnimation();
                        scrollTo(x, 0);
                    }
                } else {
                    if (!pageScrolled(x)) {
                        mScroller.abortAnimation();
                        scrollTo(0, y);
                    }
                }
            }

            // Keep on drawing until the animation has finished.
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }

        // Done with scroll, clean up state.
        completeScroll(true);
    }

    /**
     * Acts only while settling: abortAnimation moves the scroller to its final position, the view
     * jumps there, and the end runnable then reports idle either on the next frame or immediately.
     */
    private void completeScroll(boolean postEvents) {
        boolean needPopulate = mScrollState == SCROLL_STATE_SETTLING;
        if (needPopulate) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                    if (x != oldX) {
                        pageScrolled(x);
                    }
                    if (y != oldY) {
                        pageScrolled(y);
                    }
                }
            }
        }
        if (needPopulate) {
            if (postEvents) {
                ViewCompat.postOnAnimation(this, mEndScrollRunnable);
            } else {
                mEndScrollRunnable.run();
            }
        }
    }

    /**
     * Maps a distance ratio of 0..1 to a sine of (f - 0.5) × 0.3π/2, giving roughly -0.233 to
     * 0.233, which shortens or lengthens the snap duration around half a page.
     */
    float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the values about 0.
        f *= 0.47123894f; // 0.3 * PI / 2
        return (float) Math.sin(f);
    }

    /**
     * A fling past both the distance and velocity thresholds steps one page against the velocity's
     * sign; otherwise the scroll offset is rounded to the nearest page, so a height of 1000 and
     * scrollY 1600 give (1600 + 500) / 1000 = 2. The result is clamped to the valid range.
     */
    private int computeTargetItem(int velocity, int deltaDistance) {
        int targetItem;
        if (Math.abs(deltaDistance) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            targetItem = velocity < 0 ? (mCurItem + 1) : (mCurItem - 1);
        } else {
            // At rest snap to nearest item
            final int n;
            if (isVertical()) {
                final int height = getHeight();
                n = (int) (getScrollY() + height / 2) / height;
            } else {
                final int width = getWidth();
                n = (int) (getScrollX() + width / 2) / width;
            }
            targetItem = n;
        }
        return Math.max(0, Math.min(targetItem, mItems.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For simple implementation, our internal size is always 0.
        // We depend on the container to specify the layout size of our view. We can't really do anything useful if our dimensions are unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        final int count = getChildCount();
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        final int widthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            // Every child gets exactly the container's size, which is what the page-multiple
            // offsets in onLayout and scrollToItem assume.
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;

        final int count = getChildCount();
        if (isVertical()) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Child i is placed at i page-heights, so scroll offset height × i shows exactly
                // that child.
                int childTop = i * getHeight();
                child.layout(0, childTop, getWidth(), childTop + getHeight());
            }
        } else {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childLeft = i * getWidth();
                child.layout(childLeft, 0, childLeft + getWidth(), getHeight());
            }
        }

        // The selected item is relocated by equality, so inserts and removals before it shift
        // mCurItem; if it is absent the old index is kept.
        int previousSelected = mItems.indexOf(curItemInfo);
        if (previousSelected == -1) previousSelected = mCurItem;
        final boolean dispatch = mFirstLayout || mCurItem != previousSelected;
        mCurItem = previousSelected;
        // Jumps without animation; dispatchOnPageSelected still drops a repeat of the last
        // selected item.
        scrollToItem(mCurItem, false, 0, dispatch);
        mFirstLayout = false;
    }

    boolean isVertical() {
        return mOrientation == VideoContainer.VERTICAL;
    }

    public void setItemLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    /**
     * Replaces every item and view, inflating a fresh binding for each; if currentItem is not in
     * the list, mCurItem becomes -1 until set again.
     */
    public void setItems(List<VideoItem> items, VideoItem currentItem) {
        int current = items.indexOf(currentItem);
        this.curItemInfo = currentItem;
        mCurItem = current;
        mItems.clear();
        removeAllViews();
        for (VideoItem item : items) {
            PreviewVideoItemBinding videoItemBinding = PreviewVideoItemBinding.inflate(LayoutInflater.from(getContext()), this, false);
            item.binding = videoItemBinding;
            mItems.add(item);
            addView(videoItemBinding.getRoot());
        }
        requestLayout();
    }

    /**
     * Keeps the existing view of the item equal to currentItem, which must already be in mItems or
     * the get throws, and hands its binding to the new currentItem object. Every other item and
     * view is discarded, and fresh views are inflated for the rest in list order.
     */
    public void updateItems(List<VideoItem> items, VideoItem currentItem) {
        int current = items.indexOf(currentItem);
        this.curItemInfo = currentItem;
        mCurItem = current;
        List<VideoItem> before = new ArrayList<>();
        List<VideoItem> after = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (i < current) {
                before.add(items.get(i));
            } else if (i > current) {
                after.add(items.get(i));
            }
        }
        VideoItem selected = mItems.get(mItems.indexOf(currentItem));
        currentItem.binding = selected.binding;
        mItems.retainAll(Arrays.asList(selected));
        List<View> selectedView = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            selectedView.add(getChildAt(i));
        }
        for (View view : selectedView) {
            if (view != selected.binding.getRoot()) {
                removeView(view);
            }
        }
        // Walking the earlier items backwards while inserting at index 0 keeps their order: A, B
        // become B at 0, then A at 0, giving A, B, selected.
        for (int i = before.size() - 1; i >= 0; i--) {
            VideoItem item = before.get(i);
            PreviewVideoItemBinding videoItemBinding = PreviewVideoItemBinding.inflate(LayoutInflater.from(getContext()), this, false);
            item.binding = videoItemBinding;
            mItems.add(0, item);
            addView(videoItemBinding.getRoot(), 0);
        }
        for (int i = 0; i < after.size(); i++) {
            VideoItem item = after.get(i);
            PreviewVideoItemBinding videoItemBinding = PreviewVideoItemBinding.inflate(LayoutInflater.from(getContext()), this, false);
            item.binding = videoItemBinding;
            mItems.add(item);
            addView(videoItemBinding.getRoot());
        }
        requestLayout();
    }

    public void addItemAt(VideoItem videoItem, int index) {
        PreviewVideoItemBinding videoItemBinding = PreviewVideoItemBinding.inflate(LayoutInflater.from(getContext()), this, false);
        videoItem.binding = videoItemBinding;
        // The index must be within 0..size; the list and child order stay aligned, and onLayout
        // moves mCurItem if the insert lands before the selection.
        mItems.add(index, videoItem);
        addView(videoItemBinding.getRoot(), index);
        requestLayout();
    }

    public void removeItem(VideoItem item) {
        // Relies on child indexes matching mItems indexes; an item not in the list gives -1, and
        // remove(-1) throws.
        int index = mItems.indexOf(item);
        mItems.remove(index);
        View deletedItemView = getChildAt(index);
        removeView(deletedItemView);
        requestLayout();
    }

    /**
     * Reports mCurItem with the raw scroll pixel offset as the float offset and 0 as offsetPixels,
     * and always returns true.
     */
    private boolean pageScrolled(int xpos) {
        onPageScrolled(mCurItem, xpos, 0);
        return true;
    }

    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        dispatchOnPageScrolled(position, offset, offsetPixels);
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    /**
     * Remembers the last item reported as selected, so re-selecting an equal item is not announced
     * twice.
     */
    private VideoItem lastSelectedItem = null;

    private void dispatchOnPageSelected(int position) {
        VideoItem newSelectedItem = mItems.get(position);
        if (newSelectedItem.equals(lastSelectedItem)) return;
        lastSelectedItem = newSelectedItem;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private void dispatchOnScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    int randomColor() {
        Random rand = new Random();
        int r = rand.nextInt(256);
        int g = rand.nextInt(256);
        int b = rand.nextInt(256);
        return Color.rgb(r, g, b);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Equality and hashing use only channel and index, so two items that match there count as the
     * same for indexOf, retainAll and selection de-duplication, whatever their binding or object.
     */
    public static class VideoItem {
        public PreviewVideoItemBinding binding;
        public String channel;
        public int index;
        public Object object;

        public VideoItem(String channel, int index, Object object) {
            this.channel = channel;
            this.index = index;
            this.object = object;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VideoItem videoItem = (VideoItem) o;
            return index == videoItem.index && Objects.equals(channel, videoItem.channel);
        }

        @Override
        public int hashCode() {
            return Objects.hash(channel, index);
        }
    }

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /**
     * All methods are empty, so a listener can override only the callbacks it needs.
     */
    public static class SimplePageChangeListener implements PageChangeListener {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
