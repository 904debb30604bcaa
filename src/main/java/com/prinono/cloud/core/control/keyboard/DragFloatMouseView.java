/*
 * Draws a floating on-screen mouse pad and turns touches on it into mouse events sent to a
 * MouseActionListener. Each touch first goes to onDragTouch, which moves the view by the finger's
 * raw movement and clamps it inside a border rectangle. It then goes to handleMouseAction, which
 * maps the touch-down point to a left, right, middle, move or scroll action and reports down, move
 * and up events with coordinates relative to that border. Choosing the scroll zone switches to
 * scroll mode. In that mode the view stays still, drag direction and edge proximity drive scroll
 * callbacks, and the icon shows the chosen direction. setBorderRect and setActionListener must be
 * called before showAt or any touch, because those paths read borderRect and actionListener
 * directly.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.control.keyboard.gesture.PositionListener;
import com.prinono.cloud.core.control.keyboard.gesture.ScrollVelocityTracker;
import com.prinono.cloud.core.log.AppLog;

import app.graphics.ImageMatrixUtils;
import app.util.DensityUtils;
import app.util.ScreenUtils;

public class DragFloatMouseView extends FrameLayout {

    private View rootView;

    private View buttonLayout;

    private ImageView mouseButtonView;
    private ImageView mouseArrowView;

    private ImageView mouseScrollView;

    private View mouseCloseView;

    private View mouseScrollLayout;


    /**
     * Screen-space rectangle of buttonLayout, refreshed on each drag step and shared with
     * handleMouseAction, which reports its top-left relative to borderRect.
     */
    private RectF viewRect=new RectF();
    /**
     * The caller's own RectF as passed to setBorderRect; every clamp and every reported coordinate
     * is measured against it.
     */
    private RectF borderRect;
    private float midViewWidth;
    private float midViewHeight;

    /**
     * Screen size read once in init; checkScrollEdge compares raw touch coordinates against it.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * 当前操作模式
     */
    public static final int MOUSE_NONE = 0;//默认
    /**
     * In scroll mode these codes are reused as drag directions: MOUSE_SCROLL is downward,
     * MOUSE_RIGHT upward, MOUSE_MIDDLE rightward and MOUSE_LEFT leftward, as assigned in
     * updateScrollDirection.
     */
    public static final int MOUSE_LEFT = 1;
    public static final int MOUSE_RIGHT = 2;
    public static final int MOUSE_MIDDLE = 3;
    public static final int MOUSE_SCROLL=4;
    public static final int MOUSE_MOVE=5;


    private int mouseAction = MOUSE_NONE;//当前操作模式

    private RectF leftRect;

    private RectF rightRect;

    private RectF midRect;

    private RectF downRect;

    private ScrollVelocityTracker scrollGesture = new ScrollVelocityTracker();
    private boolean borderReady;


    /**
     * scrolling selects which touch path runs and freezes dragging; scrollActive is set only by
     * startScroll and stopScroll and picks which listener call the velocity callbacks make.
     */
    private boolean scrolling;
    private boolean scrollActive;
    private float scrollCenterX;
    private float scrollCenterY;

    private long scrollStartTime;

    /**
     * Last point accepted as a direction step; it only advances once the finger has moved more
     * than 15 px from it.
     */
    private float lastScrollX;
    private float lastScrollY;
    /**
     * Running length of consecutive steps in one direction; it resets to 0 whenever the step
     * direction changes.
     */
    private float scrollDistance;
    private boolean scrollFlag;
    /**
     * How far the view was raised when scroll mode began, so release can move it back by exactly
     * that amount.
     */
    private float scrollLift;

    /**
     * Current scroll icon, cached so the image and onScrollUpdate change only when the resource
     * differs.
     */
    private int scrollIconRes = R.drawable.mouse_button_scroll_empty;
    /**
     * lastScrollDirection follows every accepted step, while scrollDirection changes only after
     * more than 30 px of continuous travel one way, which filters out jitter.
     */
    private int lastScrollDirection = 0;
    private int scrollDirection = 0;

    /**
     * Cursor drawable chosen by setCursorType; the default value decides whether a pressed arrow
     * image may replace it.
     */
    private int cursorIconRes = R.drawable.mouse_arrow_bg;


    public DragFloatMouseView(Context context) {
        super(context);
        init(context);
    }

    public DragFloatMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragFloatMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads the screen size, inflates the layout into this view, looks up the child views and
     * wires the close button and the scroll tracker's callbacks.
     */
    private void init(final Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        rootView = View.inflate(context, R.layout.pop_action_bar_mouse,this);

        buttonLayout = rootView.findViewById(R.id.mouse_button_layout);

        mouseArrowView = rootView.findViewById(R.id.mouse_arrow_view);

        mouseCloseView = rootView.findViewById(R.id.mouse_close_view);
        // The first close tap while scrolling only leaves scroll mode and restores the images; a
        // tap outside scroll mode hides the pad and reports onCloseClicked with the flag given to
        // setActionListener.
        mouseCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scrolling) {
                    scrolling = false;
                    mouseAction = MOUSE_NONE;
                    updateButtonImages(mouseButtonView, mouseAction, scrolling);
                } else {
                    hide();
                    mouseAction = MOUSE_NONE;
                    scrolling = false;
                    updateButtonImages(mouseButtonView, mouseAction, scrolling);

                    actionListener.onCloseClicked(showMenu);
                }
            }
        });


        mouseButtonView = rootView.findViewById(R.id.mouse_button_view);

        mouseScrollView = rootView.findViewById(R.id.mouse_scroll_view);
        mouseScrollLayout = rootView.findViewById(R.id.mouse_scroll_layout);

        // The tracker's offsets are forwarded only when they match the locked axis. A horizontal
        // offset is sent to onScrollVertical when the direction is up or down, and a vertical
        // offset to onScrollHorizontal when it is left or right.
        scrollGesture.setVelocityListener(new PositionListener() {
            @Override
            public void onHorizontalOffset(float offset) {
                // post runs the check later on the main thread, so scrollDirection and
                // scrollActive are read at that moment and not when the tracker reported the
                // offset.
                mouseScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollDirection == MOUSE_RIGHT || scrollDirection == MOUSE_SCROLL){
                            if (scrollActive) {
                                actionListener.onScrollVertical(offset);
                            } else {
                                actionListener.onScrollUpdate();
                            }
                        }
                    }
                });
            }

            @Override
            public void onVerticalOffset(float offset) {
                mouseScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollDirection == MOUSE_LEFT || scrollDirection == MOUSE_MIDDLE){
                            if (scrollActive) {
                                actionListener.onScrollHorizontal(offset);
                            } else {
                                actionListener.onScrollEnd();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Stores the border and logs it; no clamping happens until the next showAt or drag.
     */
    public void setBorderRect(RectF rect, int sW, int h) {
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:resetParentBorder  borderRect left=" + rect.left + " top=" + rect.top
                + " right=" + rect.right
                + " bottom=" + rect.bottom);
        borderReady = false;
        borderRect = rect;
    }

    /**
     * Centres the pad on (x, y) and clamps it inside the border. For example, x=500 with a 256 px
     * wide buttonLayout gives left=372.
     */
    public void showAt(Context context, float x, float y) {
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:showView, x=" + x + " y=" + y);
        int w = buttonLayout.getWidth();
        int h = buttonLayout.getHeight();
        // Before the first layout pass the child size is 0, so 128 dp stands in for each dimension
        // to make centring and clamping work.
        if (w == 0) {
            w = (int) DensityUtils.dpToPx(context, 128);
        }
        if (h == 0) {
            h = (int) DensityUtils.dpToPx(context, 128);
        }
        x = x - w / 2;
        y = y - h / 2;

        viewRect.left = x;
        viewRect.top = y;
        viewRect.right = viewRect.left + w;
        viewRect.bottom = viewRect.top + h;

        // clampRect changes viewRect in place and returns it; it returns null if no border has
        // been set.
        viewRect = clampRect(w, h, viewRect, borderRect);

        setX(viewRect.left);
        setY(viewRect.top);

        setVisibility(VISIBLE);
    }

    /**
     * Only mouseAction is reset here; scroll state and button images are left as they are.
     */
    public void hide() {
        setVisibility(GONE);
        mouseAction = MOUSE_NONE;
    }

    private MouseActionListener actionListener;
    /**
     * showMenu is not used by this view except to be passed back through onCloseClicked.
     */
    private boolean showMenu;

    /**
     * 设置监听
     */
    public void setActionListener(MouseActionListener actionListener, boolean showMenu) {
        this.actionListener = actionListener;
        this.showMenu = showMenu;
    }

    /**
     * Drag handling is skipped in scroll mode so the pad stays still while the finger steers the
     * scroll. Mouse-action handling runs for every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!scrolling) {
            onDragTouch(event);
        }

        Log.d("Preview--", "scrollWithEdge, RawY:"+event.getRawY() );

        handleMouseAction(event, event.getAction(), event.getX(), event.getY(), mouseButtonView);
        // Returning true takes the whole gesture, so the later MOVE, UP and CANCEL events all
        // reach this view.
        return true;
    }

    /**
     * Raw screen coordinates of the previous event; getX and getY would shift as the view itself
     * moves under the finger.
     */
    private float lastRawX;
    private float lastRawY;

    /**
     * Moves the view by the raw finger movement since the last event. On DOWN it also refreshes
     * viewRect so handleMouseAction reports the current position. Its return value is ignored by
     * onTouchEvent.
     */
    private boolean onDragTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The rect is built from the view position plus buttonLayout's offset inside it,
                // so clamping applies to the visible pad and not to the whole FrameLayout.
                viewRect.left = getX() + buttonLayout.getLeft();
                viewRect.top = getY() + buttonLayout.getTop();
                viewRect.right = viewRect.left + buttonLayout.getWidth();
                viewRect.bottom = viewRect.top + buttonLayout.getHeight();

                viewRect = clampRect(buttonLayout.getWidth(), buttonLayout.getHeight(), viewRect, borderRect);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The step is measured between successive raw positions. With lastRawX=300 and a
                // raw x of 310, the view moves 10 px right before clamping.
                float cx = event.getRawX() - lastRawX;
                float cy = event.getRawY() - lastRawY;

                //当前框本身位置
                float x = getX() + cx;
                float y = getY() + cy;

                //更新后矩形，都是大View的宽高
                viewRect.left = x + buttonLayout.getLeft();
                viewRect.top = y + buttonLayout.getTop();
                viewRect.right = viewRect.left + buttonLayout.getWidth();
                viewRect.bottom = viewRect.top + buttonLayout.getHeight();

                AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:onTouchDragFloat ACTION_MOVE ViewRect left=" + viewRect.left
                        + " ax:" + mouseArrowView.getX()
                        + " x:" + getX() + " right:" + viewRect.right
                        + " br:" + borderRect.right);

                //边界处理
                viewRect = clampRect(buttonLayout.getWidth(), buttonLayout.getHeight(), viewRect, borderRect);

                //View本身位置
                setX(viewRect.left - buttonLayout.getLeft());
                setY(viewRect.top - buttonLayout.getTop());

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:onTouchDragFloat" +
                        " ACTION_UP mouse=" + mouseAction +" getRawX=" + lastRawX +" getRawY=" + lastRawY +" getX=" + event.getX() +" getY=" + event.getY());
                break;
        }
        return true;
    }

    /**
     * Shifts the rect back inside the border while keeping its size w by h. With a border of
     * 0..1000 and w=128, left=-20 becomes 0..128 and right=1050 becomes 872..1000. If the border
     * is narrower than w, the right and bottom checks run last and win.
     */
    private RectF clampRect(int w, int h, RectF viewRect, RectF borderRect) {
        if (viewRect == null || borderRect == null) {
            return null;
        }
        // Each check uses <= or >=, so a rect already touching an edge is reset to that edge with
        // the same result.
        if (viewRect.left <= borderRect.left) {
            viewRect.left = borderRect.left;
            viewRect.right = viewRect.left + w;
        }
        if (viewRect.top <= borderRect.top) {
            viewRect.top = borderRect.top;
            viewRect.bottom = viewRect.top + h;
        }
        if (viewRect.right >= borderRect.right) {
            viewRect.right = borderRect.right;
            viewRect.left = viewRect.right - w;
        }
        if (viewRect.bottom >= borderRect.bottom) {
            viewRect.bottom = borderRect.bottom;
            viewRect.top = viewRect.bottom - h;
        }
        return viewRect;
    }

    /**
     * Translates the gesture into listener calls. DOWN fixes mouseAction for the whole gesture,
     * MOVE reports positions or steers scrolling, and UP or CANCEL reports release and restores
     * the idle images.
     */
    private void handleMouseAction(MotionEvent event, int action, float px, float py, ImageView mouseButtonView) {

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scrolling) {
                    // px and py are relative to this view but are classified against
                    // buttonLayout's width and height as if the pad began at the view's origin.
                    mouseAction = getMouseActionForPoint(px, py);
                    updateButtonImages(mouseButtonView, mouseAction, scrolling);

                    // The images are updated before scrolling is set, because updateButtonImages
                    // ignores every action while scrolling is true; this order is what shows the
                    // scroll icon.
                    if (!scrolling && mouseAction == MOUSE_SCROLL) {
                        scrolling = true;
                        // Lifts the view by half the scroll icon's height, not above 0. Release
                        // adds back the amount actually lifted.
                        float y = getY() - mouseScrollView.getHeight() / 2;
                        float liftedY = y < 0 ? 0 : y;
                        scrollLift = getY() - liftedY;
                        setY(liftedY);
                        startScroll(px, py);
                    }

                    // The scroll action is excluded here because scrolling was just set, so a
                    // scroll gesture never sends onMouseDown, onMouseMove or onMouseUp.
                    if (mouseAction != MOUSE_NONE && !scrolling) {
                        float left = viewRect.left - borderRect.left;
                        float top = viewRect.top - borderRect.top;
                        actionListener.onMouseDown(mouseAction, left, top);
                    }
                    AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect mMouseAction= " + mouseAction + " x:" + px + " py:" + py);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    // Coordinates are the pad's top-left relative to the border; for example,
                    // viewRect.left=250 with border.left=50 reports x=200.
                    if (mouseAction != MOUSE_NONE) {
                        float left = viewRect.left - borderRect.left;
                        float top = viewRect.top - borderRect.top;
                        actionListener.onMouseMove(mouseAction, left, top);
                    }

                    // Every non-scroll action also gets the full rect, shifted into
                    // border-relative coordinates.
                    if ((mouseAction == MOUSE_MOVE || mouseAction == MOUSE_LEFT || mouseAction == MOUSE_RIGHT || mouseAction == MOUSE_MIDDLE) && actionListener != null) {
                        RectF rect = ImageMatrixUtils.copyRect(viewRect);
                        rect.offset(-borderRect.left, -borderRect.top);
                        actionListener.onRectChanged(rect);
                    }
                } else {
                    // Scroll mode passes both the view-local point, for direction and icon, and
                    // the raw point, for edge checks.
                    handleScrollDrag(px, py, event.getRawX(), event.getRawY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP, so an interrupted gesture still sends onMouseUp or ends
            // scrolling.
            case MotionEvent.ACTION_UP: {
                if (!scrolling) {
                    if (mouseAction != MOUSE_NONE) {
                        float left = viewRect.left - borderRect.left;
                        float top = viewRect.top - borderRect.top;
                        actionListener.onMouseUp(mouseAction, left, top);
                    }
                } else {
                    // scrolling is cleared before the reset of mouseAction below, so
                    // updateButtonImages can restore the idle pad. stopScroll resets the
                    // direction, and later posted velocity callbacks then match no branch.
                    scrolling = false;
                    stopScroll();
                    float y = getY() + scrollLift;
                    setY(y);
                }

                // With mouseAction at MOUSE_NONE and scrolling false, the button, arrow and close
                // views reappear and the scroll icon is hidden.
                mouseAction = MOUSE_NONE;
                updateButtonImages(mouseButtonView, mouseAction, scrolling);
                break;
            }
        }
    }


    /**
     * Classifies each step longer than 15 px by its dominant axis and locks scrollDirection once
     * one direction builds up more than 30 px. It then picks the icon from the finger's side of
     * the scroll centre.
     */
    private void updateScrollDirection(float px, float py) {
        float xDis = px - lastScrollX;
        float yDis = py - lastScrollY;
        float distance = (float) Math.hypot(xDis, yDis);

        // Smaller moves are ignored without advancing the baseline, so slow drags add up until
        // they pass the threshold.
        if (distance > 15) {
            lastScrollX = px;
            lastScrollY = py;
            int direction;
            if (Math.abs(yDis) > Math.abs(xDis)) {
                if (yDis > 0) {
                    direction = MOUSE_SCROLL;
                } else {
                    direction = MOUSE_RIGHT;
                }
            } else {
                if (xDis > 0) {
                    direction = MOUSE_MIDDLE;
                } else {
                    direction = MOUSE_LEFT;
                }
            }

            // Example: from (100,100), moves to (104,120), (105,140) and (106,160) are each
            // downward. The first only switches direction with the distance at 0, the second
            // brings it to 20, and the third to 40, which locks MOUSE_SCROLL.
            if (lastScrollDirection != direction) {
                //只计算连续方向
                lastScrollDirection = direction;
                scrollDistance = 0;
            } else {
                if (lastScrollDirection == MOUSE_RIGHT || lastScrollDirection == MOUSE_SCROLL) {
                    scrollDistance = scrollDistance + Math.abs(yDis);
                } else if (lastScrollDirection == MOUSE_LEFT || lastScrollDirection == MOUSE_MIDDLE) {
                    scrollDistance = scrollDistance + Math.abs(xDis);
                }
                if (scrollDistance > 30) {//滑动超过阈值才记录方向
                    if (scrollDirection != lastScrollDirection) {
                        scrollDirection = lastScrollDirection;
                    }
                }
            }
        }

        // The icon shows which side of the scroll centre the finger is on along the locked axis,
        // not the direction of the last step. It stays unchanged until a direction is locked.
        int newIconRes = scrollIconRes;

        if (scrollDirection == MOUSE_RIGHT || scrollDirection == MOUSE_SCROLL) {
            if (py > scrollCenterY) {
                newIconRes = R.drawable.mouse_button_scroll_down;
            } else {
                newIconRes = R.drawable.mouse_button_scroll_up;
            }
        } else if (scrollDirection == MOUSE_MIDDLE || scrollDirection == MOUSE_LEFT) {
            if (px > scrollCenterX) {
                newIconRes = R.drawable.mouse_button_scroll_right;
            } else {
                newIconRes = R.drawable.mouse_button_scroll_left;
            }
        }


        // onScrollUpdate fires only when the icon actually changes, not on every move.
        if (newIconRes != scrollIconRes) {
            mouseScrollView.setImageResource(newIconRes);
            scrollIconRes = newIconRes;
            actionListener.onScrollUpdate();
        }

    }

    /**
     * Resets all direction state, marks scrolling active, starts the velocity tracker at the touch
     * point and notifies the listener before recording the baseline and centre.
     */
    private void startScroll(float px, float py) {
        scrollDistance = 0;
        lastScrollDirection = 0;
        scrollDirection = 0;
        scrollIconRes = R.drawable.mouse_button_scroll_empty;
        scrollActive = true;
        scrollStartTime = System.currentTimeMillis();

        scrollGesture.startTracking(px, py);
        actionListener.onScrollStart();

        lastScrollX = px;
        lastScrollY = py;

        // The centre of the scroll layout, measured from layout offsets; updateScrollDirection
        // compares touch points against it to choose up, down, left or right arrows.
        scrollCenterX = rootView.getLeft() + mouseScrollLayout.getLeft() + mouseScrollLayout.getWidth() / 2;
        scrollCenterY = rootView.getTop() + mouseScrollLayout.getTop() + mouseScrollLayout.getHeight() / 2;
    }

    /**
     * dx and dy carry the raw screen coordinates of the touch, not deltas; checkScrollEdge needs
     * screen positions.
     */
    private void handleScrollDrag(float px, float py, float dx, float dy) {
        updateScrollDirection(px, py);
        scrollGesture.addSample(px, py);
        checkScrollEdge(dx, dy);
    }

    // Keeps scrolling while the finger is held near a screen edge
    private void checkScrollEdge(float px, float py) {
        // Each move event inside 100 px of the top or bottom posts one unit step. The sign comes
        // from the locked direction: -1 for upward and +1 for downward, whichever edge is near.
        if (py < 100 || py > screenHeight - 100) {
            mouseScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollDirection == MOUSE_RIGHT) {
                        actionListener.onScrollVertical(-1);
                    } else if (scrollDirection == MOUSE_SCROLL) {
                        actionListener.onScrollVertical(1);
                    }
                }
            });
        }

        // The horizontal band is 400 px wide; leftward sends +1 and rightward sends -1.
        if (px < 400 || px > screenWidth - 400) {
            mouseScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollDirection == MOUSE_LEFT) {
                        actionListener.onScrollHorizontal(1);
                    } else if (scrollDirection == MOUSE_MIDDLE) {
                        actionListener.onScrollHorizontal(-1);
                    }
                }
            });
        }
    }

    /**
     * Ends the scroll session: clears the direction, shows the empty icon, stops the tracker and
     * sends onScrollEnd.
     */
    private void stopScroll() {
        scrollActive = false;
        scrollDistance = 0;

        lastScrollDirection = 0;
        scrollDirection = 0;
        scrollIconRes = R.drawable.mouse_button_scroll_empty;
        mouseScrollView.setImageResource(scrollIconRes);

        scrollGesture.onScrollEnd();
        actionListener.onScrollEnd();

    }


    /**
     * Named zones of the pad; each point classifier maps them to actions in its own way.
     */
    enum Area {
        empty, up, down, middle, left, right
    }

    /**
     * Splits view v into four zones. The middle is a column of width midViewWidth centred in the
     * top half. Left and right fill the rest of the top half, each widened by 10 px outside v.
     * Down is the whole bottom half.
     */
    private void initAreaRects(View v) {
        float midViewW = midViewWidth;
        float midViewH = midViewHeight;
        float w = v.getWidth();
        float h = v.getHeight();
        float midLeft = v.getLeft() + w / 2 - midViewW / 2;

        float midRight = midLeft + midViewW;
        float midTop = v.getTop();

        // The extra 10 px lets touches just outside v's edge still count as left or right when the
        // point is tested against these zones.
        RectF left = new RectF(v.getLeft() - 10, v.getTop() - 10, midLeft, v.getTop() + h / 2);
        RectF right = new RectF(midRight, v.getTop(), v.getRight() + 10, v.getTop() + h / 2 + 10);

        RectF down = new RectF(v.getLeft(), v.getTop() + h / 2, v.getRight(), v.getBottom());

        RectF middle = new RectF(midLeft, midTop, midRight, midTop + h / 2);
        leftRect = left;
        rightRect = right;
        midRect = middle;
        downRect = down;

        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect midViewW=" + midViewW
                + " midViewH=" + midViewH + " w=" + v.getWidth()
                + " h=" + v.getHeight());
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect view left=" + v.getLeft()
                + " right=" + v.getRight() + " top=" + v.getTop()
                + " bottom=" + v.getBottom()
                + " x:" + v.getX() + " y:" + v.getY());
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect midRect left=" + middle.left
                + " right=" + middle.right + " top=" + middle.top
                + " bottom=" + middle.bottom);
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect leftRect left=" + left.left
                + " right=" + left.right + " top=" + left.top
                + " bottom=" + left.bottom);
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect rightRect left=" + right.left
                + " right=" + right.right + " top=" + right.top
                + " bottom=" + right.bottom);


        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:initViewRect downRect left=" + down.left
                + " right=" + down.right + " top=" + down.top
                + " bottom=" + down.bottom);
    }

    /**
     * Only points inside mouseButtonView's bounds are classified. It needs initAreaRects to have
     * filled the four zones first. The middle zone is tested first, so it wins where zones
     * overlap.
     */
    private Area getAreaAt(float px, float py) {
        RectF dest = new RectF(mouseButtonView.getLeft(), mouseButtonView.getTop(), mouseButtonView.getRight(), mouseButtonView.getBottom());

        if (containsPoint(px, py, dest)) {
            if (containsPoint(px, py, midRect)) {
                return Area.middle;

            } else if (containsPoint(px, py, leftRect)) {
                return Area.left;

            } else if (containsPoint(px, py, rightRect)) {
                return Area.right;

            } else if (containsPoint(px, py, downRect)) {
                return Area.down;

            }
        }

        return Area.empty;
    }

    /**
     * Maps the zone-rect layout to actions. It differs from getMouseActionForPoint: here middle
     * means scroll and down means move.
     */
    private int getMouseActionAt(float px, float py) {
        Area area = getAreaAt(px, py);
        if (area == Area.left) {
            return MOUSE_LEFT;
        } else if (area == Area.right) {
            return MOUSE_RIGHT;
        } else if (area == Area.up) {
            return MOUSE_NONE;
        } else if (area == Area.down) {
            return MOUSE_MOVE;
        } else if (area == Area.middle) {
            return MOUSE_SCROLL;
        } else {
            return MOUSE_NONE;
        }
    }

    /**
     * Strict comparisons leave points on any edge outside the rect.
     */
    private boolean containsPoint(float px, float py, RectF rect) {
        if (px > rect.left && px < rect.right && py > rect.top && py < rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Used on touch-down. The centre box means move, the top wedge scroll, the bottom wedge middle
     * button, and the side wedges left and right.
     */
    private int getMouseActionForPoint(float px, float py) {
        Area area = getAreaForPoint(buttonLayout.getWidth(), buttonLayout.getHeight(), px, py);
        if (area == Area.left) {
            return MOUSE_LEFT;
        } else if (area == Area.right) {
            return MOUSE_RIGHT;
        } else if (area == Area.up) {
            return MOUSE_SCROLL;
        } else if (area == Area.down) {
            return MOUSE_MIDDLE;
        } else if (area == Area.middle) {
            return MOUSE_MOVE;
        } else {
            return MOUSE_NONE;
        }
    }

    /**
     * Checks the centre third box first, then splits each quadrant along a diagonal. On a square
     * pad these are the two main diagonals. For example, with 300x300, (120,40) is up and (40,120)
     * is left.
     */
    private static Area getAreaForPoint(int width, int height, float px, float py) {
        float x1 = width / 2f;
        float y1 = height / 2f;

        float cx = width / 3f;
        float cy = height / 3f;

        // The box spans the middle third on both axes; with 300x300 that is (100..200, 100..200),
        // exclusive.
        if (px > cx && px < cx + cx && py > cy && py < cy + cy) {
            return Area.middle;
        } else if (px < x1 && py < y1) {
            // In the top-left quadrant, a point above the line px = py is up and a point below it
            // is left.
            if (px > py) {
                return Area.up;
            } else {
                return Area.left;
            }

        } else if (px > x1 && py < y1) {
            if (width - px > py) {
                return Area.up;
            } else {
                return Area.right;
            }

        } else if (px < x1 && py > y1) {
            if (px > height - py) {
                return Area.down;
            } else {
                return Area.left;
            }

        } else if (px > x1 && py > y1) {
            // Offsets from the centre put the split of the bottom-right quadrant on the diagonal
            // through the centre.
            if ((px - x1) > (py - y1)) {
                return Area.right;
            } else {
                return Area.down;
            }
        }

        // Only points exactly on the centre lines outside the middle box reach here, for example
        // (150,250) on a 300x300 pad; they give MOUSE_NONE.
        return Area.empty;
    }


    /**
     * Sets the button, arrow, close and scroll icons for an action. Every case does nothing while
     * scrolling is true, so callers must pass scrolling as false to change images.
     */
    private void updateButtonImages(ImageView mouseButtonView, int mouseAction, boolean scrolling) {
        switch (mouseAction) {
            case MOUSE_NONE:
                if (!scrolling) {
                    mouseButtonView.setVisibility(VISIBLE);
                    mouseButtonView.setImageResource(R.drawable.mouse_button_empty);


                    mouseArrowView.setImageResource(cursorIconRes);
                    mouseArrowView.setVisibility(VISIBLE);

                    mouseCloseView.setVisibility(VISIBLE);

                    mouseScrollView.setVisibility(INVISIBLE);
                }
                break;
            case MOUSE_MOVE:
                if (!scrolling) {
                    mouseArrowView.setImageResource(cursorIconRes);
                    mouseArrowView.setVisibility(VISIBLE);

                    mouseButtonView.setImageResource(R.drawable.mouse_button_move);
                }
                break;
            case MOUSE_LEFT:
                if (!scrolling) {

                    // The pressed arrow replaces only the default cursor; a custom cursor from
                    // setCursorType stays shown while a button is held.
                    if (cursorIconRes == R.drawable.mouse_arrow_bg) {
                        mouseArrowView.setImageResource(R.drawable.mouse_arrow_press);
                    } else {
                        mouseArrowView.setImageResource(cursorIconRes);
                    }

                    mouseButtonView.setImageResource(R.drawable.mouse_button_left);
                }
                break;
            case MOUSE_RIGHT:
                if (!scrolling) {
                    if (cursorIconRes == R.drawable.mouse_arrow_bg) {
                        mouseArrowView.setImageResource(R.drawable.mouse_arrow_press);
                    } else {
                        mouseArrowView.setImageResource(cursorIconRes);
                    }
                    mouseButtonView.setImageResource(R.drawable.mouse_button_right);
                }
                break;
            case MOUSE_MIDDLE:
                if (!scrolling) {
                    if (cursorIconRes == R.drawable.mouse_arrow_bg) {
                        mouseArrowView.setImageResource(R.drawable.mouse_arrow_press);
                    } else {
                        mouseArrowView.setImageResource(cursorIconRes);
                    }

                    mouseButtonView.setImageResource(R.drawable.mouse_button_middle);
                }
                break;
            // Scroll mode hides the pad, arrow and close button so that only the scroll icon is
            // visible.
            case MOUSE_SCROLL:
                if (!scrolling) {
                    mouseButtonView.setVisibility(INVISIBLE);
                    mouseButtonView.setImageResource(R.drawable.mouse_button_empty);


                    mouseArrowView.setImageResource(cursorIconRes);
                    mouseArrowView.setVisibility(INVISIBLE);

                    mouseCloseView.setVisibility(INVISIBLE);

                    mouseScrollView.setVisibility(VISIBLE);

                }
                break;

            default:
                break;
        }
    }

    /**
     * Redraws the current state only when the resource differs, so repeated identical cursor types
     * cost nothing.
     */
    public void setCursorType(int cursorType) {
        int resRes = getCursorResource(cursorType);
        if (resRes != cursorIconRes) {
            cursorIconRes = resRes;
            updateButtonImages(mouseButtonView, mouseAction, scrolling);
        }
    }

    /**
     * Only the four listed codes have their own drawables; any other value gives the default
     * arrow.
     */
    public static int getCursorResource(int cursorType) {
        switch (cursorType) {
            case 130:
                return R.drawable.mouse_arrow_nwse;
            case 131:
                return R.drawable.mouse_arrow_nesw;
            case 132:
                return R.drawable.mouse_arrow_we;
            case 133:
                return R.drawable.mouse_arrow_ns;
        }

        return R.drawable.mouse_arrow_bg;
    }


    /**
     * 鼠标操作监听
     */
    public interface MouseActionListener {
        /**
         * x and y are the pad's top-left relative to the border rectangle, and action is one of
         * the MOUSE_ codes.
         */
        void onMouseDown(int action, float x, float y);

        void onMouseMove(int action, float x, float y);

        void onMouseUp(int action, float x, float y);

        void onScrollHorizontal(float x);//水平滑动

        void onScrollVertical(float y);//垂直滑动

        void onScrollStart();

        void onScrollUpdate();

        void onScrollEnd();

        /**
         * The rect is the pad's bounds in border-relative coordinates, sent on every move for any
         * action except scroll.
         */
        void onRectChanged(RectF host);

        /**
         * Receives the showMenu flag passed to setActionListener.
         */
        void onCloseClicked(boolean showMenu);
    }

}
