/*
 * Keeps one mutable ViewportMetrics record in step with this FrameLayout's size and with the
 * window's system bar, cutout, keyboard and gesture insets, and hands that same record to an
 * optional listener whenever insets are applied. onSizeChanged fills width and height, while
 * onApplyWindowInsets (or fitSystemWindows on KitKat and older) fills the padding, ime and gesture
 * fields, picking its source by SDK level. Size changes alone do not notify the listener, so a
 * listener sees new dimensions only at the next inset pass. Key and touch events are also shown to
 * an optional second listener before normal dispatch, and a colored strip can be painted over the
 * top padding.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 基础view
 */
public class ContentView extends FrameLayout {
    private static final String TAG = "SystemInset::";

    /**
     * Receives the shared viewport record after each inset pass; while null, no one is notified.
     */
    private OnViewportMetricsChangeListener viewportMetricsListener;
    /**
     * Sees every key and touch event before this view's own dispatch; while null, events go
     * straight to the normal dispatch.
     */
    private OnEventListener2 eventListener;

    public interface OnViewportMetricsChangeListener {
        /**
         * 布局变化
         */
        void onViewportMetricsChange(ViewportMetrics viewportMetrics);
    }

    public interface OnEventListener2 {
        /**
         * 分发按键事件
         */
        boolean dispatchKeyEvent(KeyEvent keyEvent);

        /**
         * 分发触摸事件
         */
        boolean dispatchTouchEvent(MotionEvent evt);
    }

    public void setOnViewportMetricsChangeListener(OnViewportMetricsChangeListener viewportMetricsListener) {
        this.viewportMetricsListener = viewportMetricsListener;
    }

