/*
 * Adapts WindowsKeyboard to touch control of a zoomable video viewport. init() calls lockGestures
 * and viewport.lockScale, then installs a TouchScaleDetector whose callbacks go straight to the
 * viewport, and a GestureDetector whose scrolls pan the viewport. onTouchEvent records the pointer
 * count before passing each event to the detectors, which lets the scroll rule see the current
 * count; it also resumes paused scrolling when one of two fingers lifts. The remote cursor is
 * drawn as a GameMouseView sprite, placed by mapping the cursor position into the viewport's
 * transformed rectangle.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.control.keyboard.gesture.TouchScaleDetector;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.view.game.GameActivity;

import app.mouse.GameMouseView;

public class WindowsKeyboardController extends WindowsKeyboard {

    /**
     * Null until setPlayMode is called, and null counts as not being in windows mode for the
     * scroll check.
     */
    private GameActivity.PLAY_MODE playMode;
    /**
     * Written at the start of each onTouchEvent, before the gesture detector runs, so onScroll
     * reads the current event's count.
     */
    private int pointerCount;

    /**
     * Each of the three scale callbacks is passed to the viewport unchanged, along with its
     * result.
     */
    private TouchScaleDetector.ScaleCallback gestureListener = new TouchScaleDetector.ScaleCallback() {

        @Override
        public boolean onScaleBegin2(TouchScaleDetector detector) {
            return viewport.onScaleBegin2(detector);
        }

        @Override
        public boolean onScale2(TouchScaleDetector detector) {
            return viewport.onScale2(detector);
        }

        @Override
        public void onScaleEnd2(TouchScaleDetector detector) {
            viewport.onScaleEnd2(detector);
        }
    };

    public WindowsKeyboardController(String uuid, String channelId, String ruid, int w) {
        super(uuid, channelId, ruid, w);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Runs after super.init, and the detectors created below replace whatever scaleGesture and
        // mGestureDetector held before.
        lockGestures();
        viewport.lockScale();

        scaleGesture = new TouchScaleDetector(context, gestureListener);
        GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning happens in windows mode, or with exactly two fingers in any other mode.
                // For example, one finger outside windows mode returns false, while two fingers
                // pan the viewport.
                if (playMode != GameActivity.PLAY_MODE.WINDOWS_MODE && pointerCount != 2) {
                    return false;
                }
                AppLog.info("Preview--WindowsKeyboard onScroll, e1x=" + e1.getX() + " e1y=" + e1.getY() +  " e2x=" + e2.getX() + " e2y=" + e2.getY());
                return viewport.onScroll(distanceX, distanceY);
            }
        };
        mGestureDetector = new GestureDetector(context, onGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int x, int y) {
        try {
            pointerCount = event.getPointerCount();
            mGestureDetector.onTouchEvent(event);
            // The scale detector sees only events with two or more pointers, so it never receives
            // a single-finger down event.
            if (pointerCount >= 2) {
                scaleGesture.onTouchEvent(event);
            }

            handleMultiTouchEnd(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleMultiTouchEnd(MotionEvent event) {
        // During ACTION_POINTER_UP the count still includes the lifting pointer, so a count of 2
        // means one finger remains, and scrolling resumes.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2) {
            viewport.setScrollPaused(false);
        }
    }

    /**
     * Counterpart of handleMultiTouchEnd, which turns scrolling back on once one of two fingers
     * lifts.
     */
    public void pauseScroll() {
        viewport.setScrollPaused(true);
    }

    public void setPlayMode(GameActivity.PLAY_MODE playMode) {
        this.playMode = playMode;
    }

    public boolean isLocked() {
        return viewport.isGestureInProgress();
    }

    @Override
    protected void ensureCursorView() {
        // Created only once, centered in the view with integer halves, and then added to the video
        // view as a sprite.
        if (cursorView == null) {
            cursorView = new GameMouseView();
            cursorView.loadBitmaps();
            cursorView.setPosition(viewWidth / 2, viewHeight / 2);
            cursorView.setZOrderOnTop(true);
            cursorView.setVisible(cursorVisible);
            videoView.addSprite(cursorView);
        }
    }

    @Override
    public void updateCursor(LdMessage.WindowInfoNotify ln) {
        LdMessage.Position pos = ln.getCursorPos();
        ln.getCursorTypeValue();

        // The coordinates are used as fractions of the transformed rectangle. For example, x = 0.5
        // with left = 100 and width = 800 gives a screen x of 500.
        float x = pos.getX();
        float y = pos.getY();

        // A hidden or absent cursor is not moved, so it keeps its old position until it is visible
        // again.
        if (cursorView != null && cursorView.isVisible()) {
            RectF boundsRect = viewport.getTransformedRect();
            cursorView.setPosition(x * boundsRect.width() + boundsRect.left, y * boundsRect.height() + boundsRect.top);
            ((GameMouseView) cursorView).updateCursor();
        }
    }
}
