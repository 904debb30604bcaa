/*
 * A draggable on-screen mouse pad: dragging it moves it inside a border rectangle, and the zone
 * first touched on its button image acts as a mouse button or, for the top zone, as a scroll
 * wheel. onTouchEvent passes each event to handleDragTouch first, which updates floatRect and the
 * view position, and then to handleMouseAction, which reads that same floatRect to report press,
 * move and release positions relative to the border's top-left corner. setParentBorder and
 * setListener must be called before the first touch, because the touch path reads borderRect, and
 * handleMouseAction calls the listener, without null checks. setCursorType swaps the arrow
 * drawable and redraws the current button state.
 */
package com.prinono.cloud.core.control.keyboard;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinono.cloud.core.log.AppLog;
import com.ld.playstream.R;
import app.graphics.ImageMatrixUtils;

public class DragFloatMouseView2 extends FrameLayout {
    /**
     * Zone codes returned by computeZone; the same values are passed to the listener as the button
     * identifiers.
     */
    public static final int ZONE_NONE = 0;
    public static final int ZONE_TOP = 1;
    public static final int ZONE_BOTTOM = 2;
    public static final int ZONE_LEFT = 3;
    public static final int ZONE_RIGHT = 4;
    public static final int ZONE_MIDDLE = 5;

    private View mouseLayoutView;
    /**
     * The pad's bounds in parent coordinates, rebuilt on every DOWN and MOVE; listener positions
     * are this rectangle's left and top minus borderRect's left and top.
     */
    private RectF floatRect = new RectF();
    private RectF borderRect;
    private int parentOffsetX;
    private int parentOffsetY;
    /**
     * Raw screen coordinates of the previous touch event, so each MOVE shifts the pad by only the
     * finger's delta since the last event.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Zone under the finger at ACTION_DOWN, kept for the whole gesture and reset to ZONE_NONE on
     * UP, CANCEL or hideView.
     */
    private int currentButton = ZONE_NONE;
    private MouseDragListener listener;
    private boolean mouseEnabled;
    /**
     * True from a press that lands on the top zone until that gesture's UP or CANCEL; while set,
     * button callbacks are replaced by scroll callbacks and dragging is suppressed unless the zone
     * is the middle one.
     */
    private boolean scrolling;
    private ImageView cursorView;
    private View spareView;
    private ImageView pointerView;
    private ImageView wheelIcon;
    /**
     * Drawable for the cursor arrow; only the default arrow has a pressed variant, used for the
     * left and right zones.
     */
    private int cursorResId = R.drawable.mouse_arrow_bg;

    public DragFloatMouseView2(Context context) {
        super(context);
        initView(context);
    }

