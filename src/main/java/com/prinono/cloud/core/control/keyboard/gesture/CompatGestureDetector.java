/*
 * Recognizes two-finger taps, double taps and long presses, and three-finger scrolls, from raw
 * MotionEvents and reports them through the platform GestureDetector listener interfaces.
 * onTouchEvent averages the active pointers into a focus point. A second finger going down starts
 * a tap sequence by posting delayed show-press, long-press and tap messages, which GestureHandler
 * turns into listener calls. Later pointer-up, move and up events either confirm a single tap,
 * complete a double tap, or drop the pending messages once the focus leaves the touch slop.
 * onTouchEvent and the handler share the same instance fields, so the handler's looper should be
 * the thread that delivers touch events.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CompatGestureDetector {
    private static final String TAG = "b";
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWN = 1;
    public static final int STATE_SCROLL = 2;
    public static final int STATE_FLING = 3;
    public static final int STATE_PRESS = 4;
    public static final int STATE_LONG_PRESS = 5;

    /**
     * These are the what codes for GestureHandler. onTouchEvent posts and removes them by their
     * literal values 11, 12 and 13, so both places must change together.
     */
    private static final int LONG_PRESS = 12;
    private static final int TAP = 13;
    private static final int SHOW_PRESS = 11;
    private static final int UP = 14;


    /**
     * Read once at class load from ViewConfiguration's static getters and shared by every
     * instance.
     */
    private static final int LONG_PRESS_TIMEOUT;
    private static final int TAP_TIMEOUT;
    private static final int DOUBLE_TAP_TIMEOUT;

    static {
        LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
        TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
        DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    }


    /**
     * Lower bound in milliseconds between the first up and the second down for a double tap.
     * isConsideredDoubleTap compares against the literal 40 instead of this field.
     */
    private static final int DOUBLE_TAP_MIN_TIME = 40;
    private static final int DEFAULT_DOUBLE_TAP_SLOP = 100;
    private static final float DEFAULT_SCALE = 2.0F;
    private static final int DEFAULT_MULTI_TOUCH_SLOP = 8;
    public static final int MULTI_TOUCH_SLOP = DEFAULT_MULTI_TOUCH_SLOP;
    private int mDoubleTapSlopSquare;

    private GestureDetector.OnDoubleTapListener mDoubleTapListener;
    private final GestureDetector.OnGestureListener mListener;
    private float mLastFocusX;
    private float mLastFocusY;
    private float mDownFocusX;
    private float mDownFocusY;
    private int mTouchSlopSquare;
    private int mMultiTouchSlopSquare;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * True from a two-finger down until the focus passes the touch slop, the second finger lifts
     * during a double tap or long press, the final up arrives, or cancel runs. The final up
     * reports a single tap only while it holds.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * Set on every two-finger down and cleared only by cancel or cancelTaps, so
     * isConsideredDoubleTap sees the value left by the previous sequence.
     */
    private boolean mAlwaysInBiggerTapRegion;
    private boolean mIgnoreNextScroll;
    private boolean mIsDoubleTapping;
    private boolean mStillDown;
    /**
     * Set when the tap timeout fires while fingers are still down, so that the final up delivers
     * onSingleTapConfirmed instead.
     */
    private boolean mDeferConfirmSingleTap;
    private float mDensityScale;
    private MotionEvent mLastEvent;
    /**
     * Holds copies of the last two-finger pointer-down and of the last pointer-up or final up.
     * Each copy is recycled before it is replaced.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    private boolean mIsLongpressEnabled;
    private VelocityTracker mVelocityTracker;
    private boolean mInLongPress;
    /**
     * True once a three-finger move has passed the slop. It is reset only by the final up and by
     * ACTION_CANCEL.
     */
    private boolean mMultiTouchScrolling;
    private final Handler mHandler;

    public interface UpEventListener {
        void onUpEvent(MotionEvent e);
    }

    private UpEventListener mUpEventListener;

    public void setUpEventListener(UpEventListener upEventListener) {
        mUpEventListener = upEventListener;
    }

    @Deprecated
    public CompatGestureDetector(GestureDetector.OnGestureListener listener, Handler handler) {
        this((Context)null, listener, handler);
    }

    @Deprecated
    public CompatGestureDetector(android.view.GestureDetector.OnGestureListener listener) {
        this(null, listener, null);
    }

    public CompatGestureDetector(Context context, GestureDetector.OnGestureListener listener) {
        this(context, listener, (Handler)null);
    }

    /**
     * With a handler, messages run on that handler's looper; otherwise the no-argument Handler
     * binds to the calling thread's looper. A listener that also implements OnDoubleTapListener is
     * registered for double taps automatically.
     */
    public CompatGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
        if (handler != null) {
            this.mHandler = new GestureHandler(handler);
        } else {
            this.mHandler = new GestureHandler();
        }

        this.mListener = listener;
        if (listener instanceof GestureDetector.OnDoubleTapListener) {
            this.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener)listener);
        }

        this.init(context);
    }

    public CompatGestureDetector(Context context, GestureDetector.OnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
        this(context, listener, handler);
    }
    /**
     * Without a context, this uses the unscaled static ViewConfiguration values and a fixed
     * double-tap slop of 100; with a context, it uses the density-scaled values. A null listener
     * throws NullPointerException, after the handler has already been created.
     */
    private void init(Context context) {
        if (this.mListener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        } else {
            this.mIsLongpressEnabled = true;
            int touchSlop;
            int doubleTapSlop;
            if (context == null) {
                touchSlop = ViewConfiguration.getTouchSlop();
                this.mMultiTouchSlopSquare = touchSlop * touchSlop;
                doubleTapSlop = DEFAULT_DOUBLE_TAP_SLOP;
                this.mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
                this.mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
                this.mDensityScale = 2.0F;
            } else {
                ViewConfiguration conf = ViewConfiguration.get(context);
                touchSlop = conf.getScaledTouchSlop();
                this.mMultiTouchSlopSquare = DEFAULT_MULTI_TOUCH_SLOP * DEFAULT_MULTI_TOUCH_SLOP;
                doubleTapSlop = conf.getScaledDoubleTapSlop();
                this.mMinimumFlingVelocity = conf.getScaledMinimumFlingVelocity();
                this.mMaximumFlingVelocity = conf.getScaledMaximumFlingVelocity();
                this.mDensityScale = 2.0F;
            }

            this.mTouchSlopSquare = touchSlop * touchSlop;
            this.mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
        }
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        this.mDoubleTapListener = onDoubleTapListener;
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        this.mIsLongpressEnabled = isLongpressEnabled;
    }

    public boolean isLongpressEnabled() {
        return this.mIsLongpressEnabled;
    }


    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        boolean handled = false;
        if (this.mLastEvent != null) {
            this.mLastEvent.recycle();
        }

        this.mLastEvent = MotionEvent.obtain(ev);
        // Created lazily because cancel recycles the tracker and sets it to null.
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }

        this.mVelocityTracker.addMovement(ev);
        // 255 masks the action code and 6 is ACTION_POINTER_UP. The lifting pointer is left out of
        // the focus.
        boolean pointerUp = ((action & 255) == 6);
        int skipIndex = pointerUp ? ev.getActionIndex() : -1;
        float sumX = 0.0F;
        float sumY = 0.0F;
        int count = ev.getPointerCount();
        // When flag bit 8 is set, the slop checks below use 0, so any movement counts as leaving
        // the tap region.
        boolean fakeSloppy = (ev.getFlags() & 8) != 0;

        int actionMasked;
        for (actionMasked = 0; actionMasked < count; ++actionMasked) {
            if (skipIndex != actionMasked) {
                sumX += ev.getX(actionMasked);
                sumY += ev.getY(actionMasked);
            }
        }

        // Example: pointers at x 100, 200 and 600, with the third lifting, give sumX 300 over div
        // 2, so focusX is 150.
        int div = pointerUp ? count - 1 : count;
        float focusX = sumX / (float) div;
        float focusY = sumY / (float) div;

        // Cases are masked MotionEvent actions: 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer
        // up. The first finger's ACTION_DOWN falls to default, so one-finger touches start
        // nothing.
        switch (action & 255) {
            case 1:

                Log.d(TAG, "onTouchEvent ACTION_UP, mIsDoubleTapping:" + this.mIsDoubleTapping + " mInLongPress:" + this.mInLongPress + " mAlwaysInTapRegion:" + this.mAlwaysInTapRegion + " hadUpMessage:" +  this.mHandler.hasMessages(UP));

                // Cleared first so that a TAP message firing after this up confirms directly
                // instead of deferring.
                this.mStillDown = false;
                if (this.mIsDoubleTapping) {
                    handled = false | this.mDoubleTapListener.onDoubleTapEvent(ev);
                } else if (this.mInLongPress) {
                    this.mHandler.removeMessages(13);
                    this.mInLongPress = false;
                } else if (this.mAlwaysInTapRegion) {
                    // onSingleTapUp receives mPreviousUpEvent, the copy stored by the last
                    // pointer-up, not this final up.
                    handled = this.mListener.onSingleTapUp(this.mPreviousUpEvent);
                    // The tap timeout already fired while fingers were down, so the single tap is
                    // confirmed here.
                    if (this.mDeferConfirmSingleTap && this.mDoubleTapListener != null) {
                        this.mDoubleTapListener.onSingleTapConfirmed(this.mPreviousUpEvent);
                    }
                }

                MotionEvent preUp =MotionEvent.obtain(ev);
                if (this.mPreviousUpEvent != null) {
                    this.mPreviousUpEvent.recycle();
                }

                this.mPreviousUpEvent = preUp;
                this.mIsDoubleTapping = false;
                this.mDeferConfirmSingleTap = false;
                this.mAlwaysInTapRegion = false;
                // Show-press and long-press are dropped, but a pending TAP survives. That leaves
                // the window in which the next two-finger down can become a double tap.
                this.mHandler.removeMessages(11);
                this.mHandler.removeMessages(12);
                this.mLastFocusX = focusX;
                this.mDownFocusX = focusX;
                this.mLastFocusY = focusY;
                this.mDownFocusY = focusY;
                this.mMultiTouchScrolling = false;
                break;
            case 2:
                float moveY;
                float moveX;
                int deltaY;
                int deltaX;
                // Two fingers never scroll: moves only feed double-tap events or, past the slop,
                // drop the tap region and all pending messages. Example: a touch slop of 8 gives
                // 64, and a focus offset of (6, 6) gives 72, which leaves the region.
                if (count == 2) {
                    if (!this.mInLongPress && !this.mIgnoreNextScroll) {
                        moveX = this.mLastFocusX - focusX;
                        moveY = this.mLastFocusY - focusY;
                        if (this.mIsDoubleTapping) {
                            handled = this.mDoubleTapListener.onDoubleTapEvent(ev);
                        } else if (this.mAlwaysInTapRegion) {
                            deltaX = (int) (focusX - this.mDownFocusX);
                            deltaY = (int) (focusY - this.mDownFocusY);
                            int distance = deltaX * deltaX + deltaY * deltaY;
                            int slopSquare = fakeSloppy ? 0 : this.mTouchSlopSquare;
                            if (distance > slopSquare) {
                                this.mLastFocusX = focusX;
                                this.mLastFocusY = focusY;
                                this.mAlwaysInTapRegion = false;
                                this.mHandler.removeMessages(13);
                                this.mHandler.removeMessages(11);
                                this.mHandler.removeMessages(12);
                            }
                        } else if (Math.abs(moveX) >= 1.0F || Math.abs(moveY) >= 1.0F) {
                            this.mLastFocusX = focusX;
                            this.mLastFocusY = focusY;
                        }
                    }
                } else if (count == 3) {
                    // With three fingers, the reference focus is the one stored when the third
                    // finger went down. Once past the touch slop, one onScroll fires and
                    // cancel() drops the pending taps; after that every move of at least 1 px
                    // scrolls.
                    moveX = this.mLastFocusX - focusX;
                    // Distances are previous focus minus current, as onScroll expects: focus going
                    // from x 200 to 190 gives distanceX 10.
                    moveY = this.mLastFocusY - focusY;
                    if (!this.mMultiTouchScrolling) {
                        deltaX = (int) (focusX - this.mDownFocusX);
                        deltaY = (int) (focusY - this.mDownFocusY);

                        int slopSquare = fakeSloppy ? 0 : this.mTouchSlopSquare;

                        if (deltaX * deltaX + deltaY * deltaY > slopSquare) {
                            // The stored two-finger down event is reported as the gesture's start.
                            handled = this.mListener.onScroll(this.mCurrentDownEvent, ev, moveX, moveY);
                            this.mMultiTouchScrolling = true;
                            this.mLastFocusX = focusX;
                            this.mLastFocusY = focusY;
                            // cancel also clears the tap region, so the final up reports no tap
                            // after a scroll. It also recycles the tracker, which the next event
                            // re-creates.
                            this.cancel();
                        }
                    } else if (Math.abs(moveX) >= 1.0F || Math.abs(moveY) >= 1.0F) {
                        handled = this.mListener.onScroll(this.mCurrentDownEvent, ev, moveX, moveY);
                        this.mLastFocusX = focusX;
                        this.mLastFocusY = focusY;
                    }
                }
                break;
            case 3:
                this.cancel();
                // cancel leaves this flag alone, so it is reset here.
                this.mMultiTouchScrolling = false;
                break;
            case 4:
            default:
                break;
            case 5:
                // Masked 5 is ACTION_POINTER_DOWN. count < 3 means only the second finger starts a
                // tap sequence; a third finger only resets the focus reference here.
                if (count < 3) {
                    handled = false;
                    if (this.mDoubleTapListener != null) {
                        // A pending TAP means the previous two-finger tap ended within the
                        // double-tap timeout.
                        boolean hadTapMessage = this.mHandler.hasMessages(13);
                        if (hadTapMessage) {
                            this.mHandler.removeMessages(13);
                        }

                        // This runs before mCurrentDownEvent is replaced below, because it
                        // compares the previous down with this one.
                        if (this.mCurrentDownEvent != null && this.mPreviousUpEvent != null && hadTapMessage && this.isConsideredDoubleTap(this.mCurrentDownEvent, this.mPreviousUpEvent, ev)) {
                            this.mIsDoubleTapping = true;
                            handled = false | this.mDoubleTapListener.onDoubleTap(this.mCurrentDownEvent);
                            handled |= this.mDoubleTapListener.onDoubleTapEvent(ev);
                        } else {
                            // Starts the double-tap window: TAP fires after DOUBLE_TAP_TIMEOUT to
                            // confirm a single tap, unless another two-finger down removes it
                            // first.
                            this.mHandler.sendEmptyMessageDelayed(13, (long)DOUBLE_TAP_TIMEOUT);
                        }
                    }

                    this.mLastFocusX = focusX;
                    this.mDownFocusX = focusX;
                    this.mLastFocusY = focusY;
                    this.mDownFocusY = focusY;
                    if (this.mCurrentDownEvent != null) {
                        this.mCurrentDownEvent.recycle();
                    }

                    this.mCurrentDownEvent = MotionEvent.obtain(ev);
                    this.mAlwaysInTapRegion = true;
                    this.mAlwaysInBiggerTapRegion = true;
                    this.mStillDown = true;
                    this.mInLongPress = false;
                    this.mDeferConfirmSingleTap = false;
                    if (this.mIsLongpressEnabled) {
                        // Long press fires at the down time plus twice the platform timeout, for
                        // example 1000 ms for a 500 ms timeout.
                        this.mHandler.removeMessages(12);
                        this.mHandler.sendMessageAtTime(this.mHandler.obtainMessage(12, 3, 0), this.mCurrentDownEvent.getDownTime() + (long)ViewConfiguration.getLongPressTimeout() * 2L);
                    }

                    this.mHandler.sendEmptyMessageAtTime(11, this.mCurrentDownEvent.getDownTime() + (long)TAP_TIMEOUT);
                    handled |= this.mListener.onDown(ev);
                } else if (count == 3) {
                    // A third finger only moves the focus reference. The two-finger messages stay
                    // pending until the scroll check cancels them.
                    this.mLastFocusX = focusX;
                    this.mDownFocusX = focusX;
                    this.mLastFocusY = focusY;
                    this.mDownFocusY = focusY;
                }
                break;
            case 6:
                // count still includes the lifting pointer, so this runs when one of two fingers
                // lifts, not one of three.
                if (count < 3) {
                    handled = false;
                    // After a double tap or a long press, the tap region is cleared so the final
                    // ACTION_UP reports no single tap.
                    if (this.mIsDoubleTapping) {
                        handled |= this.mDoubleTapListener.onDoubleTapEvent(ev);
                        this.mAlwaysInTapRegion = false;
                    } else if (this.mInLongPress) {
                        this.mHandler.removeMessages(13);
                        this.mInLongPress = false;
                        this.mAlwaysInTapRegion = false;
                    }

                    // mStillDown stays true until the final up, so a TAP firing in between only
                    // defers confirmation.
                    preUp = MotionEvent.obtain(ev);
                    if (this.mPreviousUpEvent != null) {
                        this.mPreviousUpEvent.recycle();
                    }

                    this.mPreviousUpEvent = preUp;
                    this.mIsDoubleTapping = false;
                    this.mDeferConfirmSingleTap = false;
                    this.mHandler.removeMessages(11);
                    this.mHandler.removeMessages(12);
                    this.mLastFocusX = focusX;
                    this.mDownFocusX = focusX;
                    this.mLastFocusY = focusY;
                    this.mDownFocusY = focusY;
                }
        }

        return handled;
    }

    /**
     * Relies on the velocity tracker existing, which holds because onTouchEvent obtains it before
     * its switch. Focus values and mMultiTouchScrolling are left unchanged.
     */
    private void cancel() {
        this.mHandler.removeMessages(11);
        this.mHandler.removeMessages(12);
        this.mHandler.removeMessages(13);
        this.mVelocityTracker.recycle();
        this.mVelocityTracker = null;
        this.mIsDoubleTapping = false;
        this.mStillDown = false;
        this.mAlwaysInTapRegion = false;
        this.mAlwaysInBiggerTapRegion = false;
        this.mDeferConfirmSingleTap = false;
        this.mInLongPress = false;
        this.mIgnoreNextScroll = false;
    }

    /**
     * Makes the same resets as cancel, but keeps the velocity tracker and mStillDown.
     */
    private void cancelTaps() {
        this.mHandler.removeMessages(11);
        this.mHandler.removeMessages(12);
        this.mHandler.removeMessages(13);
        this.mIsDoubleTapping = false;
        this.mAlwaysInTapRegion = false;
        this.mAlwaysInBiggerTapRegion = false;
        this.mDeferConfirmSingleTap = false;
        this.mInLongPress = false;
        this.mIgnoreNextScroll = false;
    }


    /**
     * Requires a gap of 40 ms up to DOUBLE_TAP_TIMEOUT between the first up and the second down,
     * and midpoints, truncated to int, closer than the double-tap slop. Example: midpoints (100,
     * 100) and (130, 140) give 900 + 1600 = 2500, which is under 10000 for a slop of 100. Both
     * down events must hold at least two pointers.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (this.mAlwaysInBiggerTapRegion) {
            long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
            if (deltaTime <= (long)DOUBLE_TAP_TIMEOUT && deltaTime >= (long)40) {
                // 比较两次按下时两指的中点
                float firstDownX = (firstDown.getX(0) + firstDown.getX(1)) / 2.0F;
                float firstDownY = (firstDown.getY(0) + firstDown.getY(1)) / 2.0F;
                float secondDownX = (secondDown.getX(0) + secondDown.getX(1)) / 2.0F;
                float secondDownY = (secondDown.getY(0) + secondDown.getY(1)) / 2.0F;
                int deltaX = (int)firstDownX - (int)secondDownX;
                int deltaY = (int)firstDownY - (int)secondDownY;
                // With flag bit 8 set on the first down, the bound is 0, so no double tap matches.
                return deltaX * deltaX + deltaY * deltaY < ((firstDown.getFlags() & 8) != 0 ? 0 : this.mDoubleTapSlopSquare);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Runs from the handler. Removing TAP prevents a single-tap confirmation, and mInLongPress
     * makes two-finger moves ignored and the lifts report no tap.
     */
    private void dispatchLongPress() {
        this.mHandler.removeMessages(13);
        this.mDeferConfirmSingleTap = false;
        this.mInLongPress = true;
        this.mListener.onLongPress(this.mCurrentDownEvent);
    }


    /**
     * Delivers the delayed messages back into the enclosing detector on the handler's looper.
     */
    private class GestureHandler extends Handler {
        GestureHandler() {
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PRESS:
                    CompatGestureDetector.this.mListener.onShowPress(CompatGestureDetector.this.mCurrentDownEvent);
                    break;
                case LONG_PRESS:
                    CompatGestureDetector.this.dispatchLongPress();
                    break;
                case TAP:
                    if (CompatGestureDetector.this.mDoubleTapListener != null) {
                        if (!CompatGestureDetector.this.mStillDown) {
                            CompatGestureDetector.this.mDoubleTapListener.onSingleTapConfirmed(CompatGestureDetector.this.mCurrentDownEvent);
                        } else {
                            CompatGestureDetector.this.mDeferConfirmSingleTap = true;
                        }
                    }
                    break;
                // Passes the last stored up event to the up listener, if one is set.
                case UP:
                    if (mUpEventListener != null) {
                        mUpEventListener.onUpEvent(mPreviousUpEvent);
                    }
                    break;
                default:
                    // Any other what code posted to this handler throws.
                    throw new RuntimeException("Unknown message " + msg);
            }

        }
    }

}
