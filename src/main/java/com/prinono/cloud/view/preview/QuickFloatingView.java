/*
 * Shows a draggable floating button whose touches feed both a gesture detector and a
 * FloatTouchHelper. A tap reports onClick, a short fast flick reports onFling, and the helper
 * drags and snaps the view. When a drag ends, the side and position are stored in KeyValueStore
 * under one of three keys, chosen by mouse mode and landscape. initPosition reads the same key
 * back and clamps the position into the screen. show restores the full icon, and a delayed
 * runnable dims it after five seconds.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.ld.playstream.R;
import com.prinono.cloud.core.log.AppLog;
import com.prinono.cloud.core.utils.FloatTouchHelper;

import app.storage.KeyValueStore;
import app.util.DensityUtils;
import app.util.ScreenUtils;

public class QuickFloatingView extends FrameLayout {

    private static final String TAG = "Floating--QuickFloatingView:";

    public static final int LEFT = 0;
    public static final int TOP = 3;
    public static final int BOTTOM = 1;
    public static final int RIGHT = 2;

    private GestureDetectorCompat gestureDetector;

    private ImageView icon;

    private FloatTouchHelper touchHelper;
    private FloatCallback callback;

    private boolean mouseMode = false;
    /**
     * Defaults to 1, the value of BOTTOM, and is overwritten by each drag end and by initPosition
     * from the stored Point.
     */
    private int side = 1;

    public QuickFloatingView(Context context) {
        super(context);
        init();
    }

    public QuickFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int mScreenWidth;
    private int mMinimumFlingVelocity;

    /**
     * Mouse mode turns on edge snapping. Otherwise the helper gets the start margin and a 40 dp
     * end margin, and the icon is restored to full opacity. Both paths then re-place the view from
     * its stored position, passing mouseSize as the offset used for the landscape default.
     */
    public void setMouseMode(boolean mouseMode, int startMargin, int mouseSize) {
        this.mouseMode = mouseMode;
        if (mouseMode) {
            icon.setBackgroundResource(R.mipmap.ic_float_mouse_view);
            if (touchHelper != null){
                touchHelper.setSnapToEdge(true);
            }
        } else {
            touchHelper.setStartMargin(startMargin);
            float bond = DensityUtils.dp2px(getContext(), 40);
            touchHelper.setEndMargin(bond);
            icon.setAlpha((float) 1);
            icon.setBackgroundResource(R.mipmap.ic_float_view);
        }
        initPosition(startMargin, mouseSize);
    }
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_float_drag_item, this, true);
        icon = findViewById(R.id.image);

        // Captured once at init, so the fling threshold of a third of this width does not follow
        // later rotations.
        mScreenWidth = ScreenUtils.getScreenWidth(getContext());
        mMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // Recorded on each down so onFling can measure duration and report where the view was
            // before the gesture moved it.
            long downTime = System.currentTimeMillis();
            float startX, startY;

            @Override
            public boolean onDown(MotionEvent e) {
                downTime = System.currentTimeMillis();
                startX = getX();
                startY = getY();
                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.onClick(QuickFloatingView.this);
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                long deltaTime = System.currentTimeMillis() - downTime;
                float dx = e2.getRawX() - e1.getRawX();
                float dy = e2.getRawY() - e1.getRawY();
                // This value is unsigned, so a fling in any direction is measured against the
                // minDistance test the same way.
                float distance = Math.max(Math.abs(dx), Math.abs(dy));
                float velocity = Math.max(Math.abs(velocityX), Math.abs(velocityY));
                int minDistance = mScreenWidth / 3;
                AppLog.debugWithTag("QuickFloatingView",  "onFling: velocityX: %s velocityY: %s deltaTime: %s mMinimumFlingVelocity: %s distance: %s minDistance: %s",
                        velocityX, velocityY, deltaTime, mMinimumFlingVelocity,
                        distance, minDistance);

                // A flick counts only if it is over 1.2 times the system minimum fling velocity,
                // lasts under 200 ms from down, and travels under a third of the screen width.
                // Example: with a minimum of 150 px/s on a 1080 px wide screen, it needs over 180
                // px/s and under 360 px.
                if (velocity > mMinimumFlingVelocity * 1.2 && deltaTime < 200 && distance < minDistance && callback != null) {
                    callback.onFling(QuickFloatingView.this, startX, startY);
                }
                return true;
            }
        });
        // Created here and never reassigned, so the later dereferences in setMouseMode,
        // initPosition and the logs rely on init having run in every constructor.
        touchHelper = new FloatTouchHelper(getContext(), 0, 0);

        icon.setOnTouchListener((v, event) -> handleTouch(v, event)
        );

        touchHelper.setDragEndListener((v, side) -> handleDragEnd(v, side));
    }

    /**
     * Both consumers see every event. Returning true keeps the icon receiving the rest of the
     * gesture stream after the down event.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        touchHelper.onTouch(QuickFloatingView.this, event);
        return true;
    }

    private void handleDragEnd(View v, int side) {
        AppLog.debugWithTag("QuickFloatingView",  "onDragEnd: side: %s ", side);

        this.side = side;

        // The key matches the one initPosition reads, so each mode and orientation remembers its
        // own place.
        if (mouseMode) {
            KeyValueStore.putParcelable("windows", new Point(side, (int) v.getX(), (int) v.getY()));
        } else if (touchHelper.isLandscape()) {
            KeyValueStore.putParcelable("emulator_land", new Point(side, (int) v.getX(), (int) v.getY()));
        } else {
            KeyValueStore.putParcelable("emulator_port", new Point(side, (int) v.getX(), (int) v.getY()));
        }
    }

    /**
     * A stored x or y of -1 means no saved position. x then defaults to 12 dp from the left, or
     * from the right minus m in landscape mouse mode, and 0 in portrait. y defaults to half the
     * screen height plus 32 dp. Example: portrait 1080×2340 at density 3 gives a default y of 1170
     * + 96 = 1266.
     */
    public void initPosition(int side, int m) {

        Point point;
        if (mouseMode) {
            point = KeyValueStore.getParcelable("windows", Point.class,
                        new Point());
        } else if (touchHelper.isLandscape()) {
            point = KeyValueStore.getParcelable("emulator_land", Point.class,
                        new Point());
        } else {
            point = KeyValueStore.getParcelable("emulator_port", Point.class,
                        new Point());
        }

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        Size size = ScreenUtils.getScreenSize(getContext());
        int bound = (int) DensityUtils.dp2px(getContext(), 12);
        int btSize = (int) DensityUtils.dp2px(getContext(), 32);

        int x1 = point.side;
        int x = point.x;
        int y = point.y;
        this.side = x1;

        if (x == -1) {
            if (touchHelper.isLandscape()) {
                x = mouseMode ? screenWidth - (bound + m) : bound;
            } else {
                x = 0;
            }
        }

        if (y == -1) {
            y = ScreenUtils.getScreenHeight(getContext()) / 2 + btSize;
        }

        int sw, sh;
        sw = size.getWidth();
        sh = size.getHeight();

        int w, h;

        // Taking the longer side as the width in landscape keeps the clamp right even if the
        // reported size lags the rotation.
        if (touchHelper.isLandscape()) {
            w = Math.max(sw, sh);
            h = Math.min(sw, sh);
        } else {
            w = Math.min(sw, sh);
            h = Math.max(sw, sh);
        }

        // Clamps so the whole 32 dp button stays on screen. Example: a saved x of 1050 on a 1080
        // px wide portrait screen with a 96 px button becomes 984.
        if (x < 0) {
            x = 0;
        } else if (x + btSize > w) {
            x = w - btSize;
        }

        if (y < 0) {
            y = 0;
        } else if (y + btSize > h) {
            y = h - btSize;
        }


        setX(x);
        setY(y);

        AppLog.logWithTag(TAG,"initPosition: (%s, %s) isLandscape: %s side: %s size: %s sw:%s sh:%s", x, y,
                touchHelper.isLandscape(), this.side, size, w, h);
    }

    public void show() {
        if (mouseMode) {
            icon.setBackgroundResource(R.mipmap.ic_float_mouse_view);
        } else {
            icon.setAlpha((float) 1);
            icon.setBackgroundResource(R.mipmap.ic_float_view);
        }
        setVisibility(View.VISIBLE);
        // Every show restarts the five-second countdown to the dimmed look.
        scheduleDim();
        AppLog.logWithTag(TAG,"show: (%s, %s) isLandscape: %s side: %s size: %s", getX(), getY(),
                touchHelper.isLandscape(), side,
                ScreenUtils.getScreenSize(getContext()));
    }

    public void hide() {
        // The pending dim must be cancelled, because dimIcon sets the view visible and would
        // otherwise undo the hide.
        removeCallbacks(runnable);
        setVisibility(INVISIBLE);
        AppLog.logWithTag(TAG,"hide: (%s, %s) isLandscape: %s side: %s size: %s", getX(), getY(),
                touchHelper.isLandscape(), side,
                ScreenUtils.getScreenSize(getContext()));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        AppLog.debugWithTag("QuickFloatingView", "setVisibility: " + visibility);
    }
    public int getSide() {
        return side;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        touchHelper.onTouch(this, event);
        return true;
    }

    private Runnable runnable = () -> dimIcon();

    /**
     * Dimming lowers only the non-mouse icon to 0.6 alpha; in mouse mode it just resets the
     * background.
     */
    private void dimIcon() {
        this.setVisibility(VISIBLE);
        if (mouseMode) {
            icon.setBackgroundResource(R.mipmap.ic_float_mouse_view);
        } else {
            icon.setBackgroundResource(R.mipmap.ic_float_view);
            icon.setAlpha((float) 0.6D);
        }

        AppLog.logWithTag(TAG,"dim: (%s, %s) isLandscape: %s side: %s size: %s", getX(), getY(), touchHelper.isLandscape(), side, ScreenUtils.getScreenSize(getContext()));
    }

    void scheduleDim() {
        // Removing first keeps at most one pending dim, so repeated calls push the five seconds
        // forward instead of stacking.
        removeCallbacks(runnable);
        postDelayed(runnable, 5 * 1000L);
    }

    public void setOnFloatCallback(FloatCallback callback) {
        this.callback = callback;
    }
    public interface FloatCallback {
        void onClick(QuickFloatingView view);

        void onFling(QuickFloatingView view, float sx, float sy);
    }

    /**
     * Stored value for a saved position. Its defaults of side 1 and x and y of -1 are what
     * initPosition treats as nothing saved. The parcel read order must match the write order of
     * side, x, y.
     */
    public static class Point implements Parcelable {
        int side = 1;
        int x = -1;
        int y = -1;

        public Point() {

        }

        public Point(int side, int x, int y) {
            this.side = side;
            this.x = x;
            this.y = y;
        }

        protected Point(Parcel in) {
            side = in.readInt();
            x = in.readInt();
            y = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(side);
            dest.writeInt(x);
            dest.writeInt(y);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Point> CREATOR = new Creator<Point>() {
            @Override
            public Point createFromParcel(Parcel in) {
                return new Point(in);
            }

            @Override
            public Point[] newArray(int size) {
                return new Point[size];
            }
        };
    }

}
