/*
 * Wraps the platform GestureDetector to turn raw touches into scroll begin, change and finish
 * callbacks on TouchGestureListener, while forwarding down, show-press and single-tap-up to a
 * separate OnGestureListener. onTouchEvent feeds each event first to a VelocityTracker and then to
 * the GestureDetector, whose onScroll calls dispatchScroll for one- and two-finger scrolls.
 * dispatchScroll fires begin once per gesture and change on every step, and finishScrollOnRelease
 * fires finish on up or cancel. inScroll and lastEvent carry the gesture state between these
 * calls.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {
    private static final String TAG = "TouchGesture";
    private CompatGestureDetector multiDetector;
    /**
     * Reused for the begin callback of every gesture, so a listener that keeps it will see it
     * overwritten by the next gesture.
     */
    private SwipeEvent scrollEvent = new SwipeEvent();
    /**
     * Most recent event sent to the listener; handed again to onScrollFinish.
     */
    private SwipeEvent lastEvent;
    private TouchGestureListener listener;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Created lazily on the first touch and fed every event; dispatchScroll reads per-second
     * velocities from it.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * The minimum velocity for a touch-start event to be interpreted as a
     * fling gesture.
     */
    private int mMinimumFlingVelocity;

    /**
     * The maximum velocity for a touch-start event to be interpreted as a
     * fling gesture.
     */
    private int mMaximumFlingVelocity;

    private GestureDetector mGestureDetector;

    /**
     * Stores the listener and applies it to whichever detectors already exist.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        this.mDoubleTapListener = onDoubleTapListener;
        if (mGestureDetector != null) {
            mGestureDetector.setOnDoubleTapListener(mDoubleTapListener);
        }
        if (multiDetector != null) {
            multiDetector.setOnDoubleTapListener(mDoubleTapListener);
        }
    }

    public void setChangeListener(CompatGestureDetector.UpEventListener upEventListener) {
        if (multiDetector != null) {
            multiDetector.setUpEventListener(upEventListener);
        }
    }

    /**
     * True from the first scroll step of a gesture until up or cancel; while set, steps with a
     * different pointer count are dropped.
     */
    private boolean inScroll;
    private GestureDetector.OnDoubleTapListener mDoubleTapListener;

    public TouchGestureDetector(Context context, TouchGestureListener touchGestureListener
            , GestureDetector.OnGestureListener onGestureListener) {
        this.listener = touchGestureListener;
        this.gestureListener = onGestureListener;

        // Fling limits come from the scaled device configuration; the maximum clamps the
        // velocities in dispatchScroll.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                gestureListener.onDown(e);
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                gestureListener.onShowPress(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                gestureListener.onSingleTapUp(e);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Three or more fingers are not reported as a scroll.
                if (e2.getPointerCount() <3){
                    dispatchScroll(e1, e2, distanceX, distanceY);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                gestureListener.onLongPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d(TAG,"TouchGesture::onFling,velocityX="+velocityX+" velocityY="+velocityY);
                return false;
            }
        });
        // Long press detection is switched off, so the onLongPress forwarding above is not
        // triggered by this detector.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * distanceX and distanceY are the platform's deltas since the previous scroll step (previous
     * minus current), while start and end points come from the down event and the current move.
     */
    private void dispatchScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(TAG, "TouchGesture::scroll:e1x:"+e1.getX()+" e1y:"+e1.getY()+" e2x:"+e2.getX()+" e2y:"+e2.getY());
        // If the finger count changes mid-gesture, for example a second finger lands, the step is
        // ignored; the gesture keeps its first count until release.
        if (inScroll) {
            if (scrollEvent.pointerCount != e2.getPointerCount()) {
                return;
            }
        }
        // First step of a gesture: fill the shared scrollEvent and announce the start before the
        // first change.
        if (!inScroll) {
            inScroll = true;
            scrollEvent.startEvent = e1;
            scrollEvent.endEvent = e2;
            scrollEvent.startX = e1.getX();
            scrollEvent.endX = e2.getX();
            scrollEvent.startY = e1.getY();
            scrollEvent.endY = e2.getY();
            scrollEvent.pointerCount = e2.getPointerCount();
            scrollEvent.distanceX = distanceX;
            scrollEvent.distanceY = distanceY;
            scrollEvent.timestamp = System.currentTimeMillis();

            lastEvent = scrollEvent;
            listener.onScrollBegin(lastEvent);
        }
        // Each step gets a fresh object, so listeners may keep earlier steps.
        SwipeEvent event = new SwipeEvent();

        event.startEvent = e1;
        event.endEvent = e2;
        event.startX = e1.getX();
        event.endX = e2.getX();
        event.startY = e1.getY();
        event.endY = e2.getY();
        event.pointerCount = e2.getPointerCount();
        event.timestamp = System.currentTimeMillis();
        event.distanceX = distanceX;
        event.distanceY = distanceY;

        event.angle = GeometryUtil.angleDegrees(e1.getX(), event.endEvent.getX(),
                e1.getY(), event.endEvent.getY());

        final VelocityTracker velocityTracker = mVelocityTracker;
        // mVelocityTracker is non-null here because onTouchEvent creates it before any event
        // reaches the GestureDetector; units of 1000 give pixels per second, clamped to the
        // maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);

        event.velocityX = velocityTracker.getXVelocity();
        event.velocityY = velocityTracker.getYVelocity();

        lastEvent = event;
        listener.onScrollChange(lastEvent);
    }

    /**
     * Angle of the vector from start to end in whole degrees 0 to 359; Y is flipped because screen
     * Y grows downward, so moving 10 px right and 10 px up gives atan2(10, 10) = 45.
     */
    private int computeAngle(float startX, float endX, float startY, float endY) {
        double angle = Math.atan2(startY - endY, endX - startX);
        angle = Math.toDegrees(angle);
        if (angle < 0) {
            angle += 360.00;
        }
        return (int) angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Adding the movement before the GestureDetector runs lets dispatchScroll see a velocity
        // that includes this event.
        mVelocityTracker.addMovement(event);

        mGestureDetector.onTouchEvent(event);

        // Runs after the GestureDetector so finish follows any callbacks produced for this same
        // event.
        finishScrollOnRelease(event);
        // Always returns true, whether or not a gesture was recognized.
        return true;
    }

    private void finishScrollOnRelease(MotionEvent event) {
        // Compares the full action, so only the last finger lifting matches; one finger lifting
        // among several does not end the scroll.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (inScroll) {
                inScroll = false;
                listener.onScrollFinish(lastEvent);
            }
        }
    }

    /**
     * Return values of these callbacks are ignored by this class.
     */
    public interface TouchGestureListener {
        boolean onScrollBegin(SwipeEvent event);

        boolean onScrollChange(SwipeEvent event);

        boolean onScrollFinish(SwipeEvent event);
    }
}