    /**
     * 设置需要处理事件
     *
     * @param listener listener
     */
    public void setOnEventListener(OnEventListener2 listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (eventListener != null) {
            // The listener's boolean result is not used, so it cannot consume the event; the
            // result of the normal dispatch is what this method returns.
            eventListener.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (eventListener != null) {
            eventListener.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 结构体
     */
    public final ViewportMetrics viewport = new ViewportMetrics();

    /**
     * Plain mutable struct of pixel values, plus scale; the one instance in the viewport field is
     * overwritten in place and passed to the listener, so a listener that keeps it will see later
     * changes.
     */
    public static final class ViewportMetrics {
        public static final int UNSET = -1;
        public float scale = 1.0f;
        public int width = 0;
        public int height = 0;
        public int paddingTop = 0;
        public int paddingRight = 0;
        public int paddingBottom = 0;
        public int paddingLeft = 0;
        public int imeTop = 0;
        public int imeRight = 0;
        public int imeBottom = 0;
        public int imeLeft = 0;
        public int gestureTop = 0;
        public int gestureRight = 0;
        public int gestureBottom = 0;
        public int gestureLeft = 0;
        public int defaultIndex = -1;

        /**
         * True only once onSizeChanged has stored a positive size and scale is still positive; the
         * zero defaults fail it.
         */
        boolean validate() {
            return width > 0 && height > 0 && scale > 0;
        }
    }

    public ContentView(Context context) {
        super(context);
        init();
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A FrameLayout skips onDraw by default; clearing this flag lets onDraw paint the top
        // inset strip.
        setWillNotDraw(false);
    }

    /**
     * Final, so subclasses cannot change how the viewport is filled.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The default inset handling runs first and its result is returned unchanged at the end;
        // the fields below are only recorded from the insets and nothing is consumed here.
        WindowInsets newInsets = super.onApplyWindowInsets(insets);

        // Android 10 only: read the system gesture insets
        if (Build.VERSION.SDK_INT == 29) {
            // On 29 the padding and keyboard fields still come from the pre-30 branch below; below
            // 29 the gesture fields are never written and stay 0.
            Insets sysgestureInsets = insets.getSystemGestureInsets();
            viewport.gestureTop = sysgestureInsets.top;
            viewport.gestureRight = sysgestureInsets.right;
            viewport.gestureBottom = sysgestureInsets.bottom;
            viewport.gestureLeft = sysgestureInsets.left;
        }

        // Bar visibility is read from the window's system UI flags rather than from the insets, so
        // a bar flagged hidden adds no padding even if the insets still report it.
        boolean statusBarHidden = (SYSTEM_UI_FLAG_FULLSCREEN & getWindowSystemUiVisibility()) != 0;
        boolean navigationBarHidden = (SYSTEM_UI_FLAG_HIDE_NAVIGATION & getWindowSystemUiVisibility()) != 0;

        // API 30 and later ask for typed insets; only the visible bar types go into the mask, and
        // with both bars hidden the mask stays 0 and no bar type is requested.
        if (Build.VERSION.SDK_INT >= 30) {
            int mask = 0;
            if (!navigationBarHidden) {
                mask = mask | WindowInsets.Type.navigationBars();
            }

            if (!statusBarHidden) {
                mask = mask | WindowInsets.Type.statusBars();
            }

            Insets allInsets = insets.getInsets(mask);
            viewport.paddingTop = allInsets.top;
            viewport.paddingRight = allInsets.right;
            viewport.paddingBottom = allInsets.bottom;
            viewport.paddingLeft = allInsets.left;

            // Keyboard insets are kept apart from padding, so an open keyboard does not raise
            // paddingBottom on this path.
            Insets imeInsets = insets.getInsets(WindowInsets.Type.ime());
            viewport.imeTop = imeInsets.top;
            viewport.imeRight = imeInsets.right;
            viewport.imeBottom = imeInsets.bottom;
            viewport.imeLeft = imeInsets.left;

            Insets systemGestureInsets =
                    insets.getInsets(WindowInsets.Type.systemGestures());
            viewport.gestureTop = systemGestureInsets.top;
            viewport.gestureRight = systemGestureInsets.right;
            viewport.gestureBottom = systemGestureInsets.bottom;
            viewport.gestureLeft = systemGestureInsets.left;

            // Each padding side becomes the largest of the bar inset, the waterfall edge inset and
            // the cutout safe inset; for example, a hidden status bar (0), waterfall 0 and safe
            // inset 80 give paddingTop 80.
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                Insets waterfallInsets = cutout.getWaterfallInsets();
                viewport.paddingTop =
                        Math.max(
                                Math.max(viewport.paddingTop, waterfallInsets.top),
                                cutout.getSafeInsetTop());
                viewport.paddingRight =
                        Math.max(
                                Math.max(viewport.paddingRight, waterfallInsets.right),
                                cutout.getSafeInsetRight());
                viewport.paddingBottom =
                        Math.max(
                                Math.max(viewport.paddingBottom, waterfallInsets.bottom),
                                cutout.getSafeInsetBottom());
                viewport.paddingLeft =
                        Math.max(
                                Math.max(viewport.paddingLeft, waterfallInsets.left),
                                cutout.getSafeInsetLeft());
            }
        } else {
            // We zero the left and/or right sides to prevent the padding the
            // navigation bar would have caused.
            ZeroSides zeroSides = ZeroSides.NONE;
            // Sides are zeroed only when the navigation bar is hidden; while it is visible, all
            // four system window insets are used as reported.
            if (navigationBarHidden) {
                zeroSides = getZeroSides();
            }

            viewport.paddingTop = statusBarHidden ? 0 : insets.getSystemWindowInsetTop();
            viewport.paddingRight =
                    (zeroSides == ZeroSides.RIGHT || zeroSides == ZeroSides.BOTH)
                            ? 0
                            : insets.getSystemWindowInsetRight();
            // With a 2000 px root, a 126 px bottom inset is 6.3%, under the 18% cut, so
            // paddingBottom is 126 and imeBottom 0; a 600 px inset is 30%, so paddingBottom is 0
            // and imeBottom 600.
            viewport.paddingBottom =
                    navigationBarHidden ? 0 :
                            // While the keyboard is shown the bottom inset belongs to it, not to the navigation bar.
                            (getKeyboardInset(insets) != 0) ? 0 : insets.getSystemWindowInsetBottom();
            viewport.paddingLeft =
                    (zeroSides == ZeroSides.LEFT || zeroSides == ZeroSides.BOTH)
                            ? 0
                            : insets.getSystemWindowInsetLeft();

            // Before API 30 only a bottom keyboard inset is known, so the other keyboard sides are
            // forced to 0.
            viewport.imeTop = 0;
            viewport.imeRight = 0;
            viewport.imeBottom = getKeyboardInset(insets);
            viewport.imeLeft = 0;
        }

        Log.v(
                TAG,
                "Updating window insets (onApplyWindowInsets()):\n"
                        + "Status bar insets: Top: "
                        + viewport.paddingTop
                        + ", Left: "
                        + viewport.paddingLeft
                        + ", Right: "
                        + viewport.paddingRight
                        + "\n"
                        + "Keyboard insets: Bottom: "
                        + viewport.imeBottom
                        + ", Left: "
                        + viewport.imeLeft
                        + ", Right: "
                        + viewport.imeRight
                        + "System Gesture Insets - Left: "
                        + viewport.gestureLeft
                        + ", Top: "
                        + viewport.gestureTop
                        + ", Right: "
                        + viewport.gestureRight
                        + ", Bottom: "
                        + viewport.imeBottom);

        // The listener is called after every field for this pass is set, and it always gets the
        // same viewport instance.
        if (viewportMetricsListener != null) {
            viewportMetricsListener.onViewportMetricsChange(viewport);
        }

        return newInsets;
    }

    /**
     * Only KitKat and older fill the viewport here; newer releases get their values from
     * onApplyWindowInsets and keep the default behavior of this method.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Status bar, right/left window insets for Android <= 19 (KitKat).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            viewport.paddingTop = insets.top;
            viewport.paddingRight = insets.right;
            // The whole bottom inset is treated as keyboard: paddingBottom gets nothing and
            // imeBottom takes all of it.
            viewport.paddingBottom = 0;
            viewport.paddingLeft = insets.left;

            viewport.imeTop = 0;
            viewport.imeRight = 0;
            viewport.imeBottom = insets.bottom;
            viewport.imeLeft = 0;

            Log.v(
                    TAG,
                    "Updating window insets (fitSystemWindows()):\n"
                            + "Status bar insets: Top: "
                            + viewport.paddingTop
                            + ", Left: "
                            + viewport.paddingLeft
                            + ", Right: "
                            + viewport.paddingRight
                            + "\n"
                            + "Keyboard insets: Bottom: "
                            + viewport.imeBottom
                            + ", Left: "
                            + viewport.imeLeft
                            + ", Right: "
                            + viewport.imeRight);

            if (viewportMetricsListener != null) {
                viewportMetricsListener.onViewportMetricsChange(viewport);
            }
            // Returning true marks the insets as consumed by this view.
            return true;
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.v(
                TAG,
                "Size changed. Sending Flutter new viewport metrics. FlutterView was "
                        + oldw
                        + " x "
                        + oldh
                        + ", it is now "
                        + w
                        + " x "
                        + h);
        // Only width and height are stored and the listener is not called, so validate() can turn
        // true while listeners learn the new size only at the next inset pass.
        viewport.width = w;
        viewport.height = h;
    }

    /**
     * Returns the bottom system window inset when it is at least 18% of the root view's height,
     * else 0; a root height of 0 makes the ratio infinite for any nonzero inset, which counts as a
     * keyboard.
     */
    private int getKeyboardInset(WindowInsets insets) {
        // We assume the keyboard is shown if the ratio of insets.getSystemWindowInsetBottom()
        // to the root view height exceeds 18%.
        View root = getRootView();
        if ((insets.getSystemWindowInsetBottom() / (double) root.getHeight()) < 0.18) {
            return 0;
        } else {
            return insets.getSystemWindowInsetBottom();
        }
    }

    /**
     * Which side insets to drop when the navigation bar is hidden before API 30.
     */
    private enum ZeroSides {
        NONE,
        LEFT,
        RIGHT,
        BOTH
    }

    /**
     * Only landscape yields a side, and portrait always gives NONE; ROTATION_90 drops the right
     * side, ROTATION_270 drops the left from M on and the right before it, and landscape at
     * ROTATION_0 or ROTATION_180 drops both sides.
     */
    private ZeroSides getZeroSides() {
        ZeroSides zeroSides = ZeroSides.NONE;
        Context context = getContext();
        int orientation = context.getResources().getConfiguration().orientation;
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_90) {
                zeroSides = ZeroSides.RIGHT;
            } else if (rotation == Surface.ROTATION_270) {
                zeroSides = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? ZeroSides.LEFT : ZeroSides.RIGHT;
            } else if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                zeroSides = ZeroSides.BOTH;
            }
        }
        return zeroSides;
    }

    /**
     * Null until setViewInsetTopColor is called; while it is null, no strip is drawn.
     */
    private Paint viewInsetTopPaint;

    /**
     * Builds a new fill paint on each call; nothing is invalidated here, so the color shows at the
     * next draw.
     */
    public void setViewInsetTopColor(int color) {
        viewInsetTopPaint = new Paint();
        viewInsetTopPaint.setColor(color);
        viewInsetTopPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewInsetTopPaint != null) {
            // The strip's height follows viewport.paddingTop from the last inset pass; with
            // paddingTop 0 the rectangle has no height.
            canvas.drawRect(0, 0, getWidth(), viewport.paddingTop, viewInsetTopPaint);
        }
    }
}
