/*
 * Turns touch gestures on a TextureView that shows a remote video stream into mouse-button
 * messages, wheel messages and region-of-interest (ROI) requests sent through ImeMessageSender.
 * onTouch passes each MotionEvent to handleTouchAction, then to a GestureDetector, then to a
 * ScaleGestureDetector. The gesture callbacks and the floating-mouse callbacks share currentMode
 * and the touchDown point, and they report through sendMouseEvent and notifyMode. Pinch, pan and
 * fling change the view matrix through zoomController, and updateRenderer then recomputes the
 * content rects and restarts a 2-second timer that sends the ROI. init must run before onTouch,
 * and attachTextureView must run before any mouse event is sent, because sendMouseEvent reads
 * scaledRect, which attachTextureView creates.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.log.AppLog;

import app.gamekey.parse.KeyEventsUtils;
import app.graphics.ImageMatrixUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds the gesture state, the geometry rects and the pending Handler runnables for
 * one attached TextureView. Touch callbacks, the zoom listener and the posted runnables all read
 * and write the same fields without synchronization.
 */
public class TransferTask extends TouchSenderBase {

    protected GestureDetector mGestureDetector;
    protected ScaleGestureDetector mScaleGestureDetector;
    /**
     * Wall-clock milliseconds at which a second finger went down. At the first lift it is compared
     * against a 1000 ms window to recognise a two-finger tap.
     */
    protected long lastPointerDownTime;
    /**
     * Absolute horizontal and vertical distances between the two fingers when the second one went
     * down. At lift, a change of more than 100 px on either axis marks the gesture as a pinch
     * rather than a tap.
     */
    protected float pointerSpanX;
    protected float pointerSpanY;
    /**
     * Last point sent for the held button. ACTION_MOVE overwrites it after each send, so the 5 px
     * jitter test in isSameTouchPoint measures from the previous send, not from the first touch.
     */
    protected float touchDownX;
    protected float touchDownY;
    /**
     * Set to MODE_LEFT_PRESS by onShowPress and to MODE_RIGHT_TAP by the two-finger tap, and reset
     * to MODE_NORMAL on ACTION_UP or ACTION_CANCEL. Any value other than MODE_NORMAL makes the
     * lift send a release.
     */
    protected int currentMode = MODE_NORMAL;

    /**
     * Mode codes grouped by hundreds: 2xx left button, 3xx right, 4xx middle, 501 cursor move. The
     * same code goes both to sendMouseEvent and to ModeChangeListener. Codes that have no case in
     * sendMouseEvent, such as the DRAG, HOLD and MIDDLE codes, send no message there and only
     * reach the listener.
     */
    public static final int MODE_NORMAL = 100;
    public static final int MODE_SCROLL = 1000;
    public static final int MODE_LEFT_PRESS = 201;
    public static final int MODE_LEFT_TAP = 202;
    public static final int MODE_LEFT_DOUBLE_TAP = 203;
    public static final int MODE_LEFT_DRAG = 204;
    public static final int MODE_RIGHT_PRESS = 301;
    public static final int MODE_RIGHT_TAP = 302;
    public static final int MODE_RIGHT_HOLD = 303;
    public static final int MODE_RIGHT_DRAG = 304;
    public static final int MODE_MIDDLE_PRESS = 401;
    public static final int MODE_MIDDLE_HOLD = 402;
    public static final int MODE_MIDDLE_CLICK = 403;
    public static final int MODE_MIDDLE_DRAG = 404;
    public static final int MODE_MIDDLE_RELEASE = 405;
    public static final int MODE_CURSOR_MOVE = 501;
    /**
     * Receives scale gestures, scrolls and flings, and owns the view matrix. attachTextureView
     * registers a listener so that each matrix change comes back through updateRenderer.
     */
    protected VideoTouchScaleHandler2 zoomController = new VideoTouchScaleHandler2();
    private TextureView mTextureView;
    /**
     * Movement threshold in pixels. The floating-mouse listener uses it to tell a press from a
     * drag. It falls back to 30 when the system value is not positive.
     */
    private int mTouchSlop;
    /**
     * Records that a zoomed ROI was sent, so that returning to unzoomed sends exactly one
     * full-frame reset instead of one after every matrix change.
     */
    private boolean roiSent;
    private ModeChangeListener modeListener;
    private String streamId;
    private String deviceId;
    private int uniIndex;
    /**
     * The view's own rect at origin (0,0,width,height), fixed when attachTextureView runs.
     */
    private RectF viewBounds;
    /**
     * Part of the view actually covered by video content: the intersection of scaledRect and
     * viewBounds, refreshed in updateRenderer.
     */
    private RectF visibleRect;
    /**
     * viewBounds mapped through the current matrix, i.e. where the whole video content sits on
     * screen. When zoomed its left and top are negative and it extends past the view. Touches are
     * expressed relative to it.
     */
    private RectF scaledRect;
    private RectF roiRect;
    private CursorFloatMouseView mCursorFloatMouseView;
    private DragFloatMouseView mDragFloatMouseView;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object. The ROI timer therefore runs on that thread, and construction
     * on a thread without a Looper throws.
     */
    private Handler mHandler;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    protected VelocityTracker mVelocityTracker;

