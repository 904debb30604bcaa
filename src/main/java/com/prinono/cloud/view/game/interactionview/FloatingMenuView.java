/*
 * A draggable button that floats over the game screen. A touch that stays within the system touch
 * slop counts as a tap and reports a menu click. A longer drag moves the view with the finger. On
 * release after a drag, autoDock snaps the view to the nearer side edge with a 200 ms animation,
 * stores the docked position in KeyValueStore under the key that initView reads back, and
 * schedules hideRunnable to make the view gone 3200 ms later. A new touch cancels that pending
 * hide, and state carries the drag phase to the listener.
 */
package com.prinono.cloud.view.game.interactionview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ld.playstream.databinding.GameFloatingViewBinding;
import com.prinono.cloud.view.game.GameActivity;

import app.storage.KeyValueStore;
import app.util.ScreenUtils;

public class FloatingMenuView extends FrameLayout {
    public static final int STATE_DRAGGING = 1;

    public static final int STATE_SETTLING = 2;


    public static final int STATE_DOCKED = 3;

    public interface OnFloatingMenuListener {

        void onMenuClick(FloatingMenuView view, boolean isLeft, int state);

        void onShow(boolean visible);
    }

    /**
     * Reports a tap to the listener with the current side and drag state, then fades the view out.
     * With no listener set, nothing happens and the view stays visible.
     */
    public void notifyMenuAction() {
        if (listener != null) {
            listener.onMenuClick(this, isLeft(), state);
            hide();
        }
    }


    public FloatingMenuView(Context context) {
        super(context);
        initView();
    }

    public FloatingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * autoDock posts this, and it is removed on every ACTION_DOWN and before each new dock, so at
     * most one delayed hide from this view is queued.
     */
    public final Runnable hideRunnable = () -> hideNow();
    private GameFloatingViewBinding binding;
    private FloatingMenuView.OnFloatingMenuListener listener;
    private float mDownFocusX;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mLastFocusY;
    private boolean mAlwaysInTapRegion;
    /**
     * The squared touch slop is compared with the squared drag distance, so no square root is
     * needed; for a slop of 8 px this is 64.
     */
    private int mTouchSlopSquare;

    private int edgeThreshold;
    private int state = STATE_DOCKED;
    public boolean canDrag;
    public int screenHeight;

    private void initView() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        final int touchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;

        binding = GameFloatingViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        screenSize = ScreenUtils.getScreenSize(getContext());
        setScreenSize(screenSize.getWidth(), screenSize.getHeight());
        // A stored (0,0) is treated the same as no saved position, so the view keeps its layout
        // position.
        Point point = KeyValueStore.getParcelable("game_float_position", Point.class, new Point());
        if (point != null && (point.x != 0 || point.y != 0)) {
            setX(point.x);
            setY(point.y);
        }
        setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Both points start at the down position: the down point decides whether the
                    // gesture is still a tap, and the last point drives incremental dragging.
                    mDownFocusX = mLastFocusX = event.getRawX();
                    mDownFocusY = mLastFocusY = event.getRawY();
                    // Touching the view cancels any pending auto-hide.
                    removeCallbacks(hideRunnable);
                    mAlwaysInTapRegion = true;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final int deltaX = (int) (event.getRawX() - mDownFocusX);
                    final int deltaY = (int) (event.getRawY() - mDownFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // Example with a slop square of 64: a move of (6, 6) from the down point gives
                    // 72, so the gesture stops being a tap. That move only flips the flag and does
                    // not shift the view; dragging starts from the next move.
                    if (distance > mTouchSlopSquare && mAlwaysInTapRegion) {
                        // 移动距离大于阈值
                        mAlwaysInTapRegion = false;
                    } else if (!mAlwaysInTapRegion) {
                        state = STATE_DRAGGING;
                        // Offsets are measured from the previous event rather than the down point,
                        // so each move adds only the new finger travel to the current position.
                        int scrollX = (int) (event.getRawX() - mLastFocusX);
                        int scrollY = (int) (event.getRawY() - mLastFocusY);
                        float left = getX() + scrollX;
                        float top = getY() + scrollY;
                        setX(left);
                        setY(top);
                    }
                    mLastFocusX = event.getRawX();
                    mLastFocusY = event.getRawY();
                    break;
                }

