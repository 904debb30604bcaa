/*
 * Detects pinch and anchored scale gestures from raw MotionEvents and reports them through
 * ScaleCallback as begin, repeated scale and end. onTouchEvent recomputes a focal point and a span
 * on every event: in normal mode from all active pointers, in anchored mode (entered by a double
 * tap through the inner GestureDetector, or by holding the stylus button) from a fixed anchor
 * using only vertical distance. Spans are rolled into previous and current pairs, so
 * getScaleFactor and getTimeDelta describe the step from the last accepted event to now. Pointer
 * changes reset the spans so the factor does not jump, and the getters return the values of the
 * most recently processed event.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class TouchScaleDetector {
    private static final String TAG = "ScaleGestureDetector";

    /**
     * Fixed focal point of an anchored scale, set by the double tap or the stylus press.
     */
    private float anchorX, anchorY;
    private float currentSpanX;
    private float currentSpanY;
    private float currentSpan;
    private long currentEventTime;
    private float focusX;
    private float focusY;
    private float previousSpanX;
    private float previousSpanY;
    private float previousSpan;
    private long previousEventTime;
    /**
     * Span at the last pointer change or scale end; a new gesture begins only once the span moves
     * more than quickScaleSlop away from it.
     */
    private float referenceSpan;
    /**
     * True between an accepted onScaleBegin2 and the matching onScaleEnd2.
     */
    private boolean inProgress;
    private final Context mContext;
    private final Handler mHandler;
    private GestureDetector mGestureDetector;
    /**
     * STATE_NONE means normal pinch; any other state means anchored scaling around anchorX and
     * anchorY.
     */
    private int scaleState = STATE_NONE;
    private boolean quickScaleEnabled;
    private boolean stylusScaleEnabled;
    /**
     * Smallest span in pixels for a normal pinch to stay active.
     */
    private int minSpan;
    /**
     * Twice the touch slop: the span change needed to begin a gesture and, in anchored mode, the
     * smallest span that counts.
     */
    private int quickScaleSlop;
    private final ScaleCallback listener;
    // 捏合是否手指向上 (基于相对于中心点的高度变化)
    private boolean pointerAbove;
    private static final int STATE_NONE = 0;
    // 快滑
    private static final int STATE_QUICK_SCALE = 1;
    // 触摸笔
    private static final int STATE_STYLUS_SCALE = 2;

    public TouchScaleDetector(Context context, ScaleCallback listener, Handler handler) {
        mContext = context;
        this.listener = listener;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // With a touch slop of 8 px this gives 16 px.
        quickScaleSlop = 2 * viewConfiguration.getScaledTouchSlop();
        minSpan = 1;
        mHandler = handler;
        int targetSdk = context.getApplicationInfo().targetSdkVersion;
        // Quick scale is on by default for apps targeting API levels above 18, stylus scale above
        // 22.
        if (targetSdk > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setQuickScaleEnabled(true);
        }
        if (targetSdk > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setStylusScaleEnabled(true);
        }
    }

    public TouchScaleDetector(Context context, ScaleCallback listener) {
        this(context, listener, null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Kept for getTimeDelta and getEventTime.
        this.currentEventTime = event.getEventTime();

        int action = event.getActionMasked();

        // Fed before the focus math, so a double tap on this down event already switches to
        // anchored mode for it.
        if (quickScaleEnabled) {
            mGestureDetector.onTouchEvent(event);
        }

        final int count = event.getPointerCount();
        final boolean isStylusButtonDown =
                (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;

        // Releasing the stylus button ends a stylus scale just like lifting the finger.
        final boolean anchoredScaleCancelled =
                scaleState == STATE_STYLUS_SCALE && !isStylusButtonDown;
        final boolean streamComplete = action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled;

        // A down starts a new stream and up, cancel or stylus release ends one; an active gesture
        // is ended either way, an anchored mode with no gesture is cleared when the stream ends,
        // and nothing more is computed for a completed stream.
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            // Reset any scale in progress with the listener.
            // If it's an ACTION_DOWN we're beginning a new event stream.
            if (inProgress) {
                listener.onScaleEnd2(this);
                inProgress = false;
                referenceSpan = 0;
                scaleState = STATE_NONE;
            } else if (this.isInScaleMode() && streamComplete) {
                inProgress = false;
                referenceSpan = 0;
                scaleState = STATE_NONE;
            }

            if (streamComplete) {
                return true;
            }
        }

        // Holding the stylus button with no gesture active anchors a new scale at the current
        // touch point.
        if (!inProgress && this.stylusScaleEnabled
                && !this.isInScaleMode() && !streamComplete && isStylusButtonDown) {
            // Start of a button scale gesture
            anchorX = event.getX();
            anchorY = event.getY();
            scaleState = STATE_STYLUS_SCALE;
            referenceSpan = 0;
        }

        // Any change in the set of pointers makes the old spans useless for a ratio; they are
        // reset below.
        final boolean configChange = action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP
                || anchoredScaleCancelled;

        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // The lifting pointer still appears in this event, so it is left out of the sums and the
        // divisor.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX, sumY;
        float devSumX, devSumY;
        final int div;
        // Example in normal mode: pointers at x 0, 100 and 200 with the third lifting give sumX
        // 100 over div 2, so the focus is 50; in anchored mode the anchor is the focus and
        // pointerAbove records whether the finger is above it.
        if (this.isInScaleMode()) {
            // In anchored scale mode, the focal pt is always where the double tap
            // or button down gesture started
            sumX = anchorX;
            sumY = anchorY;
            div = pointerUp ? count - 1 : count;
            pointerAbove = event.getY() < anchorY;
        } else {
            sumX = 0;
            sumY = 0;
            final int div2 = pointerUp ? count - 1 : count;
            div = div2;
            for (int i = 0; i < count; i++) {
                if (skipIndex == i) {
                    continue;
                }
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            final float focusX2 = sumX / div;
            final float focusY2 = sumY / div;
            sumX = focusX2;
            sumY = focusY2;
        }

        // Determine average deviation from focal point
        float devSumX2 = 0, devSumY2 = 0;
        // Twice the mean absolute distance from the focus per axis gives the finger spread:
        // fingers at x 100 and 300 have focus 200 and deviations of 100 each, so the sum 200 over
        // 2 is 100, doubled to 200.
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            devSumX2 += Math.abs(event.getX(i) - sumX);
            devSumY2 += Math.abs(event.getY(i) - sumY);
        }
        devSumX = devSumX2;
        devSumY = devSumY2;

        final float devX = devSumX / div * 2;
        final float devY = devSumY / div * 2;
        float spanX = devX;
        float spanY = devY;
        float spanSqrt;
        if (this.isInScaleMode()) {
            // In single focus mode, span deviates is used only in a single dimension
            spanSqrt = spanY;
        } else {
            // Pythagoras was right.
            spanSqrt = (float) Math.hypot(devX, devY);
        }

        // Remembered so a gesture ended below by a pointer change can restart at once without
        // passing the slop again.
        final boolean wasInProgress = inProgress;
        this.focusX = sumX;
        this.focusY = sumY;
        // Normal pinches end when the fingers come too close or the pointers change; anchored
        // scales end only through the stream checks above.
        if (!this.isInScaleMode() && inProgress && (spanSqrt < minSpan || configChange)) {
            listener.onScaleEnd2(this);
            inProgress = false;
            referenceSpan = spanSqrt;
        }

        // Setting previous and current to the same value makes the next factor 1 instead of
        // jumping with the new finger set, and referenceSpan becomes the base for the slop check.
        if (configChange) {
            previousSpanX = currentSpanX = spanX;
            previousSpanY = currentSpanY = spanY;
            previousSpan = currentSpan = spanSqrt;
            referenceSpan = spanSqrt;
        }

        // Anchored mode requires a span of at least quickScaleSlop, so tiny distances from the
        // anchor don't begin a scale.
        final int minSpan = this.isInScaleMode() ? quickScaleSlop : this.minSpan;

        // Example with slop 16 and referenceSpan 200: a fresh pinch begins once the span drops
        // below 184 or rises above 216, and the callback's result decides whether it counts as in
        // progress.
        if (!inProgress && spanSqrt >= minSpan &&
                (wasInProgress || Math.abs(spanSqrt - referenceSpan) > quickScaleSlop)) {
            previousSpanX = currentSpanX = spanX;
            previousSpanY = currentSpanY = spanY;
            previousSpan = currentSpan = spanSqrt;
            previousEventTime = currentEventTime;

            inProgress = listener.onScaleBegin2(this);
        }

        // Only moves report a scale step; downs and pointer changes just reset state.
        if (action == MotionEvent.ACTION_MOVE) {
            currentSpanX = spanX;
            currentSpanY = spanY;
            currentSpan = spanSqrt;

            boolean updatePrev = true;

            // When onScale2 returns false the previous values stay, so the next factor is measured
            // from the same base and small steps accumulate.
            if (inProgress) {
                updatePrev = listener.onScale2(this);
            }

            if (updatePrev) {
                previousSpanX = currentSpanX;
                previousSpanY = currentSpanY;
                previousSpan = currentSpan;
                previousEventTime = currentEventTime;
            }
        }

        // Returns true whether or not a scale is active.
        return true;
    }

    private boolean isInScaleMode() {
        return this.scaleState != STATE_NONE;
    }

    /**
     * The inner GestureDetector is created only on the first enable; disabling just stops feeding
     * it events.
     */
    public void setQuickScaleEnabled(boolean scales) {
        quickScaleEnabled = scales;
        if (quickScaleEnabled && mGestureDetector == null) {
            GestureDetector.SimpleOnGestureListener gestureListener
                    = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double tap: start watching for a swipe
                    anchorX = e.getX();
                    // The second tap's down point becomes the anchor; the scale begins later, once
                    // the finger has moved far enough from it.
                    anchorY = e.getY();
                    scaleState = STATE_QUICK_SCALE;
                    return true;
                }
            };
            mGestureDetector = new GestureDetector(mContext, gestureListener, mHandler);
        }
    }

    public boolean isQuickScaleEnabled() {
        return quickScaleEnabled;
    }

    public void setStylusScaleEnabled(boolean scales) {
        stylusScaleEnabled = scales;
    }

    public boolean isStylusScaleEnabled() {
        return stylusScaleEnabled;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getCurrentSpan() {
        return currentSpan;
    }

    public float getCurrentSpanX() {
        return currentSpanX;
    }

    public float getCurrentSpanY() {
        return currentSpanY;
    }

    public float getPreviousSpan() {
        return previousSpan;
    }

    public float getPreviousSpanX() {
        return previousSpanX;
    }

    public float getPreviousSpanY() {
        return previousSpanY;
    }

    /**
     * Anchored example: previousSpan 100 and currentSpan 120 with the finger below the anchor
     * counts as scaling up, spanDiff is |1 - 1.2| × 0.5 = 0.1, so the factor is 1.1; with
     * previousSpan at or under the slop it returns 1. Normal mode: spans going from 200 to 250
     * give 1.25, and a zero previous span gives 1.
     */
    public float getScaleFactor() {
        if (this.isInScaleMode()) {
            // Drag is moving up; the further away from the gesture
            // start, the smaller the span should be, the closer,
            // the larger the span, and therefore the larger the scale
            final boolean scaleUp =
                    (this.pointerAbove && currentSpan < previousSpan) ||
                    (!this.pointerAbove && currentSpan > previousSpan);
            final float spanDiff = (Math.abs(1 - (currentSpan / previousSpan)) * SCALE_DAMPING);
            return previousSpan <= quickScaleSlop ? 1
                    : (scaleUp ? (1 + spanDiff) : (1 - spanDiff));
        }
        return previousSpan > 0 ? currentSpan / previousSpan : 1;
    }

    /**
     * Milliseconds since the last event accepted as previous; grows over several steps while
     * onScale2 returns false.
     */
    public long getTimeDelta() {
        return currentEventTime - previousEventTime;
    }

    public long getEventTime() {
        return currentEventTime;
    }

    /**
     * Receives the scale gesture callbacks of {@link TouchScaleDetector}.
     */
    public interface ScaleCallback {
        /**
         * Called on each move while a scale gesture is in progress.
         *
         * @param detector The detector reporting the event.
         * @return Whether the previous span and event time should be updated.
         */
        boolean onScale2(TouchScaleDetector detector);

        /**
         * Called when a scale gesture begins.
         *
         * @param detector The detector reporting the event.
         * @return Whether the gesture should be treated as in progress.
         */
        boolean onScaleBegin2(TouchScaleDetector detector);

        /**
         * Called when a scale gesture ends.
         *
         * @param detector The detector reporting the event.
         */
        void onScaleEnd2(TouchScaleDetector detector);
    }

    /**
     * A {@link ScaleGestureDetector.OnScaleGestureListener} that does nothing:
     * {@link #onScale(ScaleGestureDetector)} returns false and
     * {@link #onScaleBegin(ScaleGestureDetector)} returns true.
     */
    public static class SimpleScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Intentionally empty
        }
    }

    // damping applied to the anchored scale factor
    private static final float SCALE_DAMPING = 0.5f;

    private static final long QUICK_SCALE_TIMEOUT = 128;
}