    /**
     * Stores the identifiers that address every outgoing message. The detectors and rects are not
     * ready until init and attachTextureView have run.
     */
    public TransferTask(String url, String streamId, String deviceId, int uniIndex) {
        this.streamId = streamId;
        this.deviceId = deviceId;
        this.uniIndex = uniIndex;
        mHandler = new Handler();
    }


    /**
     * Must run before onTouch, which dereferences both detectors without a null check.
     */
    public void init(Context context) {
        mScaleGestureDetector = new ScaleGestureDetector(context, zoomController);
        mGestureDetector = new GestureDetector(context, gestureListener);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        // The paging slop is used, a larger system value than the plain touch slop. The 30 px
        // fallback keeps the drag test meaningful if the system reports zero.
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        if (mTouchSlop <= 0) {
            mTouchSlop = 30;
        }
    }


    /**
     * Exceptions from any of the three steps are caught and printed, and false is always returned,
     * so the caller gets no consumed signal from here.
     */
    public boolean onTouch(MotionEvent event, int width, int height) {
        try {
            // handleTouchAction runs first. As a result, on ACTION_DOWN running zoom animations
            // are cancelled before the detectors see the press, and on ACTION_UP a held button is
            // released and currentMode is back to MODE_NORMAL before GestureDetector delivers its
            // callbacks for that event.
            handleTouchAction(event);
            mGestureDetector.onTouchEvent(event);
            mScaleGestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Binds the view and builds the geometry from its current size, so it should run after layout:
     * a 0x0 view yields empty rects and every later normalisation divides by zero sizes. For
     * example, a 1080x1920 view with an identity matrix gives scaledRect = visibleRect =
     * (0,0,1080,1920).
     */
    public void attachTextureView(Context context, TextureView textureView, int reqWidth, int reqHeight, RectF roiRect,
                                  int textureViewWidth, int textureViewHeight) {
        AppLog.info("Preview--WindowsKeyboard resetMatrix, viewWidth=" + textureView.getWidth()
                + " viewHeight=" + textureView.getHeight() + " viewTop=" + textureView.getTop()
                + " viewLeft=" + textureView.getLeft());
        mTextureView = textureView;
        viewBounds = ImageMatrixUtils.makeRect(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
        visibleRect = ImageMatrixUtils.makeRect(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
        scaledRect = ImageMatrixUtils.obtainRect();
        Matrix transform = textureView.getMatrix();
        // Maps the view rect through the view's current matrix to find where content is drawn.
        // updateRenderer repeats this at the end, so both paths leave the same result.
        transform.mapRect(scaledRect, viewBounds);

        this.roiRect = roiRect;
        // The border is applied only if setDragMouseView was called before this method. Otherwise
        // the floating mouse never receives roiRect from here.
        if (mDragFloatMouseView != null) {
            mDragFloatMouseView.setBorderRect(roiRect, reqWidth, reqHeight);
        }

        // 128 dp converted to pixels and handed to the zoom controller as its edge space.
        int edgeSpace = (int) DensityUtils.toPx(context, 32 * 4);
        zoomController.initialize(context, textureView, edgeSpace);
        zoomController.setListener(new VideoTouchScaleHandler2.MatrixChangeListener() {
            @Override
            public void onMatrixChanged(Matrix matrix, float scale) {
                updateRenderer(matrix);
            }
        });

        // Applies the current matrix once so that the rects, the view transform and the ROI timer
        // start from a consistent state.
        updateRenderer(textureView.getMatrix());
    }


    /**
     * Registers mouseViewListener as the receiver of all floating-mouse actions. A null view would
     * throw here.
     */
    public void setDragMouseView(DragFloatMouseView dragMouseView, boolean isLandscape) {
        mDragFloatMouseView = dragMouseView;
        mDragFloatMouseView.setActionListener(mouseViewListener, isLandscape);
    }


    public void resetDragMouseView() {
        if (mDragFloatMouseView != null) {
            mDragFloatMouseView.hide();
        }
    }


    public void setCursorMouseView(CursorFloatMouseView cursorMouseView) {
        mCursorFloatMouseView = cursorMouseView;
    }


    /**
     * Accepts only error-free WindowInfoNotify messages. The cursor position they carry is read
     * and written to the log.
     */
    public void onControlMessage(LdMessage.Msg controlMessage) {
        if (controlMessage != null && controlMessage.getErrorCode() == LdMessage.ErrorCode.ERR_NoError
                && controlMessage.getType() == LdMessage.Msg.Type.WindowInfoNotify) {
            float x = controlMessage.getWindowInfoNotify().getCursorPos().getX();
            float y = controlMessage.getWindowInfoNotify().getCursorPos().getY();
            AppLog.info("Preview--WindowsKeyboard controlCommandHandler, x:" + controlMessage.getWindowInfoNotify().getCursorPos().getX()
                    + " y:" + controlMessage.getWindowInfoNotify().getCursorPos().getY());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Offsets the touch by the translation, then divides by the scale on each axis. When the
     * scales equal the content size, the result is a 0–1 position. For a landscape video rotated
     * 90 or 270 degrees, or a portrait video rotated exactly 90, the axes are swapped as x' = 1 −
     * y, y' = x. Example: touch (270, 480), translation 0, scales 1080 and 1920 give (0.25, 0.25);
     * rotated, this becomes (0.75, 0.25).
     */
    public static float[] mapTouchToVideoCoords(
            float[] touchPoint,
            int videoWidth, int videoHeight,
            int rotationDegrees,
            float scaleX, float scaleY,
            float translateX, float translateY) {

        float x = touchPoint[0] + translateX;
        float y = touchPoint[1] + translateY;

        float[] coords = new float[2];
        // Orientation is decided by comparing width and height only. A square video takes the
        // portrait branch.
        if (videoWidth > videoHeight) {
            // 水平视频
            if (rotationDegrees == 270 || rotationDegrees == 90) {
                coords[0] = x / scaleX;
                coords[1] = (y) / scaleY;
                float norX = coords[0];
                float norY = coords[1];
                // Rotation step: the normalised y becomes the mirrored x and the normalised x
                // becomes y.
                coords[0] = 1.0f - norY;
                coords[1] = norX;
            } else {
                coords[0] = x / scaleX;
                coords[1] = (y) / scaleY;
            }
        } else {
            // 竖直视频
            if (rotationDegrees != 90) {
                coords[0] = x / scaleX;
                coords[1] = (y) / scaleY;
            } else {
                coords[0] = x / scaleX;
                coords[1] = (y) / scaleY;
                float norX = coords[0];
                float norY = coords[1];
                coords[0] = 1.0f - norY;
                coords[1] = norX;
            }
        }
        return coords;
    }

    private void handleTouchAction(MotionEvent event) {
        // The tracker is obtained once and fed every event, including those that end a gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        switch (action) {
            // A new finger stops any fling or edge-scroll animation, so the content does not keep
            // moving under the touch.
            case MotionEvent.ACTION_DOWN:
                AppLog.info("Preview--WindowsKeyboard ACTION_DOWN, ex=" + event.getX() + " ey=" + event.getY());
                touchDownX = event.getX();
                touchDownY = event.getY();
                zoomController.cancelAllAnimations();
                break;
            // Releases a held or tapped button at the lift point: MODE_NORMAL sends an empty key
            // list, i.e. no buttons down. With no button held, nothing is sent.
            case MotionEvent.ACTION_UP:
                AppLog.info("Preview--WindowsKeyboard ACTION_UP");
                if (currentMode != MODE_NORMAL) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    currentMode = MODE_NORMAL;
                    sendMouseEvent(currentMode, touchDownX, touchDownY);
                }
                break;
            // On cancel there is no trustworthy lift point, so the release goes to the last
            // position already sent.
            case MotionEvent.ACTION_CANCEL:
                AppLog.info("Preview--WindowsKeyboard ACTION_CANCEL");
                if (currentMode != MODE_NORMAL) {
                    currentMode = MODE_NORMAL;
                    sendMouseEvent(currentMode, touchDownX, touchDownY);
                }
                break;
            // While a left or right button is held, each move of 5 px or more on either axis
            // re-sends the press at the new point, which drags the remote cursor with the button
            // down. currentMode stays PRESS, so only the listener hears DRAG.
            case MotionEvent.ACTION_MOVE:
                if (currentMode == MODE_LEFT_PRESS) {
                    // Returning here skips the rest of the method and any later case for this
                    // event.
                    if (isSameTouchPoint(touchDownX, touchDownY, event.getX(), event.getY())) return;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    sendMouseEvent(currentMode, touchDownX, touchDownY);
                    notifyMode(MODE_LEFT_DRAG);
                } else if (currentMode == MODE_RIGHT_PRESS) {
                    if (isSameTouchPoint(touchDownX, touchDownY, event.getX(), event.getY())) return;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    sendMouseEvent(currentMode, touchDownX, touchDownY);
                    notifyMode(MODE_RIGHT_DRAG);
                }
                break;
            // For the first finger lifting out of two, the event still reports two pointers, so
            // this fires once per two-finger gesture. A lift from three or more fingers is
            // ignored.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    AppLog.info("Preview--WindowsKeyboard ACTION_POINTER_UP  e1x=" + event.getX(0) + " e1y=" + event.getY(0) + " e2x=" + event.getX(1) + " e2y=" + event.getY(1));
                    // Example: the second finger goes down with spans (300, 50) and lifts 400 ms
                    // later with spans (350, 60). Both differences (50 and 10) are at most 100, so
                    // a right click is sent at pointer 0. A span of 450 would differ by 150 and
                    // count as a pinch.
                    long t = System.currentTimeMillis() - lastPointerDownTime;
                    if (t < 1000) {
                        float offsetX = Math.abs(event.getX(1) - event.getX(0));
                        float offsetY = Math.abs(event.getY(1) - event.getY(0));
                        // Setting currentMode to MODE_RIGHT_TAP also makes the final ACTION_UP
                        // send one more release.
                        if (Math.abs(offsetX - pointerSpanX) > 100 || (Math.abs(offsetY - pointerSpanY) > 100)) {
                            // 双指已经开始缩放
                        } else {
                            currentMode = MODE_RIGHT_TAP;
                            // 发送单击右键事件
                            sendMouseEvent(currentMode, event.getX(0), event.getY(0));
                            notifyMode(MODE_RIGHT_TAP);
                        }
                    }
                    // Ends the scale gesture whether or not a tap was recognised.
                    zoomController.finishScale();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger starts the tap timer and span capture. A
                // third finger does not reset them.
                if (event.getPointerCount() == 2) {
                    AppLog.info("Preview--WindowsKeyboard ACTION_POINTER_DOWN  e1x=" + event.getX(0) + " e1y=" + event.getY(0) + " e2x=" + event.getX(1) + " e2y=" + event.getY(1));
                    lastPointerDownTime = System.currentTimeMillis();
                    pointerSpanX = Math.abs(event.getX(1) - event.getX(0));
                    pointerSpanY = Math.abs(event.getY(1) - event.getY(0));
                }
                break;
        }
    }

    /**
     * Single-finger gesture callbacks from GestureDetector. Taps become clicks, a steady hold
     * becomes a left press, and scroll and fling pan the zoomed content.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        private Runnable stopScrollLogTask = new Runnable() {
            @Override
            public void run() {
                if (currentMode != MODE_LEFT_PRESS && currentMode != MODE_RIGHT_PRESS) {
                    AppLog.info("Preview--WindowsKeyboard onScroll end.");
                    mHandler.removeCallbacks(stopScrollLogTask);
                }
            }
        };
        long lastScrollTime;

        // GestureDetector confirms a single tap only after the double-tap window passes, so a
        // double tap does not also produce a single click. Events flagged by
        // KeyEventsUtils.isDpadEvent are skipped. The click is a press and release at the tap
        // point.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (KeyEventsUtils.isDpadEvent(e)) return false;
            AppLog.info("Preview--WindowsKeyboard onSingleTapConfirmed");
            sendMouseEvent(MODE_LEFT_TAP, e.getX(), e.getY());
            notifyMode(MODE_LEFT_TAP);
            return true;
        }

        // Sends two press/release pairs at the second tap's down position, independent of the
        // single-tap path.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (KeyEventsUtils.isDpadEvent(e)) return false;
            AppLog.info("Preview--WindowsKeyboard onDoubleTap");
            sendMouseEvent(MODE_LEFT_DOUBLE_TAP, e.getX(), e.getY());
            notifyMode(MODE_LEFT_DOUBLE_TAP);
            return super.onDoubleTap(e);
        }

        // Called when the finger stays down without moving past the detector's slop. This is the
        // path that holds the left button, and the release comes later from ACTION_UP in
        // handleTouchAction.
        @Override
        public void onShowPress(MotionEvent e) {
            if (KeyEventsUtils.isDpadEvent(e)) return;
            // 单指按下时为左键按下
            touchDownX = e.getX();
            touchDownY = e.getY();
            currentMode = MODE_LEFT_PRESS;
            sendMouseEvent(currentMode, touchDownX, touchDownY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (KeyEventsUtils.isDpadEvent(e)) return;
        }

        // Each fling goes to the zoom controller with the current content and view rects, so a pan
        // can continue from the finger velocity. No mouse message is sent.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AppLog.info("Preview--WindowsKeyboard onFling, e1x=" + e1.getX() + " e1y=" + e1.getY() + " e2x=" + e2.getX() + " e2y=" + e2.getY() + " velocityX=" + velocityX + " velocityY=" + velocityY);
            zoomController.settleAfterFling(5000, velocityX, velocityY, scaledRect, viewBounds);
            return true;
        }

        @Override
        public boolean onContextClick(MotionEvent e) {
            AppLog.info("Preview--WindowsKeyboard onContextClick");
            return super.onContextClick(e);
        }

        // While a button is held, returning false leaves the movement to ACTION_MOVE as a drag.
        // Otherwise the scroll pans the zoomed content, and the controller's answer is returned.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (currentMode == MODE_LEFT_PRESS || currentMode == MODE_RIGHT_PRESS) {
                return false;
            }
            AppLog.info("Preview--WindowsKeyboard onScroll, e1x=" + e1.getX() + " e1y=" + e1.getY() + " e2x=" + e2.getX() + " e2y=" + e2.getY());
            boolean canScroll = zoomController.onScroll(e1, e2, distanceX, distanceY);
            return canScroll;
        }

    };


    /**
     * Callbacks from the floating on-screen mouse. Button numbers are 1 left, 2 right and 3
     * middle, as mapped by mouseToMode. Movement near the view edges drives animated scrolling of
     * zoomed content.
     */
    DragFloatMouseView.MouseActionListener mouseViewListener = new DragFloatMouseView.MouseActionListener() {

        // Position of the latest button down. exceedsTouchSlop measures from it.
        private float startX;
        private float startY;
        // True while an edge-scroll animation started by updateEdgeScroll is expected to run. It
        // decides whether a new edge hit may replace that animation.
        private boolean isMouseViewMoving;
        private int moveCount;

        @Override
        public void onScrollStart() {
        }

        // Left and right send a press. Middle is only announced to the listener, because
        // sendMouseEvent has no middle case. The start point is recorded even for unknown buttons.
        @Override
        public void onMouseDown(int which, float x, float y) {
            AppLog.info("Preview--WindowsKeyboard clickDown, mouse=" + which + " x=" + x + " y=" + y);
            int newMode = mouseToMode(which);
            if (newMode != MODE_NORMAL) {
                sendMouseEvent(newMode, x, y);
                notifyMode(newMode);
            }
            startX = x;
            startY = y;
        }

        // Unknown buttons return before any notification. For known ones the press is re-sent at
        // every move, then classified. Example: slop 30, start (100,100), move to (125,140): dy is
        // 40 > 30, so the listener hears DRAG.
        @Override
        public void onMouseMove(int which, float x, float y) {
            AppLog.info("Preview--WindowsKeyboard clickMove, mouse=" + which + " x=" + x + " y=" + y);
            int newMode = mouseToMode(which);
            if (newMode != MODE_NORMAL) {
                sendMouseEvent(newMode, x, y);
            } else {
                return;
            }
            switch (newMode) {
                case MODE_LEFT_PRESS:
                case MODE_LEFT_TAP:
                    newMode = exceedsTouchSlop(x, y) ? MODE_LEFT_DRAG : MODE_LEFT_PRESS;
                    break;
                case MODE_RIGHT_PRESS:
                case MODE_RIGHT_TAP:
                    newMode = exceedsTouchSlop(x, y) ? MODE_RIGHT_DRAG : MODE_RIGHT_PRESS;
                    break;
                case MODE_MIDDLE_PRESS:
                case MODE_MIDDLE_HOLD:
                    newMode = exceedsTouchSlop(x, y) ? MODE_MIDDLE_DRAG : MODE_MIDDLE_PRESS;
                    break;
            }
            notifyMode(newMode);
        }

        // True when either axis moved strictly more than the slop. A move of exactly mTouchSlop
        // pixels still counts as a press.
        private boolean exceedsTouchSlop(float x, float y) {
            return Math.abs(startX - x) > mTouchSlop || Math.abs(startY - y) > mTouchSlop;
        }

        @Override
        public void onScrollUpdate() {
        }

        // Derives an edge offset from the mouse rect. When the rect is in an edge strip, it
        // scrolls the content by the negated offset; otherwise, once the rect is 100 px clear of
        // the visible right and bottom edges, it lets the controller settle its translation.
        private void handleFloatDrag(RectF rect) {
            EdgeOffset offset = computeEdgeOffset(rect, visibleRect, viewBounds);
            if (offset != null && offset.inside) {
                boolean result = zoomController.scrollBy(-offset.x, -offset.y);
                if (result) {
                    AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::clickMove FloatX=" + offset.x + " FloatY=" + offset.y + " result=" + offset.inside);
                }
            } else if (isWithinMargin(rect, visibleRect)) {
                zoomController.settleTranslation();
            }
        }

        // Called on every floating-mouse rect change. The result of updateEdgeScroll is not used
        // here.
        private void startMouseViewMove(RectF mouseRect) {
            updateEdgeScroll(mouseRect);
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::startMouseViewMove, mIsMouseViewMove=" + isMouseViewMoving);
        }

        // Cancels both scroll axes only when an edge animation was flagged, then clears the flag
        // for the next button press.
        private void stopMouseViewMove() {
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::stopMouseViewMove, mIsMouseViewMove=" + isMouseViewMoving);
            if (isMouseViewMoving) {
                zoomController.cancelScrollY();
                zoomController.cancelScrollX();
            }
            isMouseViewMoving = false;
        }

        // The four edges are tested in the order top, bottom, left, right, and a later match
        // overwrites an earlier one, so a horizontal edge wins over a vertical one in a corner. An
        // edge counts only when the mouse rect reaches that view edge and the content still
        // extends past it. The animation runs from the content edge to the view edge, less the
        // mouse size on the bottom and right. Its duration is the distance in pixels taken as
        // milliseconds: scaledRect.left = −400 gives a 400 ms scroll. When an animation is already
        // flagged, a new one starts only if the other axis is running. When no edge matches, both
        // axes are cancelled and the method returns false.
        private boolean updateEdgeScroll(RectF rect) {
            float startVal = 0;
            float stopVal = 0;
            boolean isScroll = false;
            boolean isVertical = false;
            if (rect.top <= viewBounds.top && scaledRect.top < 0) {
                isScroll = true;
                startVal = scaledRect.top;
                stopVal = viewBounds.top;
                isVertical = true;
            }
            if (rect.bottom >= viewBounds.bottom && scaledRect.bottom > viewBounds.bottom) {
                isScroll = true;
                startVal = scaledRect.bottom;
                stopVal = viewBounds.bottom - rect.height();
                isVertical = true;
            }
            if (rect.left <= viewBounds.left && scaledRect.left < 0) {
                isScroll = true;
                startVal = scaledRect.left;
                stopVal = viewBounds.left;
                isVertical = false;
            }
            if (rect.right >= viewBounds.right && scaledRect.right > viewBounds.right) {
                isScroll = true;
                startVal = scaledRect.right;
                stopVal = viewBounds.right - rect.width();
                isVertical = false;
            }

            if (isScroll) {
                long duration = (long) (Math.abs(stopVal - startVal));
                if (isVertical) {
                    if (isMouseViewMoving) {
                        if (zoomController.isScrollXRunning()) {
                            zoomController.cancelScrollX();
                            zoomController.animateScrollY(startVal, stopVal, duration, new LinearInterpolator());
                            isMouseViewMoving = true;
                        }
                    } else {
                        zoomController.animateScrollY(startVal, stopVal, duration, new LinearInterpolator());
                        isMouseViewMoving = true;
                    }
                } else {
                    if (isMouseViewMoving) {
                        if (zoomController.isScrollYRunning()) {
                            zoomController.cancelScrollY();
                            zoomController.animateScrollX(startVal, stopVal, duration, new LinearInterpolator());
                            isMouseViewMoving = true;
                        }
                    } else {
                        zoomController.animateScrollX(startVal, stopVal, duration, new LinearInterpolator());
                        isMouseViewMoving = true;
                    }
                }
            } else {
                zoomController.cancelScrollY();
                zoomController.cancelScrollX();
                isMouseViewMoving = false;
            }
            return isScroll;
        }


        // Result of computeEdgeOffset: the per-axis offsets and whether the rect fell in an edge
        // strip.
        private class EdgeOffset {
            public float x;
            public float y;
            public boolean inside;

        }

        // Used only when the rect reaches the canvas bottom or right. It then tests overlap with a
        // bottom strip as tall as the rect and a right strip as wide as it. Example: canvas
        // 1080x1920, rect (980,500)-(1080,600): it overlaps the right strip, so x = 100, inside =
        // true; it misses the bottom strip (y 1820–1920), so y stays 0.
        private EdgeOffset computeEdgeOffset(RectF view, RectF image, RectF canvas) {
            EdgeOffset value = new EdgeOffset();
            value.x = 0;
            value.y = 0;
            value.inside = false;
            if (view.bottom >= canvas.bottom || view.right >= canvas.right) {
                RectF bottomRect = ImageMatrixUtils.obtainRect();
                bottomRect.set(canvas.left, canvas.bottom - view.height(), canvas.right, canvas.bottom);
                RectF rightRect = ImageMatrixUtils.obtainRect();
                rightRect.set(canvas.right - view.width(), canvas.top, canvas.right, canvas.bottom);
                if (ImageMatrixUtils.obtainRect().setIntersect(view, bottomRect)) {
                    value.inside = true;
                    value.y = view.height();
                }
                if (ImageMatrixUtils.obtainRect().setIntersect(view, rightRect)) {
                    value.inside = true;
                    value.x = view.width();
                }
                return value;
            }
            return value;
        }

        // True when the rect sits at least 100 px inside both the right and bottom edges of the
        // given rect.
        private boolean isWithinMargin(RectF view, RectF image) {
            return view.right <= image.right - 100 && view.bottom <= image.bottom - 100;
        }

        // The middle button gets an extra listener notification. Every button then sends a
        // no-buttons message at the lift point, and any edge scroll is stopped.
        @Override
        public void onMouseUp(int which, float x, float y) {
            AppLog.info("Preview--WindowsKeyboard clickUp, mouse=" + which + " x=" + x + " y=" + y);
            if (which == 3) {
                notifyMode(MODE_MIDDLE_RELEASE);
            }
            sendMouseEvent(MODE_NORMAL, x, y);
            stopMouseViewMove();
        }

        // The release goes through the same mapping as a touch, so view point (0,0) is sent
        // relative to scaledRect rather than as a literal origin.
        @Override
        public void onScrollEnd() {
            sendMouseEvent(MODE_NORMAL, 0, 0);
        }

        // Sends one vertical-scroll key with the distance in the last float slot and 0 in the
        // middle one. In sendMouseEvent these same two slots carry the x and y position.
        @Override
        public void onScrollVertical(float distance) {
            AppLog.info("Preview--WindowsKeyboard onScrollVertical, distance=" + distance);
            List<LdMessage.KeyEvent> keyList = new ArrayList<>();
            keyList.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                    keyList, 0, 0, distance);
            notifyMode(MODE_SCROLL);
        }

        // The horizontal form puts the distance in the middle float slot, mirroring
        // onScrollVertical.
        @Override
        public void onScrollHorizontal(float distance) {
            AppLog.info("Preview--WindowsKeyboard onScrollHorizontal, distance=" + distance);
            List<LdMessage.KeyEvent> keyList = new ArrayList<>();
            keyList.add(LdMessage.KeyEvent.LD_SCROLL_HORIZONTAL);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                    keyList, 0, distance, 0);
            notifyMode(MODE_SCROLL);
        }

        @Override
        public void onRectChanged(RectF rect) {
            startMouseViewMove(rect);
        }

        // The listener is told first, then the controller settles its translation so the view does
        // not stay mid-pan.
        @Override
        public void onCloseClicked(boolean isForce) {
            if (modeListener != null) {
                modeListener.onClose();
            }
            zoomController.settleTranslation();
        }

        // Any button number other than 1, 2 or 3 maps to MODE_NORMAL, which callers treat as
        // "ignore".
        private int mouseToMode(int which) {
            int newMode = MODE_NORMAL;
            if (which == 3) {
                newMode = MODE_MIDDLE_PRESS;
            } else if (which == 1) {
                newMode = MODE_LEFT_PRESS;
            } else if (which == 2) {
                newMode = MODE_RIGHT_PRESS;
            }
            return newMode;
        }

    };


    /**
     * Both axes must differ by strictly less than 5 px. (100,100) against (104,103) counts as the
     * same point; against (105,100) it does not.
     */
    protected boolean isSameTouchPoint(float touchDownX, float touchDownY, float x, float y) {
        return Math.abs(touchDownX - x) < 5 && Math.abs(touchDownY - y) < 5;
    }


    /**
     * Converts a view point into a position relative to the content by subtracting scaledRect's
     * origin, then passes it and the content size, truncated to int, to the base class's
     * normalizeCoordinates. Example: with scaledRect left −540 and a touch at x = 540, the offset
     * x is 1080. An empty key list means no buttons down; one key means that button is held. Codes
     * without a case here send nothing.
     */
    protected void sendMouseEvent(int event, float touchX, float touchY) {
        List<LdMessage.KeyEvent> keyList = new ArrayList<>();
        float x = touchX - scaledRect.left;
        float y = touchY - scaledRect.top;
        float[] result = normalizeCoordinates(new float[]{x, y}, (int) scaledRect.width(), (int) scaledRect.height());
        AppLog.info("Preview--WindowsKeyboard sendMessage, event=" + event + " touchX=" + touchX + " touchY=" + touchY + " px=" + x + " py=" + y + " scaleLeft=" + scaledRect.left + " scaleTop=" + scaledRect.top);
        switch (event) {
            case MODE_NORMAL://normal
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
            case MODE_LEFT_PRESS:
                keyList.add(LdMessage.KeyEvent.LD_LBUTTON);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
            case MODE_RIGHT_PRESS:
                keyList.add(LdMessage.KeyEvent.LD_RBUTTON);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
            // A tap is a held-button message followed by an empty list at the same point, i.e.
            // press then release.
            case MODE_RIGHT_TAP:
                keyList.add(LdMessage.KeyEvent.LD_RBUTTON);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                keyList.clear();
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
            case MODE_LEFT_TAP:
                keyList.add(LdMessage.KeyEvent.LD_LBUTTON);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                keyList.clear();
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
            // A double click is two full press/release pairs sent back to back at one point.
            case MODE_LEFT_DOUBLE_TAP:
                keyList.add(LdMessage.KeyEvent.LD_LBUTTON);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                keyList.clear();
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                keyList.add(LdMessage.KeyEvent.LD_LBUTTON);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                keyList.clear();
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
            case MODE_CURSOR_MOVE:
                keyList.add(LdMessage.KeyEvent.LD_CURSORMOVE);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex,
                        keyList, 0, result[0], result[1]);
                break;
        }
    }


    public void onSurfaceSizeChanged(int width, int height) {
    }


    /**
     * Without a registered listener, mode changes are dropped silently.
     */
    protected void notifyMode(int newMode) {
        if (modeListener != null) {
            modeListener.onModeChanged(newMode);
        }
    }


    /**
     * Returns the live field, not a copy. updateRenderer rewrites it in place, so callers that
     * need a snapshot must copy it.
     */
    public RectF getScaledRect() {
        return scaledRect;
    }


    /**
     * The order matters: scaledRect is refreshed first so that any later sendMouseEvent uses the
     * new geometry. The matrix is then applied to the view, visibleRect is recomputed, and the ROI
     * timer is restarted.
     */
    private void updateRenderer(Matrix transform) {
        transform.mapRect(scaledRect, viewBounds);
        AppLog.info("Preview--WindowsKeyboard updateRenderer, viewWidth:" + mTextureView.getWidth() + " viewHeight:" + mTextureView.getHeight() +
                " mScaleRect left:" + scaledRect.left + " top:" + scaledRect.top + " right:" + scaledRect.right
                + "  bottom:" + scaledRect.bottom + " width:" + scaledRect.width() + " height:" + scaledRect.height());
        mTextureView.setTransform(transform);
        mTextureView.invalidate();
        // RectF.setIntersect leaves visibleRect unchanged and returns false when content and view
        // no longer overlap, so it may keep the previous area.
        visibleRect.setIntersect(scaledRect, viewBounds);
        scheduleHideRoi();
    }

    /**
     * Debounce: each matrix change cancels the pending run and waits 2000 ms again, so the ROI is
     * sent once after zooming or panning comes to rest.
     */
    private void scheduleHideRoi() {
        mHandler.removeCallbacks(hideRoiRunnable);
        mHandler.postDelayed(hideRoiRunnable, 2000);
    }

    Runnable hideRoiRunnable = new Runnable() {
        @Override
        public void run() {
            updateRoi();
        }
    };

    /**
     * While zoomed, the view window is expressed in content coordinates and divided by the content
     * size to give 0–1 fractions. Example: view 1080x1920 with scaledRect (−540,−960)-(1620,2880),
     * i.e. 2x zoom: the window is (540,960)-(1620,2880), giving left 0.25, top 0.25, width 0.5,
     * height 0.5.
     */
    private void updateRoi() {
        if (zoomController.isZoomed()) {
            roiSent = true;

            RectF rectF = ImageMatrixUtils.copyRect(viewBounds);
            // Moving the view rect to (−left, −top) gives the part of the content that the view
            // currently shows, measured from the content's own top-left.
            rectF.offsetTo(-scaledRect.left, -scaledRect.top);
            AppLog.info("Preview--WindowsKeyboard updateRenderer, viewWidth:" + mTextureView.getWidth() + " viewHeight:" + mTextureView.getHeight() +
                    " viewRect1 left:" + rectF.left + " top:" + rectF.top + " right:" + rectF.right
                    + "  bottom:" + rectF.bottom + " width:" + rectF.width() + " height:" + rectF.height());

            RectF scaledViewRect = ImageMatrixUtils.makeRect(0, 0, scaledRect.width(), scaledRect.height());
            RectF rectF1 = ImageMatrixUtils.obtainRect();
            if (rectF1.setIntersect(scaledViewRect, rectF)) {
                AppLog.info("Preview--WindowsKeyboard updateRenderer, viewWidth:" + mTextureView.getWidth() + " viewHeight:" + mTextureView.getHeight() +
                        " rectF left:" + rectF1.left + " top:" + rectF1.top + " right:" + rectF1.right
                        + "  bottom:" + rectF1.bottom + " width:" + rectF1.width() + " height:" + rectF1.height());
                float left = Math.max(0, rectF1.left) / scaledRect.width();
                float top = Math.max(0, rectF1.top) / scaledRect.height();
                float width = rectF1.width() / scaledRect.width();
                float height = rectF1.height() / scaledRect.height();
                AppLog.info("Preview--WindowsKeyboard updateRenderer setVideoCaptureROIReq pixelX=" + left + " pixelY=" + top
                        + " visibleW=" + width + " visibleH=" + height);

                sendRoiRequest(deviceId, uniIndex, streamId, left, top, width, height, 4);
            } else {
                // No overlap between window and content falls back to a full-frame request with
                // the other flag value.
                sendRoiRequest(deviceId, uniIndex, streamId, 0, 0, 1, 1, 3);
            }
        } else if (roiSent) {
            // Clearing the flag first means later unzoomed matrix changes send no further resets.
            roiSent = false;
            sendRoiRequest(deviceId, uniIndex, streamId, 0, 0, 1, 1, 3);
        }
    }


    /**
     * @param x        : 0-1
     * @param y        : 0-1
     * @param width    : 0-1
     * @param height   : 0-1
     */
    public void sendRoiRequest(String deviceId, int uniIndex, String streamId, float x, float y, float width, float height, int cacheFlags) {
        // Builds a single RoiRect from the fractions, with cacheFlags in its strength field. It is
        // wrapped with the stream id, the current user id and uniIndex, then sent to deviceId.
        // Values are passed through unchecked.
        LdMessage.RoiRect.Builder roiRectBuilder = LdMessage.RoiRect.newBuilder();
        roiRectBuilder.setX(x);
        roiRectBuilder.setY(y);
        roiRectBuilder.setWidth(width);
        roiRectBuilder.setHeight(height);
        roiRectBuilder.setStrength(cacheFlags);
        LdMessage.SetVideoCaptureROIReq.Builder req = LdMessage.SetVideoCaptureROIReq.newBuilder();
        req.addRoiRect(roiRectBuilder);
        req.setStreamID(streamId);
        LdMessage.Msg message = LdMessage.Msg.newBuilder()
                .setUid(AccountHelper.getUserId())
                .setType(LdMessage.Msg.Type.SetVideoCaptureROIReq)
                .setSetVideoCaptureROIReq(req.build())
                .setUniIndexEmu(uniIndex)
                .build();
        ImeMessageSender.sendMessage2(deviceId, message);
    }


    /**
     * Holds one listener. A new call replaces the previous one, and null turns notifications off.
     */
    public void setModeListener(ModeChangeListener listener) {
        modeListener = listener;
    }

    /**
     * onModeChanged receives every notified code, including ones that produce no message in
     * sendMouseEvent. onClose fires when the floating mouse's close control is used.
     */
    public interface ModeChangeListener {

        void onModeChanged(int newMode);

        void onClose();

    }

}