                // A cancel is handled exactly like a lift: a gesture still in the tap region fires
                // the menu action, otherwise the view docks.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mAlwaysInTapRegion) {
                        notifyMenuAction();
                    } else {
                        autoDock();
                    }
                    break;
            }
            // Returning true consumes every event, so this view receives the whole gesture.
            return true;
        });
    }


    private Size screenSize;
    private int screenWidth;

    /**
     * isLeft uses the cached width for its half-width split; moveToEdge uses the width and height
     * to clamp y and to place the right edge.
     */
    public final void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.edgeThreshold = width / 6;
        this.screenHeight = height;
    }


    /**
     * Does nothing until both the screen width and the view's measured width are known. It clamps
     * y into [0, screenHeight - height] so the docked view stays fully on screen vertically. l is
     * the amount subtracted at the edge: with l = 0 on the left the target x is 0; on the right,
     * with screenWidth 1080 and l = 120, the target x is 960.
     */
    private final void moveToEdge(boolean toLeft, float l, float alpha, Runnable end) {
        if (screenWidth > 0 && getMeasuredWidth() > 0) {
            float top = getY();
            if (top < 0) {
                top = 0;
            } else if (top > screenHeight - getHeight()) {
                top = screenHeight - getHeight();
            }
            if (toLeft) {
                l = -l + 0;
                animateMove(toLeft, l, top, alpha, end);
            } else {
                l = screenWidth - l - 0;
                animateMove(toLeft, l, top, alpha, end);
            }
        }
    }

    /**
     * The context must be a GameActivity, because it is cast to read the notch height. On the left
     * side that height is added to the target x, shifting the docked view right by that amount.
     */
    private final void animateMove(boolean toLeft, float l, float top, float alpha, Runnable end) {
        float scaleX = getScaleX();
        if (toLeft) {
            GameActivity context = (GameActivity) getContext();
            int safeTop = context.getNotchTool().getNotchHeight(context);
            l += safeTop;
        }
        animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .x(l)
                .y(top)
                .alpha(alpha)
                .setUpdateListener(animation -> applyScaleAnimation(scaleX, animation))
                .withEndAction(end)
                .start();
    }

    private void applyScaleAnimation(float scaleX, ValueAnimator animator) {
        // Interpolates the scale from its value at animation start back to 1 over the move: with a
        // start scale of 1.2 and half the animation done, 1.2 - 0.2 * 0.5 = 1.1.
        float value = scaleX - (scaleX - 1f) * animator.getAnimatedFraction();
        setScaleX(value);
        setScaleY(value);
    }

    public void hideNow() {
        setGone();
    }

    public void show() {
        setAlpha(1f);
        setVisibility(View.VISIBLE);
    }

    /**
     * The edge is chosen from the view's centre, not from the drag direction. The hide is
     * scheduled at once, so the 3200 ms delay counts from the start of the 200 ms animation.
     */
    private void autoDock() {
        removeCallbacks(hideRunnable);
        boolean left = isLeft();
        if (left) {
            moveToEdge(true, 0f, 1f, () -> FloatingMenuView.this.saveLeftPosition());
        } else {
            moveToEdge(false, getMeasuredWidth(), 1f, () -> FloatingMenuView.this.saveRightPosition());
        }
        postDelayed(hideRunnable, 3200);
    }

    private void saveLeftPosition() {
        // Docking ends here, so later taps report STATE_DOCKED; the stored coordinates are
        // truncated to ints.
        state = STATE_DOCKED;
        int leftX = (int) getX();
        int leftY = (int) getY();
        Point point = new Point(leftX, leftY);
        KeyValueStore.putParcelable("game_float_position", point);
    }

    private void saveRightPosition() {
        state = STATE_DOCKED;
        int rightX = (int) getX();
        int rightY = (int) getY();
        Point point = new Point(rightX, rightY);
        KeyValueStore.putParcelable("game_float_position", point);
    }

    private void setGone() {
        setVisibility(View.GONE);
    }

    /**
     * Fades out with the animator's default duration and only then sets GONE. Because this leaves
     * alpha at 0, show restores it to 1.
     */
    public void hide() {
        animate()
                .alpha(0f)
                .withEndAction(() -> FloatingMenuView.this.setGone())
                .start();
    }

    public final boolean isLeft() {

        // Compares the horizontal centre with half the screen width. With a width of 1080, a view
        // 100 wide at x = 400 has its centre at 450, which is ≤ 540, so it is on the left.
        float currentX = getX() + getMeasuredWidth() / 2;
        int smallOffset = screenWidth / 2;
        return currentX <= smallOffset;
    }

    public void setOnFloatingMenuListening(FloatingMenuView.OnFloatingMenuListener listener) {
        this.listener = listener;
    }


}
