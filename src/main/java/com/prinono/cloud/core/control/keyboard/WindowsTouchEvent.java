/*
 * Interprets one-, two- and three-finger touches on a view as mouse input and reports it to a
 * TouchActionListener as button presses, releases, moves and numeric key codes. onTouchEvent runs
 * each event through its own pointer tracking first, then a TouchGestureDetector that calls back
 * into the tap and scroll methods here, then, only for two-finger motion, a TouchScaleDetector,
 * and finally handleActionUp, which clears the gesture flags on the last lift. The tracking code
 * and the callbacks share state: the last touch position, the button currently held, the
 * two-finger start positions and times, and flags that decide which gestures are still possible.
 * Scroll and scale results are passed on to the tap and scale listeners set from outside.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.gamekey.parse.KeyEventsUtils;
import app.util.DensityUtils;
import com.prinono.cloud.core.control.keyboard.gesture.SwipeEvent;
import com.prinono.cloud.core.control.keyboard.gesture.TouchGestureDetector;
import com.prinono.cloud.core.control.keyboard.gesture.TouchScaleDetector;
import com.prinono.cloud.core.log.AppLog;

public class WindowsTouchEvent
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, TouchScaleDetector.ScaleCallback, TouchGestureDetector.TouchGestureListener {

    /**
     * Used both for the button currently held and for the cursor mode; empty means none.
     */
    public enum MouseEvent {
        empty, left, right, middle, cursor;
    }

    /**
     * Pixel thresholds set in init: touchSlop for finger travel in a two-finger gesture, moveSlop
     * for change of span between the two fingers.
     */
    private int touchSlop;
    private int moveSlop;
    /**
     * downTime is the first finger's down; upTime holds when the second finger landed, and the gap
     * between the two decides between two-finger tap, right-click and long pause.
     */
    private long downTime;
    private long upTime;
    protected float firstFingerX;
    protected float firstFingerY;
    protected float secondFingerX;
    protected float secondFingerY;
    protected float initialSpanX;
    protected float initialSpanY;
    private boolean thirdScrollDone;
    protected float lastTapX;
    protected float lastTapY;
    /**
     * Set by onSingleTapUp and read by onDoubleTap, so a second tap adds one click instead of two.
     */
    private boolean singleTapPending;
    private boolean inThreeFingerGesture;
    private boolean secondFingerDown;
    /**
     * Set when the second finger lands more than 3000 ms after the first; it stops two-finger
     * scrolling and scaling until the last lift.
     */
    private boolean longPauseDetected;
    private boolean twoFingerMoved;
    private boolean twoFingerSpanChanged;
    private boolean rightButtonMode;
    /**
     * currentButton is a button pressed by tap handling and not yet released; cursorMode, when not
     * empty, makes every down and move press that button at the finger and every lift release it.
     */
    private MouseEvent currentButton = MouseEvent.empty;
    private MouseEvent cursorMode = MouseEvent.empty;
    private int mActivePointerId;
    protected float mLastTouchX;
    protected float mLastTouchY;
    private float thirdStartX;
    private float thirdStartY;
    private float thirdLastX;
    private float thirdLastY;
    private long thirdStartTime;
    private TouchScaleDetector quickScaleDetector;
    private TouchGestureDetector tapDetector;
    private TouchActionListener touchListener;
    private TouchScaleDetector.ScaleCallback scaleListener;
    private TouchGestureDetector.TouchGestureListener tapListener;

    public interface TouchActionListener {
        void sendButtonUp(float mLastTouchX, float mLastTouchY);
        void sendButtonDown(MouseEvent mEvent, float mLastTouchX, float mLastTouchY);
        void sendMove(float mLastTouchX, float mLastTouchY);
        void sendKeyCode(int keyCode);
        void sendDragSelect(float firstFingerX, float firstFingerY, float secondFingerX, float secondFingerY);
        boolean isTouchBlocked();
    }

    public void setTouchListener(TouchActionListener listener) {
        this.touchListener = listener;
    }

    public void setScaleListener(TouchScaleDetector.ScaleCallback listener) {
        this.scaleListener = listener;
    }

    public void setTapListener(TouchGestureDetector.TouchGestureListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Must run before onTouchEvent, since both detectors are created here; the three listener
     * setters must also have been called, as events reach those listeners directly.
     */
    public void init(Context context) {
        // 双指移动与缩放的判定阈值
        touchSlop = (int) DensityUtils.dp2px(context, 10);
        moveSlop = (int) DensityUtils.dp2px(context, 7);
        // Quick scale is enabled, but the scale detector is fed only after two-finger motion has
        // been detected in onTouchEvent.
        quickScaleDetector = new TouchScaleDetector(context, this);
        quickScaleDetector.setQuickScaleEnabled(true);

        tapDetector = new TouchGestureDetector(context, this, this);
        tapDetector.setOnDoubleTapListener(this);
    }

    public void setRightButtonMode(boolean isRightButtonMode) {
        rightButtonMode = isRightButtonMode;
    }

    public void setCursorMode(MouseEvent cursorMode) {
        this.cursorMode = cursorMode;
    }

    public MouseEvent getCursorMode() {
        return cursorMode;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Pointer tracking runs first so that mLastTouchX/Y and the two-finger flags are current
        // when the gesture detector's callbacks read them.
        dispatchPointerEvent(motionEvent);

        tapDetector.onTouchEvent(motionEvent);

        // The scale detector sees events only once the fingers have moved or spread past their
        // slop and no three-finger gesture or long pause is active, so a still two-finger touch
        // stays a tap or right-click candidate.
        if (!longPauseDetected && !inThreeFingerGesture) {
            if (twoFingerSpanChanged || twoFingerMoved) {
                quickScaleDetector.onTouchEvent(motionEvent);
            }
        }

        // Last, because it resets the flags that the steps above still read during the final lift.
        return handleActionUp(motionEvent);//普通的屏幕触摸事件
    }

    private void dispatchPointerEvent(MotionEvent evt) {

        int action = evt.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = evt.getX();
                mLastTouchY = evt.getY();
                downTime = System.currentTimeMillis();
                // In cursor mode the press is sent at once at the first finger, and the tap
                // callbacks stay out of it.
                if (cursorMode != MouseEvent.empty) {
                    mActivePointerId = evt.getPointerId(0);
                    touchListener.sendButtonDown(cursorMode, mLastTouchX, mLastTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                //鼠标模式下，抬起时在当前坐标释放按键
                if (cursorMode != MouseEvent.empty) {
                    mLastTouchX = evt.getX();
                    mLastTouchY = evt.getY();
                    touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
                }

                // detect a single tap with 2 fingers
                if (secondFingerDown) {
                    secondFingerDown = false;

                    final float xdist = Math.abs(secondFingerX - firstFingerX);
                    final float ydist = Math.abs(secondFingerY - firstFingerY);

                    // Example: downs at 0 and 30 ms and a final lift at 250 ms pass the check and
                    // send a drag-select spanning both fingers' start points.
                    if (isSingleTapCandidate(xdist, ydist)) {
                        AppLog.info("Preview--WindowsKeyboard::WindowsTouchEvent SecondFingerDown isShowPressUp 1");
                        touchListener.sendDragSelect(firstFingerX, firstFingerY, secondFingerX, secondFingerY);
                    }
                }

                // Called on every final lift with a null detector, so the scale listener must
                // accept null here.
                scaleListener.onScaleEnd2(null);
                break;
            // Count 2 is the second finger landing; a third finger takes the branch below, and
            // further fingers are ignored.
            case MotionEvent.ACTION_POINTER_DOWN:
                // two fingers to scroll and scale
                if (evt.getPointerCount() == 2 && !inThreeFingerGesture) {
                    // record when the second finger went down
                    upTime = System.currentTimeMillis();

                    // release the button pressed by the first finger
                    if (currentButton != MouseEvent.empty) {
                        // onDown pressed the button for the first finger; it is released at its
                        // last position so the two-finger gesture does not drag.
                        currentButton = MouseEvent.empty;
                        touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
                    }

                    secondFingerDown = true;
                    firstFingerX = evt.getX(0);
                    firstFingerY = evt.getY(0);
                    secondFingerX = evt.getX(1);
                    secondFingerY = evt.getY(1);
                    initialSpanX = Math.abs(evt.getX(1) - evt.getX(0));
                    initialSpanY = Math.abs(evt.getY(1) - evt.getY(0));
                    // Example: first down at 0 ms and second at 3200 ms sets the long-pause flag,
                    // which rules out scrolling, scaling, two-finger tap and right-click for the
                    // rest of the touch.
                    if (upTime - downTime > 3000) {
                        longPauseDetected = true;
                    }
                }
                // three fingers
                else if (evt.getPointerCount() == 3) {
                    // Three fingers end any two-finger tap and start a three-finger gesture, whose
                    // start point is the average of all three positions.
                    secondFingerDown = false;
                    inThreeFingerGesture = true;
                    thirdScrollDone = false;

                    int pointerCount = evt.getPointerCount();
                    float avgX = 0, avgY = 0;
                    for (int i = 0; i < pointerCount; i++) {
                        avgX += evt.getX(i);
                        avgY += evt.getY(i);
                    }
                    avgX /= pointerCount;
                    avgY /= pointerCount;

                    thirdLastX = thirdStartX = avgX;
                    thirdLastY = thirdStartY = avgY;
                    thirdStartTime = System.currentTimeMillis();
                }
                break;
            // getPointerCount still includes the finger being lifted, so 2 means one of two
            // fingers is leaving. isLongPressReady needs the second finger to have landed at least
            // 60 ms after the first, so this right-click and the two-finger tap (50 ms or less)
            // exclude each other by timing.
            case MotionEvent.ACTION_POINTER_UP:
                // 触摸松开或改变数，都是走的ACTION_POINTER_UP
                if (evt.getPointerCount() == 2 && isLongPressReady()) {
                    AppLog.info("Preview--WindowsKeyboard::WindowsTouchEvent SecondFingerDown isRightPressUp 2");
                    touchListener.sendButtonDown(MouseEvent.right, firstFingerX, firstFingerY);
                    touchListener.sendButtonUp(firstFingerX, firstFingerY);
                    //keyCode = 301 双指长按抬起 鼠标右键事件
                    touchListener.sendKeyCode(301);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerCount = evt.getPointerCount();
                if (pointerCount == 1) {
                    //鼠标模式下，且点击按钮的时候，触发坐标同步
                    if (cursorMode != MouseEvent.empty) {
                        // In cursor mode every single-finger move re-sends a press at the new
                        // spot, which is how the cursor position is synced.
                        mLastTouchX = evt.getX();
                        mLastTouchY = evt.getY();
                        touchListener.sendButtonDown(cursorMode, mLastTouchX, mLastTouchY);
                    } else if (currentButton != MouseEvent.empty) {
                        //按键按下后移动，触发拖动
                        mLastTouchX = evt.getX();
                        mLastTouchY = evt.getY();
                        // With a button held from tap handling the move is a drag: the press is
                        // re-sent at the new position and a drag key code for that button follows.
                        touchListener.sendButtonDown(currentButton, mLastTouchX, mLastTouchY);

                        //keyCode = 204 鼠标左键拖动
                        //keyCode = 304 鼠标右键拖动
                        //keyCode = 404 鼠标中键拖动
                        if (currentButton == MouseEvent.left) {
                            touchListener.sendKeyCode(204);
                        } else if (currentButton == MouseEvent.right) {
                            touchListener.sendKeyCode(304);
                        } else if (currentButton == MouseEvent.middle) {
                            touchListener.sendKeyCode(404);
                        }
                    }


                } else if (pointerCount == 2) {
                    // check for two-finger dragging/scrolling
                    if (!longPauseDetected && !inThreeFingerGesture) {
                        // Once set, twoFingerMoved stays true until the last lift. Either finger
                        // travelling more than touchSlop from its start, or 400 ms passing since
                        // the second finger landed, turns the touch into a two-finger scroll.
                        if (!twoFingerMoved) {
                            // if already set, don't need to check
                            final float xfar = evt.getX(0) - firstFingerX;
                            final float yfar = evt.getY(0) - firstFingerY;
                            final float xsec = evt.getX(1) - secondFingerX;
                            final float ysec = evt.getY(1) - secondFingerY;

                            final float dist = (float) Math.max(Math.hypot(xfar, yfar), Math.hypot(xsec, ysec));
                            final long timeElapsed = System.currentTimeMillis() - upTime;
                            if (dist > touchSlop || timeElapsed > 400) {
                                twoFingerMoved = true;
                            }
                        }

                        // check for two-finger scaling
                        if (!twoFingerSpanChanged) {
                            // Compares the straight-line distance between the fingers with the one
                            // at landing; example: start span (300, 400) is 500 px, now (306, 408)
                            // is 510 px, a change of 10 that exceeds a moveSlop of 7 px.
                            final float xCurrSpan = Math.abs(evt.getX(1) - evt.getX(0));
                            final float yCurrSpan = Math.abs(evt.getY(1) - evt.getY(0));

                            final float initialSpan = (float) Math.hypot(initialSpanX, initialSpanY);
                            final float currentSpan = (float) Math.hypot(xCurrSpan, yCurrSpan);

                            final float delta = Math.abs(currentSpan - initialSpan);
                            if (delta > moveSlop) {
                                twoFingerSpanChanged = true;
                            }
                        }
                    }
                }

                // check for three-finger dragging
                if (pointerCount == 3 && !thirdScrollDone) {
                    float cx = 0, cy = 0;
                    for (int i = 0; i < pointerCount; i++) {
                        cx += evt.getX(i);
                        cy += evt.getY(i);
                    }
                    cx /= pointerCount;
                    cy /= pointerCount;

                    float deltaX = thirdLastX - cx;
                    float deltaY = thirdLastY - cy;
                    int offsetX = (int) (cx - thirdStartX);
                    int offsetY = (int) (cy - thirdStartY);
                    thirdLastX = cx;
                    thirdLastY = cy;

                    float distance = (float) Math.hypot(offsetX, offsetY);
                    Log.d("Preview--", "onTouchEvent mIsInThirdScroll span:" + distance);
                    if (distance > 100f) {
                        Log.d("Preview--", "onTouchEvent mIsInThirdScroll 1, scrollX:" + deltaX + " scrollY:" + deltaY);
                        thirdScrollDone = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLog.info("Preview--WindowsKeyboard::WindowsTouchEvent ACTION_CANCEL");
                // A cancel releases only a cursor-mode press here; a button held from tapping is
                // released in handleActionUp.
                if (cursorMode != MouseEvent.empty) {
                    touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
                }
                break;
        }
    }

    protected boolean isWithinSlop(float x1, float y1, float x2, float y2, float touchSlop) {
        return Math.abs(x1 - x2) < touchSlop && Math.abs(y1 - y2) < touchSlop;
    }

    /**
     * Runs after the detectors. On the final lift or a cancel it releases any held button and clears the
     * gesture flags for the next touch. It always returns true, so the view keeps receiving the
     * rest of the gesture.
     */
    private boolean handleActionUp(MotionEvent ev) {
        // getAction equals ACTION_UP only for the last lift, as that action carries no pointer
        // index. singleTapPending, the last tap position and cursorMode are not reset, so a double
        // tap on the next touch can still use them.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // 释放按下的按键
            if (currentButton != MouseEvent.empty) {
                touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
            }
            currentButton = MouseEvent.empty;
            inThreeFingerGesture = false;
            thirdScrollDone = false;
            longPauseDetected = false;
            twoFingerMoved = false;
            twoFingerSpanChanged = false;
        }
        return true;
    }


    /**
     * Left empty: the scale end is reported to the scale listener directly on each final lift
     * instead.
     */
    @Override
    public void onScaleEnd2(TouchScaleDetector detector) {
    }

    /**
     * Begin and change of scale go straight to the external scale listener with the same detector.
     */
    @Override
    public boolean onScaleBegin2(TouchScaleDetector detector) {
        return scaleListener.onScaleBegin2(detector);
    }

    @Override
    public boolean onScale2(TouchScaleDetector detector) {
        return scaleListener.onScale2(detector);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Dpad events are left alone here and in the other tap callbacks.
        if (KeyEventsUtils.isDpadEvent(e)) return false;

        if (e.getPointerCount() == 1) {
            if (cursorMode != MouseEvent.empty) {
                return false;
            }

            MouseEvent button = rightButtonMode ? MouseEvent.right : MouseEvent.left;
            // After onSingleTapUp the first click has already been sent, so one more click at that
            // tap's position completes the double click; otherwise both clicks are sent at the
            // current position.
            if (singleTapPending) {
                touchListener.sendButtonDown(button, lastTapX, lastTapY);
                touchListener.sendButtonUp(lastTapX, lastTapY);
            } else {
                touchListener.sendButtonDown(button, mLastTouchX, mLastTouchY);
                touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
                touchListener.sendButtonDown(button, mLastTouchX, mLastTouchY);
                touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
            }

            //keyCode = 203 鼠标左键双击
            //keyCode = 303 鼠标右键双击
            //keyCode = 403 鼠标中键双击
            if (button == MouseEvent.left) {
                touchListener.sendKeyCode(203);
            } else if (button == MouseEvent.right) {
                touchListener.sendKeyCode(303);
            } else if (button == MouseEvent.middle) {
                touchListener.sendKeyCode(403);
            }
        }

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (KeyEventsUtils.isDpadEvent(e)) return false;

        if (cursorMode != MouseEvent.empty) {
            return false;
        }
        if (e.getPointerCount() == 1) {
            // The first finger presses the button as soon as it lands unless the listener blocks
            // touch; the release comes from onSingleTapUp, the second finger landing or
            // handleActionUp, and moves in between drag.
            if (!touchListener.isTouchBlocked()) {
                singleTapPending = false;

                MouseEvent button = rightButtonMode ? MouseEvent.right : MouseEvent.left;
                currentButton = button;
                touchListener.sendButtonDown(button, mLastTouchX, mLastTouchY);
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (KeyEventsUtils.isDpadEvent(e)) return;
        if (e.getPointerCount() == 1) {
            if (cursorMode != MouseEvent.empty) {
                return;
            }

            // Presses the button only if none is held yet, so a press from onDown is not sent
            // twice.
            if (currentButton == MouseEvent.empty) {
                singleTapPending = false;

                MouseEvent button = rightButtonMode ? MouseEvent.right : MouseEvent.left;
                currentButton = button;
                touchListener.sendButtonDown(button, mLastTouchX, mLastTouchY);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (KeyEventsUtils.isDpadEvent(e)) return false;

        if (e.getPointerCount() == 1) {
            if (cursorMode != MouseEvent.empty) {
                return false;
            }

            // If onDown or onShowPress already pressed, the tap only releases it; otherwise it
            // sends a complete click. Either way the position is remembered for onDoubleTap.
            MouseEvent clicked = currentButton;
            if (currentButton == MouseEvent.empty) {
                // click
                MouseEvent button = rightButtonMode ? MouseEvent.right : MouseEvent.left;
                clicked = button;
                touchListener.sendButtonDown(button, mLastTouchX, mLastTouchY);
                touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
            } else {
                touchListener.sendButtonUp(mLastTouchX, mLastTouchY);
                currentButton = MouseEvent.empty;
            }
            singleTapPending = true;
            lastTapX = mLastTouchX;
            lastTapY = mLastTouchY;
            //keyCode = 202 鼠标左键点击
            //keyCode = 302 鼠标右键点击
            //keyCode = 402 鼠标中键点击
            if (clicked == MouseEvent.left) {
                touchListener.sendKeyCode(202);
            } else if (clicked == MouseEvent.right) {
                touchListener.sendKeyCode(302);
            } else if (clicked == MouseEvent.middle) {
                touchListener.sendKeyCode(402);
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onScrollBegin(SwipeEvent swipeEvent) {
        // One-finger scrolls are forwarded only with no cursor mode and no held button, since
        // those moves are drags; two-finger scrolls only once motion or span change has been
        // detected; three-finger scrolls always.
        if (swipeEvent.pointerCount == 1) {
            if (cursorMode == MouseEvent.empty && currentButton == MouseEvent.empty) {
                return tapListener.onScrollBegin(swipeEvent);
            }
        } else if (swipeEvent.pointerCount == 2) {
            if (twoFingerSpanChanged || twoFingerMoved) {
                return tapListener.onScrollBegin(swipeEvent);
            }
        } else if (swipeEvent.pointerCount == 3) {
            return tapListener.onScrollBegin(swipeEvent);
        }
        return false;
    }

    @Override
    public boolean onScrollChange(SwipeEvent swipeEvent) {
        // Same forwarding rules as onScrollBegin.
        if (swipeEvent.pointerCount == 1) {
            if (cursorMode == MouseEvent.empty && currentButton == MouseEvent.empty) {
                return tapListener.onScrollChange(swipeEvent);
            }
        } else if (swipeEvent.pointerCount == 2) {
            if (twoFingerSpanChanged || twoFingerMoved) {
                return tapListener.onScrollChange(swipeEvent);
            }
        } else if (swipeEvent.pointerCount == 3) {
            return tapListener.onScrollChange(swipeEvent);
        }
        return false;
    }

    @Override
    public boolean onScrollFinish(SwipeEvent swipeEvent) {
        // Finish is forwarded for one to three fingers without the begin conditions, so the tap
        // listener may get a finish for a scroll it did not see begin.
        if (swipeEvent.pointerCount == 1 || swipeEvent.pointerCount == 2) {
            return tapListener.onScrollFinish(swipeEvent);
        } else if (swipeEvent.pointerCount == 3) {
            return tapListener.onScrollFinish(swipeEvent);
        }
        return false;
    }

    /**
     * Fails during a three-finger gesture, long pause or two-finger move; otherwise elapsed is the
     * gap between the two downs and elapsed2 the whole touch so far, limited to 50 and 400 ms.
     */
    private boolean isSingleTapCandidate(float xdist, float ydist) {
        final long elapsed = upTime - downTime;
        final long elapsed2 = System.currentTimeMillis() - downTime;

        if (inThreeFingerGesture) {
            return false;
        }
        if (longPauseDetected) {
            return false;
        }
        if (twoFingerMoved) {
            return false;
        }
        if (elapsed > 50) {
            return false;
        }
        if (elapsed2 > 400) {
            return false;
        }
        return true;
    }

    /**
     * Besides the three flags, only the gap between the two downs counts: 60 ms or more passes,
     * for example downs at 0 and 120 ms.
     */
    private boolean isLongPressReady() {
        if (inThreeFingerGesture) return false;
        if (longPauseDetected) return false;
        if (twoFingerMoved) return false;

        long duration = upTime - downTime;
        long duration2 = System.currentTimeMillis() - downTime;

        boolean result = false;
        if (duration >= 60) {
            result = true;
        }

        return result;
    }

    private boolean isSwipeGesture(SwipeEvent swipeEvent, long mDownTime) {
        float xdistance = Math.abs(swipeEvent.endEvent.getX() - swipeEvent.startEvent.getX());
        float ydistance = Math.abs(swipeEvent.endEvent.getY() - swipeEvent.startEvent.getY());
        long timePassed = swipeEvent.timestamp - mDownTime;

        if (xdistance > ydistance) {
            if (xdistance < 300) return false;
        } else {
            if (ydistance < 200) return false;
        }
        if (timePassed > 500) {
            return false;
        }

        return true;
    }
}
