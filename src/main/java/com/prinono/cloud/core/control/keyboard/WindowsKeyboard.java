/*
 * Turns touches on a streamed remote-desktop view into remote mouse and key messages, and keeps
 * the local zoom and pan viewport in step with them. Raw MotionEvents go from onTouchEvent to
 * touchEvent, whose callbacks, like those of the floating drag mouse view, end in sendMouseEvent;
 * that method converts a view point into an offset inside the viewport's transformed video
 * rectangle before sending. Window-info notifications from the remote side, applied through
 * handleWindowInfo, move the cursor sprite, set the renderer's clip and viewport, and update the
 * region mapper. When a viewport transform ends, a delayed task sends a region-of-interest request
 * for the visible part of the video. init must run before touches arrive, and setRenderView then
 * resetMatrix before window info is applied.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.core.control.keyboard.gesture.SwipeEvent;
import com.prinono.cloud.core.control.keyboard.gesture.TouchGestureDetector;
import com.prinono.cloud.core.control.keyboard.gesture.TouchScaleDetector;
import com.prinono.cloud.core.log.AppLog;

import app.graphics.ImageMatrixUtils;
import app.mouse.MouseView;
import app.util.DensityUtils;
import video.region.VideoRegionEncoder;
import video.render.RenderLayer;
import video.render.TextureRenderer;

import java.util.ArrayList;
import java.util.List;

public class WindowsKeyboard extends TouchSenderBase {
    /**
     * Size of the renderer's texture view, read in resetMatrix; both stay zero until then.
     */
    protected int viewWidth, viewHeight;
    protected TouchScaleDetector scaleGesture;
    private Handler mHandler;
    private int mTouchSlop;
    private TextureView mTextureView;
    protected MouseView cursorView;
    private RenderLayer backgroundView;
    /**
     * Owns the zoom and pan transform; its transformed rect is where the video sits on screen, and
     * every touch point and cursor position is converted against it.
     */
    protected VideoTouchScaleHandler viewport = new VideoTouchScaleHandler();
    private WindowsTouchEvent touchEvent = new WindowsTouchEvent();
    private String streamId;
    private RenderLayer shadowView;
    /**
     * Told the stream identity, the video size and each transform start and end, so it tracks
     * which part of the remote screen is shown.
     */
    private VideoRegionEncoder mapper = new VideoRegionEncoder();
    /**
     * Desired visibility of the cursor sprite, kept even while no sprite exists so
     * ensureCursorView can create it in this state.
     */
    protected boolean cursorVisible = true;
    private String deviceId;
    private int uniIndex;
    protected GestureDetector mGestureDetector;
    private boolean gestureBegun;
    private boolean gestureMoved;
    private boolean gesturesLocked;
    private WindowsKeyboardListener mOnWindowsKeyBoardListener;
    /**
     * Recomputed on every isTouchBlocked call and read by the one-finger scroll handler, which
     * pans the viewport only while it is true.
     */
    private boolean mouseMode;
    private boolean forceMouseMode;
    protected TextureRenderer videoView;
    /**
     * Set at the end of resetMatrix; handleWindowInfo drops every notification until then.
     */
    private boolean rendererReady;
    private PositionListener positionListener;
    private boolean keyPending;
    /**
     * Monitor rectangle last applied, so an identical rectangle does not re-apply the clip,
     * viewport and background.
     */
    private RectF lastMonitorRect;
    /**
     * Last cursor position from the remote side, as fractions of the video rectangle's width and
     * height.
     */
    private float lastCursorX;
    private float lastCursorY;
    /**
     * True once a zoomed region request has been sent, so updateRenderer sends exactly one
     * full-frame request when the zoom is undone.
     */
    private boolean roiActive;
    /**
     * Consumed by the next ACTION_DOWN in onTouchEvent.
     */
    private boolean cursorModePending;
    /**
     * Action codes group by the hundreds digit (2xx left, 3xx right, 4xx middle, 5xx cursor) and
     * end in the kind of action; they go to the listener's onAction and to sendMouseEvent.
     */
    public static final int ACTION_RIGHT_DOWN = 301;
    public static final int ACTION_RIGHT_CLICK = 302;
    public static final int ACTION_RIGHT_DOUBLE_CLICK = 303;
    public static final int ACTION_RIGHT_DRAG = 304;
    public static final int ACTION_MIDDLE_DOWN = 401;
    public static final int ACTION_MIDDLE_CLICK = 402;
    public static final int ACTION_MIDDLE_DOUBLE_CLICK = 403;
    public static final int ACTION_MIDDLE_DRAG = 404;
    public static final int ACTION_MIDDLE_UP = 405;
    public static final int ACTION_CURSOR_MOVE = 501;
    private DragFloatMouseView mDragFloatMouseView;
    private CursorFloatMouseView mCursorFloatMouseView;
    public static final int ACTION_NONE = 100;
    public static final int ACTION_LEFT_DOWN = 201;
    public static final int ACTION_LEFT_CLICK = 202;
    public static final int ACTION_LEFT_DOUBLE_CLICK = 203;
    public static final int ACTION_LEFT_DRAG = 204;
    /**
     * Base for the scroll codes: start is 1000, move 1001 and end 1002.
     */
    private static final int ACTION_SCROLL_BEGIN = 1000;
    public static final int ACTION_SCROLL_START = ACTION_SCROLL_BEGIN;
    public static final int ACTION_SCROLL_MOVE = ACTION_SCROLL_BEGIN + 1;
    public static final int ACTION_SCROLL_END = ACTION_SCROLL_BEGIN + 2;
    /**
     * True while clampToBounds has a pan animation running because the floating mouse view reached
     * an edge of the container.
     */
    private boolean mouseViewMoving;

    /**
     * Re-initialises the mapper with the current view size, which is 0 x 0 until resetMatrix has
     * run.
     */
    public void setMouseEnabled(boolean enable){
        mapper.setEnable(enable);
        mapper.init(viewWidth,viewHeight);
    }

    /**
     * The device id and index given to the constructor are passed along with the new stream id.
     */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
        mapper.setStreamInfo(deviceId, uniIndex,streamId);
    }

    public void setKeyboardListener(WindowsKeyboardListener onVipttyCallBack) {
        this.mOnWindowsKeyBoardListener = onVipttyCallBack;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the delayed renderer update is posted there.
     */
    public WindowsKeyboard(String accountToken, String streamId, String deviceId, int uniIndex) {
        this.streamId = streamId;
        this.deviceId = deviceId;
        this.uniIndex = uniIndex;
        mHandler = new Handler();
    }

    /**
     * Touch listeners are installed here, so touches before init reach a touchEvent with none set.
     * A touch slop of zero or less from the platform falls back to 30 px.
     */
    public void init(Context context) {
        setupTouchListeners(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        if (mTouchSlop <= 0) {
            mTouchSlop = 30;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
    }

    /**
     * Dropping the background, shadow and cursor layers makes the next resetMatrix and
     * ensureCursorView build them again on the new renderer. A null argument keeps the old
     * renderer but still rewires the mapper and drops the cursor sprite.
     */
    public void setRenderView(TextureRenderer textureView) {
        if (textureView != null) {
            textureView.clear();
            videoView = textureView;
            backgroundView = null;
            shadowView = null;
        }
        mapper.setListener(videoView);
        cursorView = null;
    }

    /**
     * Returns the on-screen rectangle the video currently fills after zoom and pan.
     */
    public RectF getVideoRect() {
        return viewport.getTransformedRect();
    }

    /**
     * Creates the cursor sprite once, centred and drawn on top. If the floating drag view is
     * already showing, the sprite starts hidden, since the drag view takes the cursor's place on
     * screen.
     */
    protected void ensureCursorView() {
        if (cursorView == null) {
            cursorView = new MouseView();
            cursorView.loadBitmaps();
            cursorView.setPosition(viewWidth / 2, viewHeight / 2);
            cursorView.setZOrderOnTop(true);
            cursorView.setVisible(cursorVisible);
            videoView.addSprite(cursorView);
            if (null != mDragFloatMouseView) {
                if (mDragFloatMouseView.getVisibility() == View.VISIBLE) {
                    cursorVisible = false;
                    cursorView.setVisible(cursorVisible);
                }
            }
        }
    }

    /**
     * Does nothing without a renderer. The view size comes from the renderer's own texture view.
     * The background and shadow layers are made once per renderer, the background through
     * insertSprite and the shadow through addSprite.
     */
    public void resetMatrix(Context context, TextureView textureView, int monitorWidth, int monitorHeight, RectF borderRect, int videoWidth, int videoHeight) {
        if (videoView == null) {
            return;
        }
        TextureView videoView = this.videoView.getTextureView();
        viewWidth = videoView.getWidth();
        viewHeight = videoView.getHeight();
        mTextureView = videoView;
        ensureCursorView();
        if (backgroundView == null) {
            backgroundView = new RenderLayer();
            backgroundView.setVisible(true);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Bitmap background = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.video_switch_win_bg, opts);
            backgroundView.setBitmap(background);
            backgroundView.setZOrderOnTop(false);
            backgroundView.setBounds(0, 0, viewWidth, viewHeight);
            this.videoView.insertSprite(backgroundView);
        }
        if (shadowView == null) {
            shadowView = new RenderLayer();
            shadowView.setVisible(true);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Bitmap background = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.video_win_bg_shadow, opts);
            shadowView.setBitmap(background);
            shadowView.setZOrderOnTop(false);
            // The shadow starts 17 px above and left of the view and its size arguments grow by
            // twice that; a 1080 px wide view gives -17 and 1114.
            int mHalfShadowWidth = 17;
            shadowView.setBounds(0 - mHalfShadowWidth, 0 - mHalfShadowWidth, viewWidth + mHalfShadowWidth * 2, viewHeight + mHalfShadowWidth * 2);
            this.videoView.addSprite(shadowView);
        }
        AppLog.info("Preview--WindowsKeyboard resetMatrix, viewWidth=" + viewWidth + " viewHeight=" + viewHeight + " viewTop=" + videoView.getTop() + " viewLeft=" + videoView.getLeft());
        // The drag view gets its border only here, so a drag view bound after resetMatrix has none
        // until the next call.
        if (mDragFloatMouseView != null) {
            mDragFloatMouseView.setBorderRect(borderRect, viewWidth, viewHeight);
        }
        // 128 dp converted to pixels is given to the viewport as its minimum width.
        int MIN_WIDTH = (int) DensityUtils.dpToPx(context, 128);
        viewport.initialize(videoView.getWidth(), videoView.getHeight(), this.videoView.getMatrix(), MIN_WIDTH);
        // Each matrix step during a transform updates the mapper and applies the matrix to the
        // renderer at once; the end of a transform resets the renderer, reports the final rect and
        // schedules the region request.
        viewport.setCallback(new VideoTouchScaleHandler.TouchCallback() {
            @Override
            public void onTransformStart() {

            }

            @Override
            public void onMatrixChanged(Matrix matrix) {
                if (WindowsKeyboard.this.videoView != null) {
                    mapper.onTouchStart(viewport.getTransformedRect(), viewport.getContainerRect());
                    WindowsKeyboard.this.videoView.setMatrix(matrix);
                    WindowsKeyboard.this.videoView.invalidate();
                }
            }

            @Override
            public void onTransformEnd() {
                if (WindowsKeyboard.this.videoView != null) {
                    WindowsKeyboard.this.videoView.reset();
                }
                mapper.onTouchEnd(viewport.getTransformedRect(), viewport.getContainerRect());
                scheduleRendererUpdate();
            }

            @Override
            public void onScale(float scaleX, float scaleY, float upScaleRatio) {

            }

            @Override
            public void onOffsetChanged(float dx, float dy) {

            }

        });
        // From here on handleWindowInfo acts on notifications.
        rendererReady = true;
    }

    private int currentAction = ACTION_NONE;

    /**
     * Receives presses, moves, scrolls and edge moves from the floating drag mouse view; its x and
     * y are view coordinates that sendMouseEvent converts.
     */
    DragFloatMouseView.MouseActionListener dragMouseListener = new DragFloatMouseView.MouseActionListener() {
        private float lastX;
        private float lastY;

        @Override
        public void onMouseDown(int button, float x, float y) {
            AppLog.info("Preview--WindowsKeyboard clickDown, mouse=" + button + " x=" + x + " y=" + y);
            int action = mapMouseButton(button);
            if (action != ACTION_NONE) {
                sendMouseEvent(action, x, y);
                notifyAction(action);
            }
            lastX = x;
            lastY = y;
            // Listener callbacks use the view's button numbers, as mapMouseButton does: 2 is
            // right, 3 is middle (4 is the scroll area, which never reports a press).
            if (button == 2) {
                if (mOnWindowsKeyBoardListener != null) {
                    mOnWindowsKeyBoardListener.onRightButtonDown();
                }
            } else if (button == 3) {
                if (mOnWindowsKeyBoardListener != null) {
                    mOnWindowsKeyBoardListener.onMiddleButtonDown();
                }
            }
            // Only left and right presses report a position, and it is the drag view's own X and
            // Y, not the touch point, and only while that view is visible.
            if (action == ACTION_LEFT_DOWN || action == ACTION_RIGHT_DOWN) {
                if (positionListener != null) {
                    if (null != mDragFloatMouseView) {
                        if (mDragFloatMouseView.getVisibility() == View.VISIBLE) {
                            positionListener.position(mDragFloatMouseView.getX(), mDragFloatMouseView.getY());
                        }
                    }
                }
            }
        }

        @Override
        public void onMouseMove(int button, float x, float y) {
            AppLog.info("Preview--WindowsKeyboard clickMove, mouse=" + button + " x=" + x + " y=" + y);
            int action = mapMouseButton(button);
            if (action != ACTION_NONE) {
                sendMouseEvent(action, x, y);
                int newAction = ACTION_NONE;
                if (action == ACTION_LEFT_DOWN || action == ACTION_LEFT_CLICK) {
                    newAction = isBeyondSlop(x, y) ? ACTION_LEFT_DRAG : ACTION_LEFT_DOWN;
                } else if (action == ACTION_RIGHT_DOWN || action == ACTION_RIGHT_CLICK) {
                    newAction = isBeyondSlop(x, y) ? ACTION_RIGHT_DRAG : ACTION_RIGHT_DOWN;
                } else if (action == ACTION_MIDDLE_DOWN || action == ACTION_MIDDLE_CLICK) {
                    newAction = isBeyondSlop(x, y) ? ACTION_MIDDLE_DRAG : ACTION_MIDDLE_DOWN;
                }
                notifyAction(newAction);
            }
        }

        // Either axis alone can exceed the slop; a distance equal to the slop still counts as
        // inside.
        private boolean isBeyondSlop(float x, float y) {
            return Math.abs(lastX - x) > mTouchSlop || Math.abs(lastY - y) > mTouchSlop;
        }

        private void applyRectBounds(RectF rectF) {
            clampToBounds(rectF);
        }

        // Pans are cancelled only if one was started by an edge move; the flag is cleared in every
        // case.
        private void stopMouseViewMove() {
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::stopMouseViewMove, mIsMouseViewMove=" + mouseViewMoving);
            if (mouseViewMoving) {
                viewport.cancelPanVertical();
                viewport.cancelPanHorizontal();
            }
            mouseViewMoving = false;
        }

        @Override
        public void onMouseUp(int button, float x, float y) {
            AppLog.info("Preview--WindowsKeyboard clickUp, mouse=" + button + " x=" + x + " y=" + y);
            sendMouseEvent(ACTION_NONE, x, y);
            stopMouseViewMove();
        }

        @Override
        public void onScrollStart() {
            notifyAction(ACTION_SCROLL_START);
        }

        @Override
        public void onScrollVertical(float distance) {
            AppLog.info("Preview--WindowsKeyboard onScroll Vertical, distance=" + distance);
            List<LdMessage.KeyEvent> keys = new ArrayList<>();
            keys.add(LdMessage.KeyEvent.LD_SCROLL_VERTICAL);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, 0, distance);
        }

        @Override
        public void onScrollHorizontal(float distance) {
            AppLog.info("Preview--WindowsKeyboard onScroll Horizontal, distance=" + distance);
            List<LdMessage.KeyEvent> keys = new ArrayList<>();
            keys.add(LdMessage.KeyEvent.LD_SCROLL_HORIZONTAL);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, distance, 0);
        }

        @Override
        public void onScrollUpdate() {
            sendMouseEvent(ACTION_NONE, 0, 0);
        }

        @Override
        public void onCloseClicked(boolean hideCursor) {
            if (mOnWindowsKeyBoardListener != null) {
                mOnWindowsKeyBoardListener.onClose();
            }
            endDrag(hideCursor);
            viewport.centerVideo();
        }

        @Override
        public void onRectChanged(RectF rectF) {
            applyRectBounds(rectF);
        }

        @Override
        public void onScrollEnd() {
            AppLog.info("Preview--WindowsKeyboard onScroll End");
            notifyAction(ACTION_SCROLL_END);
            sendMouseEvent(ACTION_NONE, 0, 0);
        }

        // Buttons 1, 2, 3 and 5 map to left, right, middle and cursor move; any other number gives
        // ACTION_NONE, so onMouseDown sends and reports nothing for it.
        private int mapMouseButton(int button) {
            if (button == 1) {
                return ACTION_LEFT_DOWN;
            } else if (button == 2) {
                return ACTION_RIGHT_DOWN;
            } else if (button == 3) {
                return ACTION_MIDDLE_DOWN;
            } else if (button == 5) {
                return ACTION_CURSOR_MOVE;
            }
            return ACTION_NONE;
        }
    };

    /**
     * One shared instance, so removeCallbacks in scheduleRendererUpdate can cancel the run still
     * pending.
     */
    Runnable rendererUpdateTask = new Runnable() {
        @Override
        public void run() {
            updateRenderer();
        }
    };

    /**
     * The enabled flag is passed straight to the drag view along with the listener.
     */
    public void bindDragMouseView(DragFloatMouseView dragFloatMouseView, boolean enabled) {
        this.mDragFloatMouseView = dragFloatMouseView;
        dragFloatMouseView.setActionListener(dragMouseListener, enabled);
    }

    /**
     * Clearing cursorVisible as well keeps a sprite created later hidden while the drag view is
     * shown.
     */
    public void beginDrag(Context context, float x, float y) {
        if (mDragFloatMouseView != null) {
            mDragFloatMouseView.showAt(context, x, y);
        }
        if (cursorView != null) {
            cursorView.setVisible(false);
        }
        cursorVisible = false;
    }

    /**
     * The cursor sprite ends visible unless hideCursor is set, and cursorVisible records the same.
     */
    public void endDrag(boolean hideCursor) {
        if (mDragFloatMouseView != null) {
            mDragFloatMouseView.hide();
        }
        if (cursorView != null) {
            cursorView.setVisible(true);
            if (hideCursor) {
                cursorView.setVisible(false);
            }
        }
        cursorVisible = !hideCursor;
    }

    public void showCursor() {
        if (cursorView != null) {
            cursorView.setVisible(true);
        }
        cursorVisible = true;
    }

    public void hideCursor() {
        if (cursorView != null) {
            cursorView.setVisible(false);
        }
        cursorVisible = false;
    }

    /**
     * Decodes the chosen bitmap again on every call. Needs the background layer from resetMatrix;
     * without it the call only logs.
     */
    public void setBackgroundDark(boolean isDark) {
        if (backgroundView == null) {
            AppLog.e("Preview--", "updateBackgroundDrawView background view is null");
            return;
        }
        if (isDark) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Bitmap background = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.video_switch_win_dark_bg, opts);
            backgroundView.setBitmap(background);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            Bitmap background = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.video_switch_win_bg, opts);
            backgroundView.setBitmap(background);
        }
    }

    public void setCursorMouseView(CursorFloatMouseView cursorMouseView) {
        mCursorFloatMouseView = cursorMouseView;
    }

    /**
     * When the sprite is visible it takes the cursor type and moves only if either coordinate
     * changed beyond isCloseFloat's tolerance; fractions (0.5, 0.25) on a rect at left 100, top
     * 50, 800 x 600 place it at (500, 200). Otherwise the type goes to whichever floating view
     * exists, through post so it runs on that view's UI thread, and the last position is left
     * unchanged.
     */
    public void updateCursor(LdMessage.WindowInfoNotify notify) {
        LdMessage.Position pos = notify.getCursorPos();
        float cursorX = pos.getX();
        float cursorY = pos.getY();
        int cursorType = notify.getCursorTypeValue();
        if (cursorView != null && cursorView.isVisible()) {
            cursorView.setCursorType(cursorType);
            if (!VideoRegionEncoder.isCloseFloat(lastCursorX, cursorX) || !VideoRegionEncoder.isCloseFloat(lastCursorY, cursorY)) {
                RectF currentRect = viewport.getTransformedRect();
                cursorView.setPosition(cursorX * currentRect.width() + currentRect.left, cursorY * currentRect.height() + currentRect.top);
            }
            lastCursorX = cursorX;
            lastCursorY = cursorY;
        } else {
            if (mDragFloatMouseView != null && mDragFloatMouseView.getVisibility() == View.VISIBLE) {
                mDragFloatMouseView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDragFloatMouseView.setCursorType(cursorType);
                    }
                });
            }
            if (mCursorFloatMouseView != null) {
                mCursorFloatMouseView.post(new Runnable() {
                    @Override
                    public void run() {
                        mCursorFloatMouseView.setCursorType(cursorType);
                    }
                });
            }
        }
    }

    /**
     * Without the advanced flag the cursor sprite is hidden. A monitor rectangle counts as changed
     * unless both the old and new ones are non-null with equal edges, and a changed one, null
     * included, is stored. Work happens only for a changed rectangle with at least one monitor.
     */
    public void handleWindowInfo(LdMessage.WindowInfoNotify notify, boolean isAdvanced, RectF rectInTexture, RectF monitorRect) {
        if (!rendererReady) {
            Log.d("WindowsKeyboard", "ignore controlCommandHandler!");
            return;
        }
        if (isAdvanced) {
            updateCursor(notify);
        } else {
            if (cursorView != null) {
                if (cursorView.isVisible()) {
                    cursorView.setVisible(false);
                }
            }
        }
        boolean monitorChanged = true;
        if (lastMonitorRect != null && monitorRect != null && Float.compare(lastMonitorRect.left, monitorRect.left) == 0 && Float.compare(lastMonitorRect.right, monitorRect.right) == 0
                && Float.compare(lastMonitorRect.top, monitorRect.top) == 0 && Float.compare(lastMonitorRect.bottom, monitorRect.bottom) == 0) {
            monitorChanged = false;
        } else {
            lastMonitorRect = monitorRect;
        }
        if (notify.getMonitorCount() >= 1 && monitorChanged) {
            if (rectInTexture != null && monitorRect != null) {
                if (videoView != null) {
                    // A texture rect exactly 1 wide and 1 high uses the light background; any
                    // other size, such as a width of 0.5, uses the dark one.
                    if (Float.compare(rectInTexture.height(), 1) == 0 && Float.compare(rectInTexture.width(), 1) == 0) {
                        setBackgroundDark(false);
                    } else {
                        setBackgroundDark(true);
                    }
                    videoView.setClipRect(monitorRect);
                    videoView.setViewport(rectInTexture);
                }
            } else {
                // Without the given rectangles, the first monitor in the notification decides the
                // clip rect, the video size held by the mapper and viewport, and the mapper's
                // region.
                LdMessage.Monitor monitor = notify.getMonitor(0);
                //裁剪（开始渲染的区域）
                if (videoView != null) {
                    LdMessage.RectInfo rectInTexturexx = monitor.getRectInTexture();
                    RectF position = new RectF(rectInTexturexx.getLeft(), rectInTexturexx.getTop(), rectInTexturexx.getRight(), rectInTexturexx.getBottom());
                    videoView.setClipRect(position);
                    mapper.updateVideoSize(monitor.getWidth(), monitor.getHeight(), videoView.getVideoWidth(), videoView.getVideoHeight());
                    viewport.setVideoSize(monitor.getWidth(), monitor.getHeight());
                }
                LdMessage.RectInfo rectInMonitor = monitor.getRectInMonitor();
                RectF rectInMonitorChanged = new RectF(rectInMonitor.getLeft(), rectInMonitor.getTop(), rectInMonitor.getRight(), rectInMonitor.getBottom());
                mapper.onRectUpdate(rectInMonitorChanged);
            }
        }
    }

    public void setCursorType(int type) {
        if (cursorView != null) {
            cursorView.setCursorType(type);
        }
    }

    /**
     * Returns the sprite's left edge, or 0 when no sprite exists; getCursorY does the same with
     * the top edge.
     */
    public float getCursorX() {
        if (cursorView != null) {
            return cursorView.getLeft();
        }
        return 0;
    }

    public float getCursorY() {
        if (cursorView != null) {
            return cursorView.getTop();
        }
        return 0;
    }

    public void setPositionListener(PositionListener mPositionListener) {
        this.positionListener = mPositionListener;
    }

    public interface PositionListener {
        void position(float x, float y);
    }

    /**
     * Edges are checked top, bottom, left, right, and a later match overwrites the values of an
     * earlier one, so a left or right hit wins over a top or bottom one. The pan runs from the
     * video's edge to the target, with a duration argument equal to the distance: a start of -240
     * and an end of 0 gives 240.
     */
    private boolean clampToBounds(RectF rectF) {
        RectF containerRect = viewport.getContainerRect();
        RectF transformedRect = viewport.getTransformedRect();
        RectF visibleRect = viewport.getVisibleRect();
        float startValue = 0;
        float endValue = 0;
        boolean isMove = false;
        boolean isVerticalMove = false;
        if (rectF.top <= containerRect.top && transformedRect.top < 0.0F) {
            startValue = transformedRect.top;
            endValue = containerRect.top;
            isMove = true;
            isVerticalMove = true;
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::3:");
        }
        if (rectF.bottom >= containerRect.bottom && visibleRect.bottom > containerRect.bottom - rectF.height()) {
            startValue = transformedRect.bottom;
            endValue = containerRect.bottom - rectF.height();
            isMove = true;
            isVerticalMove = true;
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::2:");
        }
        if (rectF.left <= containerRect.left && transformedRect.left < 0.0F) {
            startValue = transformedRect.left;
            endValue = containerRect.left;
            isMove = true;
            isVerticalMove = false;
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::4:");
        }
        if (rectF.right >= containerRect.right && visibleRect.right > containerRect.right - rectF.width()) {
            startValue = transformedRect.right;
            endValue = containerRect.right - rectF.width();
            isMove = true;
            isVerticalMove = false;
            AppLog.info("Preview--WindowsKeyboard DragFloatMouseView::1:");
        }
        // While a pan is running, a new one starts only when the pan on the other axis is running,
        // switching axis; a pan on the same axis is left to finish. With no edge touched, both
        // pans stop.
        if (isMove) {
            if (isVerticalMove) {
                if (mouseViewMoving) {
                    if (viewport.isPanHorizontalRunning()) {
                        viewport.cancelPanHorizontal();
                        viewport.panVertical(startValue, endValue, (long) Math.abs(endValue - startValue), new LinearInterpolator());
                        mouseViewMoving = true;
                    }
                } else {
                    viewport.panVertical(startValue, endValue, (long) Math.abs(endValue - startValue), new LinearInterpolator());
                    mouseViewMoving = true;
                }
            } else {
                if (mouseViewMoving) {
                    if (viewport.isPanVerticalRunning()) {
                        viewport.cancelPanVertical();
                        viewport.panHorizontal(startValue, endValue, (long) Math.abs(endValue - startValue), new LinearInterpolator());
                        mouseViewMoving = true;
                    }
                } else {
                    viewport.panHorizontal(startValue, endValue, (long) Math.abs(endValue - startValue), new LinearInterpolator());
                    mouseViewMoving = true;
                }
            }
        } else {
            viewport.cancelPanVertical();
            viewport.cancelPanHorizontal();
            mouseViewMoving = false;
        }
        return isMove;
    }

    /**
     * ACTION_DOWN stops any running viewport animation before the gesture begins. A pending cursor
     * mode is taken once and turns into cursor mode on this touch. ACTION_UP, once handled in that
     * mode (the held button is released, no click follows), leaves any non-empty mode and shows the
     * sprite again. Exceptions are swallowed, and the event is always reported as not consumed.
     */
    public boolean onTouchEvent(MotionEvent event, int x, int y) {
        try {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                viewport.cancelAllAnimators();
                if (cursorModePending) {
                    cursorModePending = false;
                    if (mCursorFloatMouseView != null) {
                        mCursorFloatMouseView.show();
                    }
                    if (cursorView != null) {
                        cursorView.setVisible(false);
                    }
                    touchEvent.setCursorMode(WindowsTouchEvent.MouseEvent.cursor);
                    mOnWindowsKeyBoardListener.onCursorModeChanged(true);
                }
            }
            // The pending mode is applied before delegating and the up check runs after, so one
            // gesture can both enter and leave cursor mode.
            touchEvent.onTouchEvent(event);
            if (action == MotionEvent.ACTION_UP) {
                if (touchEvent.getCursorMode() != WindowsTouchEvent.MouseEvent.empty) {
                    if (cursorView != null) {
                        cursorView.setVisible(true);
                    }
                    if (mCursorFloatMouseView != null) {
                        mCursorFloatMouseView.hide();
                    }
                    touchEvent.setCursorMode(WindowsTouchEvent.MouseEvent.empty);
                    mOnWindowsKeyBoardListener.onCursorModeChanged(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface WindowsKeyboardListener {
        void onClose();

        void onAction(int action);

        void onMouseModeChanged(boolean mouseMode);

        void onCursorModeChanged(boolean cursorMode);

        void onRightButtonDown();

        void onMiddleButtonDown();
    }

    /**
     * Blocks only one-finger viewport scrolling; two-finger panning still works, and nothing in
     * this class clears the flag.
     */
    public void lockGestures() {
        gesturesLocked = true;
    }

    /**
     * When set, isTouchBlocked returns true whatever the zoom or offset.
     */
    public void setForceMouseMode(boolean forceMouseMode) {
        this.forceMouseMode = forceMouseMode;
    }

    /**
     * Forwards the flag to touchEvent's right-button mode.
     */
    public void setTouchEventEnabled(boolean enable){
        touchEvent.setRightButtonMode(enable);
    }

    public void setCursorModePending(boolean pending) {
        cursorModePending = pending;
    }

    /**
     * Releasing switches to cursor mode rather than the empty mode, so the floating cursor stays
     * in effect until the next ACTION_UP clears it.
     */
    public void setLeftButtonHeld(boolean held) {
        if(held){
            touchEvent.setCursorMode(WindowsTouchEvent.MouseEvent.left);
        }else {
            touchEvent.setCursorMode(WindowsTouchEvent.MouseEvent.cursor);
        }
    }

    public void setRightButtonHeld(boolean held) {
        if(held){
            touchEvent.setCursorMode(WindowsTouchEvent.MouseEvent.right);
        }else {
            touchEvent.setCursorMode(WindowsTouchEvent.MouseEvent.cursor);
        }
    }

    /**
     * Wires touch actions, pinch scaling and scroll gestures from touchEvent to the sender and the
     * viewport.
     */
    private void setupTouchListeners(Context context) {
        touchEvent.init(context);
        touchEvent.setTouchListener(new WindowsTouchEvent.TouchActionListener() {
            @Override
            public void sendKeyCode(int code) {
                notifyAction(code);
            }

            @Override
            public void sendButtonDown(WindowsTouchEvent.MouseEvent mouseEvent, float x, float y) {
                AppLog.info("Preview--WindowsKeyboard::WindowsTouchEvent, onDown mouseEvent:" + mouseEvent + " x:" + x + " y:" + y);
                if (touchEvent.getCursorMode() != WindowsTouchEvent.MouseEvent.empty) {
                    if (mCursorFloatMouseView != null) {
                        float tempX = x - mCursorFloatMouseView.getWidth() / 2;
                        float tempY = y - mCursorFloatMouseView.getHeight();
                        if (touchEvent.getCursorMode() != WindowsTouchEvent.MouseEvent.cursor) {
                            mCursorFloatMouseView.setPress(true);
                        } else {
                            mCursorFloatMouseView.setPress(false);
                        }
                        mCursorFloatMouseView.placeWithin(tempX, tempY, viewWidth, viewHeight);
                        RectF rectF = mCursorFloatMouseView.getRect();
                        x = rectF.left;
                        y = rectF.top;
                        clampToBounds(rectF);
                    }
                } else if (cursorView != null) {
                    cursorView.setCursorType(140);
                    cursorView.setPosition(x, y);
                }
                // The empty event, or any other not listed, sends nothing.
                if (mouseEvent == WindowsTouchEvent.MouseEvent.left) {
                    sendMouseEvent(ACTION_LEFT_DOWN, x, y);
                } else if (mouseEvent == WindowsTouchEvent.MouseEvent.right) {
                    sendMouseEvent(ACTION_RIGHT_DOWN, x, y);
                } else if (mouseEvent == WindowsTouchEvent.MouseEvent.middle) {
                    sendMouseEvent(ACTION_MIDDLE_DOWN, x, y);
                } else if (mouseEvent == WindowsTouchEvent.MouseEvent.cursor) {
                    sendMouseEvent(ACTION_CURSOR_MOVE, x, y);
                }
            }

            @Override
            public void sendButtonUp(float x, float y) {
                AppLog.info("Preview--WindowsKeyboard::WindowsTouchEvent, onUp x:" + x + " y:" + y);
                if (touchEvent.getCursorMode() != WindowsTouchEvent.MouseEvent.empty) {
                    if (mCursorFloatMouseView != null) {
                        x = x - mCursorFloatMouseView.getWidth() / 4;
                        y = y - mCursorFloatMouseView.getHeight();
                        mCursorFloatMouseView.setPosition(x, y);
                    }
                }
                sendMouseEvent(ACTION_NONE, x, y);
            }

            @Override
            public void sendMove(float distanceX, float distanceY) {
                sendArrowSwipe(distanceX, distanceY);
            }

            @Override
            public boolean isTouchBlocked() {
                mouseMode = false;
                if (forceMouseMode) {
                    mouseMode = true;
                }
                if (!mouseMode) {
                    mouseMode = viewport.isZoomed();
                }
                if (!mouseMode) {
                    mouseMode = viewport.isOffsetFromOrigin();
                }
                return mouseMode;
            }

            @Override
            public void sendDragSelect(float x1, float y1, float x2, float y2) {
                AppLog.info("Preview--WindowsKeyboard::WindowsTouchEvent, onAreaScale");
                viewport.markReleased();
                viewport.onDoubleTap2((x1 + x2) / 2, (y1 + y2) / 2);
            }

        });
        touchEvent.setScaleListener(new TouchScaleDetector.ScaleCallback() {
            @Override
            public boolean onScale2(TouchScaleDetector event) {
                return viewport.onScale2(event);
            }

            @Override
            public boolean onScaleBegin2(TouchScaleDetector event) {
                return viewport.onScaleBegin2(event);
            }

            @Override
            public void onScaleEnd2(TouchScaleDetector event) {
                viewport.onScaleEnd2(event);
            }

        });
        touchEvent.setTapListener(new TouchGestureDetector.TouchGestureListener() {
            // Every gesture callback returns false and leaves the event unconsumed.
            @Override
            public boolean onScrollBegin(SwipeEvent event) {
                AppLog.logWithTag("Preview--", "WindowsKeyboard::TouchGesture::onBegin:e:" + event.pointerCount);
                if (event.pointerCount == 1 || event.pointerCount == 2) {
                    gestureBegun = false;
                    gestureMoved = false;
                }
                return false;
            }

            @Override
            public boolean onScrollChange(SwipeEvent event) {
                if (event.pointerCount == 1 && !gesturesLocked) {
                    if (mouseMode) {
                        gestureMoved = true;
                        viewport.onScroll(event.distanceX, event.distanceY);
                    }
                } else if (event.pointerCount == 2) {
                    gestureMoved = true;
                    viewport.onScroll(event.distanceX, event.distanceY);
                }
                return false;
            }

            @Override
            public boolean onScrollFinish(SwipeEvent event) {
                AppLog.logWithTag("Preview--", "WindowsKeyboard::TouchGesture::onEnd:e:" + event.pointerCount);
                if (event.pointerCount == 1 || event.pointerCount == 2) {
                    if (gestureMoved) {
                        viewport.onFling(5000, event.velocityX, event.velocityY);
                    }
                }
                gestureMoved = false;
                mapper.onTouchEnd(viewport.getTransformedRect(),viewport.getContainerRect());
                return false;
            }

        });
    }

    /**
     * Returns without sending while the viewport has no rect. The point is made relative to the
     * video rect, so a touch at (500,300) on a rect at left 100, top 50 gives (400,250), which is
     * passed with the rect size, truncated to int, to normalizeCoordinates. A press sends its
     * button key; a click adds an empty-key message after it; a left double click sends that pair
     * twice. Codes without a branch, such as the drag codes, send nothing.
     */
    protected void sendMouseEvent(int event, float touchX, float touchY) {
        RectF rect = viewport.getTransformedRect();
        if (null == rect) {
            return;
        }
        List<LdMessage.KeyEvent> keys = new ArrayList<>();
        float px = touchX - rect.left;
        float py = touchY - rect.top;
        float[] position = normalizeCoordinates(new float[]{px, py}, (int) rect.width(), (int) rect.height());
        AppLog.info("Preview--WindowsKeyboard sendMessage, event=" + event + " touchX=" + touchX + " touchY=" + touchY + " px=" + px + " py=" + py + " scaleLeft=" + rect.left + " scaleTop=" + rect.top);
        if (event == ACTION_NONE) {
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_LEFT_DOWN) {
            keys.add(LdMessage.KeyEvent.LD_LBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_LEFT_CLICK) {
            keys.add(LdMessage.KeyEvent.LD_LBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
            keys.clear();
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_LEFT_DOUBLE_CLICK) {
            keys.add(LdMessage.KeyEvent.LD_LBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
            keys.clear();
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
            keys.add(LdMessage.KeyEvent.LD_LBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
            keys.clear();
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_RIGHT_DOWN) {
            keys.add(LdMessage.KeyEvent.LD_RBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_RIGHT_CLICK) {
            keys.add(LdMessage.KeyEvent.LD_RBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
            keys.clear();
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_MIDDLE_DOWN) {
            keys.add(LdMessage.KeyEvent.LD_MBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_MIDDLE_CLICK) {
            keys.add(LdMessage.KeyEvent.LD_MBUTTON);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
            keys.clear();
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        } else if (event == ACTION_CURSOR_MOVE) {
            keys.add(LdMessage.KeyEvent.LD_CURSORMOVE);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, position[0], position[1]);
        }
    }
    /**
     * Quietly does nothing when no listener is set.
     */
    private void notifyAction(int action) {
        if (mOnWindowsKeyBoardListener != null) {
            mOnWindowsKeyBoardListener.onAction(action);
        }
    }

    /**
     * Cancelling the pending run first means a burst of transforms yields one update, 2000 ms
     * after the last one ends.
     */
    private void scheduleRendererUpdate() {
        mHandler.removeCallbacks(rendererUpdateTask);
        mHandler.postDelayed(rendererUpdateTask, 2000);
    }

    /**
     * While zoomed, the container is moved into the video's own coordinates and cut to the video
     * bounds, then sent as fractions with strength 10. Video rect left -400, top -300, 2000 x
     * 1500, and a 1000 x 750 container give x 0.2, y 0.2, width 0.5 and height 0.5. No overlap
     * sends the full frame with strength 0, as does the first call after zoom is undone.
     */
    private void updateRenderer() {
        if (viewport.isZoomed()) {
            roiActive = true;
            RectF textureRect = viewport.getTransformedRect();
            RectF constrainedRect = ImageMatrixUtils.copyRect(viewport.getContainerRect());
            constrainedRect.offsetTo(-textureRect.left, -textureRect.top);

            RectF boundaryRect = ImageMatrixUtils.makeRect(0, 0,
                    textureRect.width(), textureRect.height());
            RectF intersection = ImageMatrixUtils.obtainRect();
            if (intersection.setIntersect(boundaryRect, constrainedRect)) {
                AppLog.info("Preview--WindowsKeyboard updateRenderer, viewWidth:" + mTextureView.getWidth() + " viewHeight:" + mTextureView.getHeight()
                        + " rectF left:" + intersection.left + " top:" + intersection.top + " right:" + intersection.right + "  bottom:" + intersection.bottom
                        + " width:" + intersection.width() + " height:" + intersection.height());
                float x = Math.max(0, intersection.left) / boundaryRect.width();
                float y = Math.max(0, intersection.top) / boundaryRect.height();
                float width = intersection.width() / boundaryRect.width();
                float height = intersection.height() / boundaryRect.height();
                AppLog.info("Preview--WindowsKeyboard updateRenderer setVideoCaptureROIReq pixelX=" + x + " pixelY=" + y + " visibleW=" + width + " visibleH=" + height);
                sendRoiRequest(deviceId, uniIndex, streamId, x, y, width, height, 10);
            } else {
                sendRoiRequest(deviceId, uniIndex, streamId, 0, 0, 1, 1, 0);
            }
        } else if (roiActive) {
            roiActive = false;
            sendRoiRequest(deviceId, uniIndex, streamId, 0, 0, 1, 1, 0);
        }
    }

    /**
     * Wraps one rectangle in a capture-region request for the stream and sends it tagged with the
     * current user id and the instance index.
     */
    public void sendRoiRequest(String deviceId, int uniIndex, String streamId, float x, float y, float visibleW, float visibleH, int strength) {
        LdMessage.RoiRect.Builder roiRectBuilder = LdMessage.RoiRect.newBuilder();
        roiRectBuilder.setX(x);
        roiRectBuilder.setY(y);
        roiRectBuilder.setWidth(visibleW);
        roiRectBuilder.setHeight(visibleH);
        roiRectBuilder.setStrength(strength);
        LdMessage.SetVideoCaptureROIReq.Builder setVideoCaptureROIBuilder = LdMessage.SetVideoCaptureROIReq.newBuilder();
        setVideoCaptureROIBuilder.addRoiRect(roiRectBuilder);
        setVideoCaptureROIBuilder.setStreamID(streamId);
        ImeMessageSender.sendMessage2(deviceId, LdMessage.Msg.newBuilder().setType(LdMessage.Msg.Type.SetVideoCaptureROIReq)
                .setSetVideoCaptureROIReq(setVideoCaptureROIBuilder.build()).setUid(AccountHelper.getUserId())
                .setUniIndexEmu(uniIndex)
                .build());
    }

    private void markKeyPending() {
        keyPending = true;
    }

    private Runnable keyFlushTask = new Runnable() {
        @Override
        public void run() {
            flushKeyPending();
        }
    };

    private void flushKeyPending() {
        if (keyPending) {
            keyPending = false;
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, (List<LdMessage.KeyEvent>) null, 0, 0, 0);
        }
    }

    private void handleSwipeGesture(SwipeEvent motionEvent) {
        if (keyPending) {
            keyPending = false;
            if (Math.abs(motionEvent.distanceX) > Math.abs(motionEvent.distanceY)) {
                List<LdMessage.KeyEvent> keys = new ArrayList<>();
                keys.add(LdMessage.KeyEvent.LD_CTRL);
                keys.add(LdMessage.KeyEvent.LD_ALT);
                keys.add(motionEvent.distanceX > 0 ? LdMessage.KeyEvent.LD_RIGHT : LdMessage.KeyEvent.LD_LEFT);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, 0, 0.5f, 0.5f);
                ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, (List<LdMessage.KeyEvent>) null, 0, 0, 0);
            }
        }
    }

    /**
     * Only moves mostly along x (its absolute size greater than that of distanceY) send anything:
     * Ctrl+Alt+Right for a positive first argument, Ctrl+Alt+Left otherwise, at the centre (0.5,
     * 0.5), then a null key list. A move of (-80, 20) sends Left.
     */
    private void sendArrowSwipe(float motionEvent, float distanceY) {
        int value = 0;
        if (Math.abs(motionEvent) > Math.abs(distanceY)) {
            List<LdMessage.KeyEvent> keys = new ArrayList<>();
            keys.add(LdMessage.KeyEvent.LD_CTRL);
            keys.add(LdMessage.KeyEvent.LD_ALT);
            keys.add(motionEvent > 0 ? LdMessage.KeyEvent.LD_RIGHT : LdMessage.KeyEvent.LD_LEFT);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, keys, value, 0.5f, 0.5f);
            ImeMessageSender.sendVirtualKeyEvents(deviceId, uniIndex, (List<LdMessage.KeyEvent>) null, value, 0, 0);
        }
    }

}