    public DragFloatMouseView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragFloatMouseView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so
        // mouseLayoutView's width and height are the pad's own size.
        mouseLayoutView = View.inflate(context, R.layout.pop_action_mouse_win, this);
        cursorView = mouseLayoutView.findViewById(R.id.mouse_button_view);
        wheelIcon = mouseLayoutView.findViewById(R.id.mouse_arrow_view);
    }

    /**
     * borderRect is kept by reference, not copied, so later changes the caller makes to it affect
     * clamping.
     */
    public void setParentBorder(RectF border, int offsetX, int offsetY) {
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:resetParentBorder  borderRect left=" + border.left + " top=" + border.top + " right=" + border.right + " bottom=" + border.bottom);
        parentOffsetX = offsetX;
        parentOffsetY = offsetY;
        borderRect = border;
    }

    public void showAt(int x, int y) {
        AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:showView, x=" + x + " y=" + y);
        setX(x);
        setY(y);
        setVisibility(View.VISIBLE);
    }

    /**
     * If a button is still held when the pad is hidden, a release is sent at the current position
     * so the receiving side does not keep the button down; during scrolling no release is sent.
     */
    public void hideView() {
        setVisibility(View.GONE);
        if (!scrolling && currentButton != ZONE_NONE) {
            listener.onButtonReleased(currentButton, floatRect.left - borderRect.left, floatRect.top - borderRect.top);
        }
        currentButton = ZONE_NONE;
    }

    public void setListener(MouseDragListener l, boolean enabled) {
        this.listener = l;
        mouseEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag handling must run first: on DOWN it refreshes floatRect from the current position,
        // and handleMouseAction reads that rectangle for the press coordinates.
        handleDragTouch(event);
        handleMouseAction(event, event.getAction(), event.getX(), event.getY(), cursorView);
        return true;
    }

    private boolean handleDragTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                floatRect.left = getX();
                floatRect.top = getY();
                floatRect.right = floatRect.left + mouseLayoutView.getWidth();
                floatRect.bottom = floatRect.top + mouseLayoutView.getHeight();
                // clampRect changes the rectangle in place and returns it, or returns null when
                // borderRect is null, which would break every later use of floatRect.
                floatRect = clampRect(mouseLayoutView, floatRect, borderRect);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Scrolling pins the pad in place so the finger can hold the wheel zone, except
                // when the held zone is the middle one.
                if (!scrolling || currentButton == ZONE_MIDDLE) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // New left is the current X plus the raw delta: with getX() 100, lastRawX 500
                    // and rawX 520, left becomes 120 before clamping.
                    floatRect.left = getX() + rawX - lastRawX;
                    floatRect.top = getY() + rawY - lastRawY;
                    floatRect.right = floatRect.left + mouseLayoutView.getWidth();
                    floatRect.bottom = floatRect.top + mouseLayoutView.getHeight();
                    floatRect = clampRect(mouseLayoutView, floatRect, borderRect);
                    setX(floatRect.left);
                    setY(floatRect.top);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    if (listener != null) {
                        // A copy is shifted into border-relative coordinates, so the listener
                        // cannot change floatRect; with border left 40 and pad left 120 it
                        // receives left 80.
                        RectF drawRect = ImageMatrixUtils.copyRect(floatRect);
                        drawRect.offset(-borderRect.left, -borderRect.top);
                        listener.onRectChanged(drawRect);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                AppLog.info("Preview--WindowsKeyboard DragFloatMouseView:onTouchDragFloat ACTION_UP mouse=" + currentButton + " getRawX=" + lastRawX + " getRawY=" + lastRawY + " getX=" + event.getX() + " getY=" + event.getY());
                break;
        }
        return true;
    }

    /**
     * Pulls the rectangle back inside the border while keeping the view's size, clamping left
     * before right and top before bottom. With border 0..1000 and width 100, left -20 becomes
     * 0..100 and left 950 becomes 900..1000; if the view is wider than the border, the right edge
     * wins.
     */
    private static RectF clampRect(View v, RectF rect, RectF border) {
        if (v == null || rect == null || border == null) {
            return null;
        }
        if (rect.left <= border.left) {
            rect.left = border.left;
            rect.right = rect.left + v.getWidth();
        }
        if (rect.right >= border.right) {
            rect.right = border.right;
            rect.left = rect.right - v.getWidth();
        }
        if (rect.top <= border.top) {
            rect.top = border.top;
            rect.bottom = rect.top + v.getHeight();
        }
        if (rect.bottom >= border.bottom) {
            rect.bottom = border.bottom;
            rect.top = rect.bottom - v.getHeight();
        }
        return rect;
    }

    /**
     * Same clamping as clampRect, but returns true only when the right or bottom edge had to be
     * pulled in; left or top clamping alone returns false.
     */
    private static boolean clampRectHit(View v, RectF rect, RectF border) {
        if (v == null || rect == null || border == null) {
            return false;
        }
        boolean clampedRight = false;
        boolean clampedBottom = false;
        if (rect.left <= border.left) {
            rect.left = border.left;
            rect.right = rect.left + v.getWidth();
        }
        if (rect.right >= border.right) {
            rect.right = border.right;
            rect.left = rect.right - v.getWidth();
            clampedRight = true;
        }
        if (rect.top <= border.top) {
            rect.top = border.top;
            rect.bottom = rect.top + v.getHeight();
        }
        if (rect.bottom >= border.bottom) {
            rect.bottom = border.bottom;
            rect.top = rect.bottom - v.getHeight();
            clampedBottom = true;
        }
        return clampedRight || clampedBottom;
    }

    private void handleMouseAction(MotionEvent event, int action, float x, float y, ImageView view) {
        if (action == MotionEvent.ACTION_DOWN) {
            currentButton = getZoneAt(view, x, y);
            // A press on the top zone while idle enters scroll mode and first sends a press for
            // the top zone at 0,0; the check below then sees scrolling true and scrolls instead of
            // sending a second press with real coordinates.
            if (!scrolling && currentButton == ZONE_TOP) {
                scrolling = true;
                listener.onButtonPressed(currentButton, 0, 0);
            }
            updateCursorImage(view, currentButton, scrolling);
            if (currentButton != ZONE_NONE) {
                if (!scrolling) {
                    float renderX = floatRect.left - borderRect.left;
                    float renderY = floatRect.top - borderRect.top;
                    listener.onButtonPressed(currentButton, renderX, renderY);
                } else {
                    // Each wheel press scrolls one step of 2.0; for the top zone that is
                    // scrollVertical(2.0).
                    scrollWheel(2.0F);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!scrolling && currentButton != ZONE_NONE) {
                float renderX = floatRect.left - borderRect.left;
                float renderY = floatRect.top - borderRect.top;
                listener.onButtonMoved(currentButton, renderX, renderY);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The release branch ends scroll mode, so scrolling never carries over into the next
            // gesture once UP or CANCEL arrives.
            if (!scrolling) {
                if (currentButton != ZONE_NONE) {
                    float renderX = floatRect.left - borderRect.left;
                    float renderY = floatRect.top - borderRect.top;
                    listener.onButtonReleased(currentButton, renderX, renderY);
                }
            } else {
                listener.onScrollEnd();
                scrolling = false;
            }
            currentButton = ZONE_NONE;
            // Redrawing with ZONE_NONE after the reset restores the idle images: empty button and
            // the visible arrow.
            updateCursorImage(view, currentButton, scrolling);
        }
    }

    /**
     * Top and left send a positive amount, bottom and right a negative one; middle and no zone
     * send nothing, and the call does nothing outside scroll mode.
     */
    private void scrollWheel(float repeat) {
        if (!scrolling) {
            return;
        }
        switch (currentButton) {
            case ZONE_TOP:
                listener.scrollVertical(repeat);
                break;
            case ZONE_BOTTOM:
                listener.scrollVertical(-repeat);
                break;
            case ZONE_LEFT:
                listener.scrollHorizontal(repeat);
                break;
            case ZONE_RIGHT:
                listener.scrollHorizontal(-repeat);
                break;
        }
    }

    /**
     * x and y are the event's coordinates within this pad, compared against the button image's
     * size.
     */
    private int getZoneAt(ImageView view, float x, float y) {
        return computeZone(view.getWidth(), view.getHeight(), x, y);
    }

    /**
     * The button image shows the held zone, or its scroll variant while scrolling; the arrow icon
     * is hidden for the top zone and during scrolling, and shown with the current cursor
     * otherwise. In the left and right branches the arrow icon's visibility is left as it was.
     */
    private void updateCursorImage(ImageView view, int zone, boolean scrolling) {
        switch (zone) {
            case ZONE_NONE:
                if (!scrolling) {
                    view.setImageResource(R.drawable.mouse_button_empty);
                    wheelIcon.setImageResource(cursorResId);
                    wheelIcon.setVisibility(View.VISIBLE);
                } else {
                    view.setImageResource(R.drawable.mouse_scroll_empty);
                    wheelIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case ZONE_TOP:
                if (scrolling) {
                    wheelIcon.setVisibility(View.INVISIBLE);
                    view.setImageResource(R.drawable.mouse_scroll_up);
                } else {
                    view.setImageResource(R.drawable.mouse_scroll_empty);
                    wheelIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case ZONE_BOTTOM:
                if (scrolling) {
                    wheelIcon.setVisibility(View.INVISIBLE);
                    view.setImageResource(R.drawable.mouse_scroll_down);
                } else {
                    view.setImageResource(R.drawable.mouse_button_down);
                    wheelIcon.setImageResource(cursorResId);
                    wheelIcon.setVisibility(View.VISIBLE);
                }
                break;
            case ZONE_LEFT:
                if (scrolling) {
                    view.setImageResource(R.drawable.mouse_scroll_left);
                } else {
                    if (cursorResId == R.drawable.mouse_arrow_bg) {
                        wheelIcon.setImageResource(R.drawable.mouse_arrow_press);
                    } else {
                        wheelIcon.setImageResource(cursorResId);
                    }
                    view.setImageResource(R.drawable.mouse_button_left);
                }
                break;
            case ZONE_RIGHT:
                if (scrolling) {
                    view.setImageResource(R.drawable.mouse_scroll_right);
                } else {
                    if (cursorResId == R.drawable.mouse_arrow_bg) {
                        wheelIcon.setImageResource(R.drawable.mouse_arrow_press);
                    } else {
                        wheelIcon.setImageResource(cursorResId);
                    }
                    view.setImageResource(R.drawable.mouse_button_right);
                }
                break;
            case ZONE_MIDDLE:
                if (scrolling) {
                    wheelIcon.setVisibility(View.INVISIBLE);
                    view.setImageResource(R.drawable.mouse_scroll_middle);
                } else {
                    wheelIcon.setImageResource(cursorResId);
                    wheelIcon.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.mouse_button_middle);
                }
                break;
        }
    }

    /**
     * The images are redrawn only when the mapped drawable differs, using the current zone and
     * scroll state so a held button keeps its pressed look.
     */
    public void setCursorType(int cursorType) {
        int bitmap = cursorDrawableFor(cursorType);
        if (bitmap != cursorResId) {
            AppLog.info("Preview--WindowsKeyboard setCursorType cursorBitmap=" + bitmap + " mCursorBitmap=" + cursorResId);
            cursorResId = bitmap;
            updateCursorImage(cursorView, currentButton, scrolling);
        }
    }

    // Maps a remote cursor type code to its drawable; unknown codes fall back to the plain arrow.
    private static int cursorDrawableFor(int cursorType) {
        switch (cursorType) {
            case 130:
                return R.drawable.mouse_arrow_nwse;
            case 131:
                return R.drawable.mouse_arrow_nesw;
            case 132:
                return R.drawable.mouse_arrow_we;
            case 133:
                return R.drawable.mouse_arrow_ns;
            default:
                return R.drawable.mouse_arrow_bg;
        }
    }

    // Splits the view into a middle third and four triangular zones along the diagonals.
    private static int computeZone(int width, int height, float x, float y) {
        // Example with a 90 by 90 view: thirds are 30 and halves 45, so (40,40) is middle, (20,10)
        // is top, (10,20) is left, (20,80) is bottom and (80,60) is right.
        float halfW = width / 2f;
        float halfH = height / 2f;
        float thirdW = width / 3f;
        float thirdH = height / 3f;
        if (x > thirdW && x < thirdW + thirdW && y > thirdH && y < thirdH + thirdH) {
            return ZONE_MIDDLE;
        }
        if (x < halfW && y < halfH) {
            return (x > y) ? ZONE_TOP : ZONE_LEFT;
        }
        if (x > halfW && y < halfH) {
            return (width - x > y) ? ZONE_TOP : ZONE_RIGHT;
        }
        if (x < halfW && y > halfH) {
            return (x > height - y) ? ZONE_BOTTOM : ZONE_LEFT;
        }
        // This quadrant compares offsets from the centre instead of from a corner; points lying
        // exactly on the half lines, outside the middle square, fall through to ZONE_NONE.
        if (x > halfW && y > halfH) {
            return (x - halfW > y - halfH) ? ZONE_RIGHT : ZONE_BOTTOM;
        }
        return ZONE_NONE;
    }

    /**
     * Positions passed by this pad are relative to the border's top-left corner, and button values
     * are the ZONE constants.
     */
    public interface MouseDragListener {
        void onRectChanged(RectF rect);

        void onButtonPressed(int button, float x, float y);

        void onButtonMoved(int button, float x, float y);

        void onButtonReleased(int button, float x, float y);

        void scrollVertical(float amount);

        void scrollHorizontal(float amount);

        void onScrollEnd();

        void onMouseMoved(float x, float y);

        void onScrollModeChanged(boolean enabled);
    }
}
