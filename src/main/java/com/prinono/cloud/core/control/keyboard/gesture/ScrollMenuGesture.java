/*
 * Turns single-finger touches on a strip of hint views into menu actions for a ScrollMenuListener.
 * attach installs one touch listener on gestureHintUp, which feeds every event to a
 * TouchGestureDetector and resets all state on finger lift; the detector's scroll, tap, double-tap
 * and long-press callbacks run the logic here. A touch point maps to an UP, MID or DOWN band of
 * the strip, and taps, double taps and long presses send that band's integer code through
 * onMenuTriggered. A scroll is classified once per gesture by getScrollType: a fast rightward
 * swipe steps a sliding tip and reports onSwipeMenuSelected on finish, while a vertical fling
 * shows a draggable hint that streams velocities and then decays them to zero. scrollMenu,
 * scrollStatus and horizontalMenuShown are shared by these paths, and attach must run before any
 * method that touches viewHolder.
 */
package com.prinono.cloud.core.control.keyboard.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.log.AppLog;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollMenuGesture {
    private int screenWidth;
    private int screenHeight;
    /**
     * Code chosen for the current scroll, 0 until getScrollType classifies it; once it is nonzero,
     * onScrollChange stops re-classifying for the rest of the gesture. It is reset to 0 at each
     * one-finger scroll begin and by resetHorizontalMenu.
     */
    private int scrollMenu = 0;
    /**
     * Phase of the current display sequence: 1 start, 2 moving, 3 stop, matching the STATE_*
     * values but written as literals. showVerticalMenu and updateScrollAnimation each advance it
     * through 1, 2 and 3, and hideHorizontalMenu puts it back to 1.
     */
    private int scrollStatus = 1;
    private int gestureState = 0;
    private static final String TAG = "ScrollMenuGesture";
    private TouchGestureDetector touchDetector;
    /**
     * Last horizontal offset posted from the fling tracker; when a vertical swipe ends,
     * animateScrollEnd starts its decay from this value.
     */
    private float scrollVelocity;
    private GestureHintViews viewHolder;
    private ScrollVelocityTracker flingHelper = new ScrollVelocityTracker();
    private SwipeEvent touchEvent;

    private int downMenuCode = 0;

    /**
     * View highlight last shown by highlightMenu, kept so that resetHighlight hides exactly that
     * view. It starts as null, which resetHighlight handles like NONE: no branch matches and it is
     * set to NONE.
     */
    private Menu currentMenu;

    /**
     * Region last reported to the listener as highlighted; every path that clears it sends
     * onMenuHighlight(menu, false) first, so each highlight reported as pressed is later reported
     * as released.
     */
    private Menu pressedMenu = Menu.NONE;
    /**
     * While true, onDown, long press, tap and double tap ignore input and ACTION_DOWN shows no
     * highlight. Only the third step of updateScrollAnimation sets it; hideHorizontalMenu and
     * resetHorizontalMenu clear it.
     */
    private boolean horizontalMenuShown;
    private ScrollMenuListener listener;
    /**
     * When true, the MID band gets no slide-out in resetHorizontalMenu and no icon or background
     * in updateScrollAnimation.
     */
    private boolean midMenuHidden = false;

    public void setMenuListener(ScrollMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the views and screen size, then wires the fling tracker, the detector callbacks and
     * the touch listener on gestureHintUp. cancel and the public menu methods dereference
     * viewHolder, so they need this to have run first. A second call replaces the detector and the
     * touch listener.
     */
    public void attach(Context context, GestureHintViews views, boolean midMenuHidden) {
        this.midMenuHidden = midMenuHidden;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
        this.viewHolder = views;
        flingHelper.setVelocityListener(new PositionListener() {
            @Override
            public void onHorizontalOffset(float offset) {
                // Posted to the hint view's queue, so the stored velocity and the listener call
                // run on that view's thread in arrival order, whatever thread the tracker reports
                // from.
                viewHolder.gestureHintLongPress.post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollMenuGesture.this.scrollVelocity = offset;
                        if (ScrollMenuGesture.this.listener != null) {
                            ScrollMenuGesture.this.listener.onScrollVelocity(offset);
                        }
                    }
                });

            }

            @Override
            public void onVerticalOffset(float offset) {

            }
        });
        touchDetector = new TouchGestureDetector(context, new TouchGestureDetector.TouchGestureListener() {
            @Override
            public boolean onScrollBegin(SwipeEvent event) {
                Log.d(TAG, "mTouchGesture::onScroll onBegin:");
                // A multi-finger scroll leaves the previous state untouched; only a one-finger
                // scroll starts a fresh classification with an empty sample history and no local
                // highlight.
                if (event.pointerCount == 1) {
                    ScrollMenuGesture.this.touchEvent = event;
                    ScrollMenuGesture.this.scrollMenu = 0;
                    ScrollMenuGesture.this.scrollStatus = 1;
                    ScrollMenuGesture.this.touchHistory.clear();
                    Log.d(TAG, "mTouchGesture::getScrollType, scrollType 滑动开始.. mScrollMenu:" + ScrollMenuGesture.this.scrollMenu + " mIsHorizontalMenuShow:" + horizontalMenuShown);
                    resetHighlight();
                }
                return false;
            }

            @Override
            public boolean onScrollChange(SwipeEvent event) {
                if (event.pointerCount == 1) {
                    // The first call after onScrollBegin has no history, so getScrollType only
                    // stores a sample and returns 0; a code appears on a later move, once enough
                    // distance and speed have built up.
                    if (scrollMenu == 0) {
                        scrollMenu = getScrollType(event);
                    }

                    // Once the press becomes a recognised scroll, the band highlight sent from
                    // onDown is withdrawn, so the listener does not keep a pressed state during
                    // the swipe.
                    if (scrollMenu != 0) {
                        if (pressedMenu != Menu.NONE) {
                            if (listener != null) {
                                listener.onMenuHighlight(pressedMenu, false);
                            }
                            pressedMenu = Menu.NONE;
                        }
                    }

                    // The tap codes from getScrollType equal the press codes (11, 12, 13), so a
                    // fast rightward swipe lands here and each move steps the tip animation. The
                    // vertical codes 1 and 3 equal SWIPE_UP and SWIPE_DOWN.
                    if (scrollMenu == CODE_UP_PRESS || scrollMenu == CODE_MID_PRESS || scrollMenu == CODE_DOWN_PRESS) {
                        showMenuTip(false);
                    } else if (scrollMenu == SWIPE_UP || scrollMenu == SWIPE_DOWN) {
                        showVerticalMenu(event);
                    }
                }
                return false;
            }

            @Override
            public boolean onScrollFinish(SwipeEvent event) {
                Log.d(TAG, "mTouchGesture::onScroll onEnd, mScrollMenu:" + scrollMenu);
                // UP and MID complete the tip, with its background and swapped image, before
                // reporting. DOWN only reports, so its tip stays at whatever step the moves
                // reached. scrollStatus is set to 3 here, but showMenuTip does not read it.
                if (scrollMenu == CODE_UP_PRESS) {
                    scrollStatus = 3;
                    showMenuTip(true);
                    if (listener != null) {
                        listener.onSwipeMenuSelected(scrollMenu);
                    }
                } else if (scrollMenu == CODE_MID_PRESS) {
                    scrollStatus = 3;
                    showMenuTip(true);
                    if (listener != null) {
                        listener.onSwipeMenuSelected(scrollMenu);
                    }
                } else if (scrollMenu == CODE_DOWN_PRESS) {
                    if (listener != null) {
                        listener.onSwipeMenuSelected(scrollMenu);
                    }
                } else if (scrollMenu == SWIPE_UP || scrollMenu == SWIPE_DOWN) {
                    // Status 3 must be set before the call: it makes showVerticalMenu end
                    // tracking, hide the hint and start the velocity decay.
                    scrollStatus = 3;
                    showVerticalMenu(event);
                }

                return false;
            }
        }, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Resolves the touched band once per press; pressedMenu keeps that value until
                // cancel or a recognised scroll clears it, so repeated onDown calls do not change
                // it.
                if (e.getPointerCount() == 1 && !horizontalMenuShown) {
                    if (pressedMenu == Menu.NONE) {
                        pressedMenu = findMenuAt(e.getX(), e.getY());
                    }

                    if (pressedMenu != Menu.NONE && listener != null) {
                        listener.onMenuHighlight(pressedMenu, true);
                    }
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onShowPress:e:" + e.getPointerCount());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onSingleTapUp:e:" + e.getPointerCount());
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onLongPress:e:" + e.getPointerCount() + " mDownMenu:" + ScrollMenuGesture.this.downMenuCode);
                if (e.getPointerCount() == 1 && !horizontalMenuShown) {
                    // downMenuCode is set by the first of long press, tap or double tap, and
                    // cleared when the press ends or a tap is confirmed. Later callbacks in the same press reuse
                    // that first code.
                    if (downMenuCode == 0) {
                        downMenuCode = getLongPressMenuCode(e);
                    }

                    if (downMenuCode != 0 && listener != null) {
                        listener.onMenuTriggered(downMenuCode);
                    }
                }

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        touchDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onSingleTapConfirmed:e:" + e.getPointerCount() + " mDownMenu:" + ScrollMenuGesture.this.downMenuCode);
                // Unlike long press and double tap, a confirmed tap clears downMenuCode right
                // after reporting, so a later callback in the same touch stream looks its code up
                // afresh.
                if (e.getPointerCount() == 1 && !horizontalMenuShown) {
                    if (downMenuCode == 0) {
                        downMenuCode = getTapMenuCode(e);
                    }

                    if (downMenuCode != 0 && listener != null) {
                        listener.onMenuTriggered(downMenuCode);
                    }
                    downMenuCode = 0;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d(TAG, "mTouchGesture::onDoubleTap:e:" + e.getPointerCount());
                // The first tap's finger lift already ran cancel, so downMenuCode is normally 0
                // here and the double-tap code for the second touch's band is reported.
                if (e.getPointerCount() == 1 && !horizontalMenuShown) {
                    if (downMenuCode == 0) {
                        downMenuCode = getDoubleTapMenuCode(e);
                    }

                    if (downMenuCode != 0 && listener != null) {
                        listener.onMenuTriggered(downMenuCode);
                    }
                }

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.d(TAG, "GestureDetector::onDoubleTapEvent:" + (e.getAction() & MotionEvent.ACTION_MASK) + " count:" + e.getPointerCount());
                return false;
            }
        });
        viewHolder.gestureHintUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees each event before the switch, so any callback it makes during
                // this call, including one for an UP event, runs before cancel() resets the state
                // below.
                touchDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Shows the local highlight view for the touched band, with haptic
                        // feedback; this is separate from the listener highlight that onDown
                        // sends.
                        if (!horizontalMenuShown && event.getPointerCount() == 1 && MotionEvent.ACTION_DOWN == event.getAction()) {
                            Menu menu = findMenuAt(event.getX(), event.getY());
                            highlightMenu(menu);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Every finger lift or cancelled stream ends the gesture: highlights, the press code, fling
                        // tracking and the vertical hint are all reset.
                        cancel();
                        break;
                }
                // Returning true consumes every event, including ACTION_DOWN, so this view keeps
                // receiving the rest of the stream.
                return true;
            }
        });
        viewHolder.gestureHintLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the current press without reporting a selection. onMenuHidden is sent only when the
     * vertical hint is visible, and the hint is then hidden, so repeated calls notify once.
     */
    public void cancel() {
        this.resetHighlight();
        this.downMenuCode = 0;
        if (pressedMenu != Menu.NONE) {
            if (listener != null) {
                listener.onMenuHighlight(pressedMenu, false);
            }

            pressedMenu = Menu.NONE;
        }

        if (flingHelper != null) {
            flingHelper.onScrollEnd();
        }

        if (viewHolder.gestureHintLongPress != null && viewHolder.gestureHintLongPress.getVisibility() == View.VISIBLE) {

            if (listener != null) {
                listener.onMenuHidden();
            }

            viewHolder.gestureHintLongPress.setVisibility(View.INVISIBLE);
        }
    }

    private void hideWithSlide(final View view) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -view.getWidth());
        animator.setDuration(100);
        animator.start();
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the view for the band (UP gestureHintScaleIn, MID gestureHintRotate, DOWN
     * gestureHintTapB) and records the band even when that view is null or the band is NONE.
     * Haptic feedback fires only when a view was made visible. It does not hide an earlier
     * highlight; the cancel on each finger lift does that first.
     */
    private void highlightMenu(Menu menu) {
        View highlightView = null;
        if (menu == Menu.UP && viewHolder.gestureHintScaleIn != null) {
            highlightView = viewHolder.gestureHintScaleIn;
            highlightView.setVisibility(View.VISIBLE);
        } else if (menu == Menu.MID && viewHolder.gestureHintRotate != null) {
            highlightView = viewHolder.gestureHintRotate;
            highlightView.setVisibility(View.VISIBLE);
        } else if (menu == Menu.DOWN && viewHolder.gestureHintTapB != null) {
            highlightView = viewHolder.gestureHintTapB;
            highlightView.setVisibility(View.VISIBLE);
        }

        currentMenu = menu;
        if (highlightView != null) {
            highlightView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

    }

    private void resetHighlight() {
        if (currentMenu == Menu.UP && viewHolder.gestureHintScaleIn != null) {
            viewHolder.gestureHintScaleIn.setVisibility(View.INVISIBLE);
        } else if (currentMenu == Menu.MID && viewHolder.gestureHintRotate != null) {
            viewHolder.gestureHintRotate.setVisibility(View.INVISIBLE);
        } else if (currentMenu == Menu.DOWN && viewHolder.gestureHintTapB != null) {
            viewHolder.gestureHintTapB.setVisibility(View.INVISIBLE);
        }

        currentMenu = Menu.NONE;
    }

    /**
     * Tap codes: UP 11, MID 12, DOWN 13. NONE, a touch at or right of the strip's width, gives 0,
     * which every caller treats as no action.
     */
    private int getTapMenuCode(MotionEvent e) {
        Menu menu = findMenuAt(e.getX(), e.getY());
        if (menu == Menu.UP) {
            return ScrollMenuGesture.CODE_TAP_UP;
        } else if (menu == Menu.DOWN) {
            return ScrollMenuGesture.CODE_TAP_DOWN;
        } else if (menu == Menu.MID) {
            return ScrollMenuGesture.CODE_TAP_MID;
        } else {
            return 0;
        }
    }

    /**
     * Same band lookup, yielding the swipe codes 1 and 3 for UP and DOWN and CODE_SCROLL_MID (2)
     * for MID.
     */
    private int getSwipeMenuCode(MotionEvent e) {
        Menu menu = findMenuAt(e.getX(), e.getY());
        if (menu == Menu.UP) {
            return ScrollMenuGesture.SWIPE_UP;
        } else if (menu == Menu.DOWN) {
            return ScrollMenuGesture.SWIPE_DOWN;
        }

        if (menu == Menu.MID) {
            return ScrollMenuGesture.CODE_SCROLL_MID;
        }

        return 0;
    }

    /**
     * Double-tap codes 31, 32, 33 for UP, MID, DOWN; 0 outside the strip.
     */
    private int getDoubleTapMenuCode(MotionEvent e) {
        Menu menu = findMenuAt(e.getX(), e.getY());
        if (menu == Menu.UP) {
            return ScrollMenuGesture.CODE_UP_DOUBLE;
        } else if (menu == Menu.DOWN) {
            return ScrollMenuGesture.CODE_DOWN_DOUBLE;
        }

        if (menu == Menu.MID) {
            return ScrollMenuGesture.CODE_MID_DOUBLE;
        }

        return 0;
    }

    /**
     * Long-press codes 21, 22, 23, numerically equal to the CODE_LONG_* values; 0 outside the
     * strip.
     */
    private int getLongPressMenuCode(MotionEvent e) {
        Menu menu = findMenuAt(e.getX(), e.getY());
        if (menu == Menu.UP) {
            return ScrollMenuGesture.CODE_UP_HOLD;
        } else if (menu == Menu.DOWN) {
            return ScrollMenuGesture.CODE_DOWN_HOLD;
        }

        if (menu == Menu.MID) {
            return ScrollMenuGesture.CODE_MID_HOLD;
        }

        return 0;
    }

    /**
     * Coordinates are relative to gestureHintUp, since the events come from its touch listener.
     * Within the strip's width, the top quarter is UP, the bottom quarter DOWN and the rest MID.
     * For a height of 400, top is 100: y 50 gives UP, y 350 gives DOWN, and y exactly 100 or 300
     * gives MID. Any x at or beyond the width gives NONE.
     */
    private Menu findMenuAt(float x, float y) {
        if (x < viewHolder.gestureHintUp.getWidth()) {
            float total = viewHolder.gestureHintUp.getHeight();
            float top = total / 4.0f;
            if (y < top) {
                return Menu.UP;
            } else if (y > total - top) {
                return Menu.DOWN;
            }
            return Menu.MID;
        }

        return Menu.NONE;
    }

    /**
     * Ending a drag always hides the horizontal menu, whatever offsets it reports.
     */
    public void onDragEnd(float dx, float dy) {
        hideHorizontalMenu(true);
    }

    /**
     * Forces the UP press state at status 2 without a swipe: it hides the MID background and icon,
     * then runs one showMenuTip step, which slides the UP icon in if it is hidden.
     */
    public void enterUpMenuScroll() {
        scrollMenu = ScrollMenuGesture.CODE_UP_PRESS;
        scrollStatus = 2;
        viewHolder.gestureHintLeft.setVisibility(View.VISIBLE);

        viewHolder.gestureHintScaleOut.setVisibility(View.INVISIBLE);
        viewHolder.iconDown.setVisibility(View.INVISIBLE);
        showMenuTip(false);

    }

    private int getScrollType(SwipeEvent event) {
        // Direction codes: 0 none, 2 up, 3 right, 4 down
        int orientation = SwipeEvent.directionOf(event.angle, SCROLL_ANGLE_LIMIT);
        // Direction codes other than 2, 3 and 4 reach none of the branches below and return
        // CODE_NONE after the speed check.
        if (orientation != 0) {
            boolean r = false;
            boolean isFling = false;
            ScrollSample crtSample = new ScrollSample();
            crtSample.timestamp = System.currentTimeMillis();
            crtSample.scrollX = event.endEvent.getX();
            crtSample.scrollY = event.endEvent.getY();
            // Walks back from the newest sample to the first one more than 100 ms older than now,
            // or to the oldest if none is, and measures speed over that span in pixels per
            // millisecond. With an empty history the loop does not run and both flags stay false.
            int i = touchHistory.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                ScrollSample preSample = touchHistory.get(i);
                long duration = crtSample.timestamp - preSample.timestamp;
                if (duration > 100 || i == 0) {
                    float distanceX = Math.abs(crtSample.scrollX - preSample.scrollX);
                    float distanceY = Math.abs(crtSample.scrollY - preSample.scrollY);
                    // A long duration divides a float distance, so the division is in float: a
                    // zero duration gives infinity, or NaN when the distance is also zero, rather
                    // than an exception.
                    float speedX = (float) (distanceX / duration);
                    float speedY = (float) (distanceY / duration);
                    Log.d(TAG, "mTouchGesture::getScrollType, 时间:" + duration + " 距离X:" + distanceX + " 距离Y:" + distanceY + " 速度X:" + speedX + " 速度y:" + speedY + " size:" + touchHistory.size() + " i:" + i);

                    // Rightward needs over 30 px at over 2 px/ms, e.g. 300 px in 120 ms is 2.5.
                    // Vertical needs over 30 px at over 0.1 px/ms, e.g. 40 px in 200 ms is 0.2.
                    // Both flags come from the same sample pair; the direction code decides which
                    // one is used.
                    if (distanceX > 30 && speedX > 2) {
                        Log.d(TAG, "mTouchGesture::getScrollType 判断向右:");
                        r = true;
                    }
                    if (distanceY > 30 && speedY > 0.1) {
                        Log.d(TAG, "mTouchGesture::getScrollType 判断向上下:");
                        isFling = true;
                    }
                    break;
                } else {
                    i--;
                }
            }
            // A sample is stored only while the swipe is still unclassified, so a slow drag keeps
            // growing the history until the next scroll begin clears it.
            if (orientation == 3) {
                float height = viewHolder.layoutView.getHeight();
                if (!r) {
                    touchHistory.add(crtSample);
                }
                if (r) {
                    // The band comes from the scroll's start point against layoutView's height,
                    // not gestureHintUp's, using the same quarter split as findMenuAt: with height
                    // 800, a start y below 200 gives UP and above 600 gives DOWN.
                    float posY = event.startEvent.getY();
                    float topY = height / 4.0f;
                    if (posY < topY) {
                        return ScrollMenuGesture.CODE_TAP_UP;
                    } else if (posY > height - topY) {
                        return ScrollMenuGesture.CODE_TAP_DOWN;
                    } else {
                        return ScrollMenuGesture.CODE_TAP_MID;
                    }
                } else {
                    return ScrollMenuGesture.CODE_NONE;
                }
            } else if (orientation == 2) {
                // Up and down share one threshold, and the direction code alone picks
                // CODE_SCROLL_UP or CODE_SCROLL_DOWN. A slow vertical drag stores its sample and
                // falls through to CODE_NONE.
                if (!isFling) {
                    touchHistory.add(crtSample);
                }
                if (isFling) {
                    return ScrollMenuGesture.CODE_SCROLL_UP;
                }
            } else if (orientation == 4) {
                if (!isFling) {
                    touchHistory.add(crtSample);
                }
                if (isFling) {
                    return ScrollMenuGesture.CODE_SCROLL_DOWN;
                }
            }
            return ScrollMenuGesture.CODE_NONE;
        } else {
            return ScrollMenuGesture.CODE_NONE;
        }
    }

    public void hideHorizontalMenu(boolean i) {
        // Clears the horizontal-menu flag and puts status back to 1; showVerticalMenu depends on
        // this reset when it starts.
        horizontalMenuShown = false;
        scrollStatus = 1;
        Log.d(TAG, "mTouchGesture::hideHorizontalMenuView mScrollMenu:" + scrollMenu + " mScrollStatus:" + scrollStatus + " hx:" + viewHolder.gestureHintLeft.getX());
        viewHolder.iconScale.setVisibility(View.INVISIBLE);
        if (viewHolder.gestureHintRight.getVisibility() == View.VISIBLE) {
            // Each visible background slides left by its own width over 50 ms and is hidden after
            // a matching 50 ms delay, so the slide shows before it disappears; the icons are
            // hidden at once.
            ValueAnimator animator = ObjectAnimator.ofFloat(viewHolder.gestureHintRight, "translationX", 0f, -viewHolder.gestureHintRight.getWidth());
            animator.setDuration(50);
            animator.start();
            viewHolder.gestureHintRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.gestureHintRight.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }

        viewHolder.iconDown.setVisibility(View.INVISIBLE);

        if (viewHolder.gestureHintScaleOut.getVisibility() == View.VISIBLE) {
            ValueAnimator animator = ObjectAnimator.ofFloat(viewHolder.gestureHintScaleOut, "translationX", 0f, -viewHolder.gestureHintScaleOut.getWidth());
            animator.setDuration(50);
            animator.start();
            viewHolder.gestureHintRight.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.gestureHintScaleOut.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
        viewHolder.iconUp.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides out only the background for the current press code, the right hint for UP or the
     * scale-out hint for MID unless midMenuHidden, and hides it after the 100 ms slide. DOWN and
     * the swipe codes slide nothing. State is reset in every case, so the next scroll starts
     * unclassified.
     */
    public void resetHorizontalMenu() {
        Log.d(TAG, "mTouchGesture::hideHorizontalMenuView mScrollMenu:" + scrollMenu + " mScrollStatus:" + scrollStatus + " hx:" + viewHolder.gestureHintLeft.getX());
        View hv = null;
        ImageView iv = null;
        if (scrollMenu == ScrollMenuGesture.CODE_UP_PRESS) {
            hv = viewHolder.gestureHintRight;
            iv = viewHolder.iconScale;
        } else if (scrollMenu == ScrollMenuGesture.CODE_MID_PRESS) {
            if (!midMenuHidden) {
                hv = viewHolder.gestureHintScaleOut;
                iv = viewHolder.iconDown;
            }
        }
        if (hv != null && iv != null && scrollMenu != 0) {
            ValueAnimator animator = ObjectAnimator.ofFloat(hv, "translationX", 0f, -hv.getWidth());
            animator.setDuration(100);
            animator.start();
            final View slideView = hv;
            viewHolder.gestureHintLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideView.setVisibility(View.INVISIBLE);
                }
            }, 100);
        }

        horizontalMenuShown = false;
        scrollMenu = 0;
        scrollStatus = 1;
    }

    /**
     * Each call shows at most one new piece. Tracing the move calls, which pass false: the first
     * slides the icon in, the next slides the background in, and later ones fade the icon. The
     * finish call, which passes true, shows anything still hidden and fades the icon, then swaps
     * its image.
     */
    private void showMenuTip(boolean hideBackground) {
        boolean isShown = false;
        View bgView = null;
        ImageView tv = null;
        int bmpTip = 0;
        int bmpTipShow = 0;

        if (scrollMenu == ScrollMenuGesture.CODE_UP_PRESS) {
            bgView = viewHolder.gestureHintRight;
            tv = viewHolder.iconScale;
            // Switching to UP hides the MID pieces, including iconScale itself, so the UP icon
            // slides in again on this call.
            if (viewHolder.gestureHintScaleOut.getVisibility() == View.VISIBLE) {
                viewHolder.iconDown.setVisibility(View.INVISIBLE);
                viewHolder.gestureHintScaleOut.setVisibility(View.INVISIBLE);
                viewHolder.iconScale.setVisibility(View.INVISIBLE);
            }

            bmpTip = R.mipmap.ic_menu_up_tip;
            bmpTipShow = R.mipmap.ic_menu_up_tip_show;

        } else if (scrollMenu == ScrollMenuGesture.CODE_MID_PRESS) {
            bgView = viewHolder.gestureHintScaleOut;
            tv = viewHolder.iconDown;
            // Switching to MID hides the UP background and both icons, so the MID icon slides in
            // again.
            if (viewHolder.gestureHintRight.getVisibility() == View.VISIBLE) {
                viewHolder.gestureHintRight.setVisibility(View.INVISIBLE);
                viewHolder.iconScale.setVisibility(View.INVISIBLE);
                viewHolder.iconDown.setVisibility(View.INVISIBLE);
            }

            bmpTip = R.mipmap.ic_menu_mid_tip;
            bmpTipShow = R.mipmap.ic_menu_mid_tip_show;

        } else if (scrollMenu == ScrollMenuGesture.CODE_DOWN_PRESS) {
            // DOWN uses gestureHintTapA and iconUp, and always hides the other icons and any
            // visible backgrounds of UP and MID.
            bgView = viewHolder.gestureHintTapA;
            tv = viewHolder.iconUp;
            viewHolder.iconDown.setVisibility(View.INVISIBLE);
            viewHolder.iconScale.setVisibility(View.INVISIBLE);

            if (viewHolder.gestureHintScaleOut.getVisibility() == View.VISIBLE) {
                viewHolder.gestureHintScaleOut.setVisibility(View.INVISIBLE);
            }

            if (viewHolder.gestureHintRight.getVisibility() == View.VISIBLE) {
                viewHolder.gestureHintRight.setVisibility(View.INVISIBLE);
            }

            bmpTip = R.mipmap.ic_menu_up_tip;
            bmpTipShow = R.mipmap.ic_menu_down_tip_show;
        }

        if (tv != null && tv.getVisibility() != View.VISIBLE) {
            tv.setVisibility(View.VISIBLE);
            tv.setImageResource(bmpTip);

            ValueAnimator animator = ObjectAnimator.ofFloat(tv, "translationX", -tv.getWidth(), 0f);
            animator.setDuration(200);
            animator.start();
            isShown = true;
        }
        // On move calls, the background waits until a call in which the icon was already visible.
        if ((hideBackground || !isShown) && bgView != null && bgView.getVisibility() != View.VISIBLE) {
            bgView.setVisibility(View.VISIBLE);
            ValueAnimator animator = ObjectAnimator.ofFloat(bgView, "translationX", -bgView.getWidth(), 0f);
            animator.setDuration(100);
            animator.start();
            isShown = true;
        }
        // The fade runs on the finish call, or on any move call that showed nothing new, so each
        // such move starts it again. When it ends, the icon takes its "show" image at alpha 0.82.
        if ((hideBackground || !isShown) && tv != null && tv.getVisibility() == View.VISIBLE) {

            ValueAnimator animator = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, 0f);
            animator.setDuration(200);
            final ImageView tmpImageView = tv;
            final int tmpShowBitmap = bmpTipShow;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tmpImageView.setImageResource(tmpShowBitmap);
                    tmpImageView.setAlpha(0.82f);
                }
            });
            animator.start();
        }
    }

    /**
     * Three-step reveal driven by scrollStatus: step 1 slides the icon in over 300 ms, step 2
     * slides the background in over 200 ms, and step 3 marks the horizontal menu shown and fades
     * the icon over 400 ms. Each call advances one step; status 3 is never left here, so later
     * calls fade again.
     */
    private void updateScrollAnimation() {
        View bgView = null;
        ImageView tv = null;

        if (scrollMenu == ScrollMenuGesture.CODE_UP_PRESS) {
            bgView = viewHolder.gestureHintRight;
            tv = viewHolder.iconScale;
            if (scrollStatus == 1) {
                viewHolder.gestureHintLeft.setVisibility(View.VISIBLE);
                viewHolder.gestureHintScaleOut.setVisibility(View.INVISIBLE);
                viewHolder.iconDown.setVisibility(View.INVISIBLE);
            }
        } else if (scrollMenu == ScrollMenuGesture.CODE_MID_PRESS) {
            // With midMenuHidden, MID has no views, but the status still advances and step 3 still
            // sets horizontalMenuShown.
            if (!midMenuHidden) {
                bgView = viewHolder.gestureHintScaleOut;
                tv = viewHolder.iconDown;
                if (scrollStatus == 1) {
                    viewHolder.gestureHintLeft.setVisibility(View.VISIBLE);
                    viewHolder.gestureHintRight.setVisibility(View.INVISIBLE);
                    viewHolder.iconScale.setVisibility(View.INVISIBLE);
                }
            }
        } else if (scrollMenu == CODE_DOWN_PRESS) {
            bgView = viewHolder.gestureHintTapA;
            tv = viewHolder.iconUp;
            if (scrollStatus == STATE_START) {
                viewHolder.gestureHintRight.setVisibility(View.INVISIBLE);
                viewHolder.iconScale.setVisibility(View.INVISIBLE);
            }
        }

        if (scrollStatus == 1) {
            scrollStatus = 2;

            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
                ValueAnimator animator = ObjectAnimator.ofFloat(tv, "translationX", -tv.getWidth(), 0f);
                animator.setDuration(300);
                animator.start();
            }

        } else if (scrollStatus == 2) {
            scrollStatus = 3;

            if (bgView != null) {
                bgView.setVisibility(View.VISIBLE);
                ValueAnimator animator = ObjectAnimator.ofFloat(bgView, "translationX", -bgView.getWidth(), 0f);
                animator.setDuration(200);
                animator.start();
            }

        } else if (scrollStatus == 3) {
            horizontalMenuShown = true;

            if (tv != null) {
                ValueAnimator animator = ObjectAnimator.ofFloat(tv, "alpha", 1.0f, 0f);
                animator.setDuration(400);
                animator.start();
            }
        }
    }

    private void showVerticalMenu(SwipeEvent event) {
        Log.d(TAG, "mTouchGesture::onScroll::showVerticalMenuView mScrollStatus:" + scrollStatus);
        // Status 1 starts the vertical menu; status 2 follows the finger on each move; status 3,
        // set by onScrollFinish, ends it.
        if (scrollStatus == 1) {
            this.flingHelper.startTracking(event.endEvent.getX(), event.endEvent.getY());
            // hideHorizontalMenu sets scrollStatus back to 1, so status 2 must be assigned after
            // it, or the next move would start tracking again.
            hideHorizontalMenu(false);
            viewHolder.gestureHintLongPress.setVisibility(View.VISIBLE);
            // Centres the hint on the finger; getHeight() / 2 is integer division, e.g. a height
            // of 81 gives 40.
            viewHolder.gestureHintLongPress.setY(event.endEvent.getY() - viewHolder.gestureHintLongPress.getHeight() / 2);
            scrollStatus = 2;
            if (listener != null) {
                listener.onVerticalMenuShown();
            }

        } else if (scrollStatus == 2) {
            viewHolder.gestureHintLongPress.setY(event.endEvent.getY() - viewHolder.gestureHintLongPress.getHeight() / 2);
            this.flingHelper.addSample(event.endEvent.getX(), event.endEvent.getY());
            // Near the top or bottom edge, a fixed velocity is sent in addition to the tracker's
            // own offsets.
            notifyEdgeScroll(event.endEvent.getX(), event.endEvent.getY());
        } else if (scrollStatus == 3) {
            // Stops tracking, then starts the decay from the last posted velocity; the listener
            // gets onMenuHidden here if the hint was visible, and again when the decay ends.
            this.flingHelper.onScrollEnd();
            if (viewHolder.gestureHintLongPress.getVisibility() == View.VISIBLE) {
                if (listener != null) {
                    listener.onMenuHidden();
                }
            }

            viewHolder.gestureHintLongPress.setVisibility(View.INVISIBLE);
            animateScrollEnd(scrollVelocity);
        }

    }

    /**
     * A y within 100 px of the top sends -1.5, and one within 100 px of screenHeight sends 1.5,
     * e.g. above 1820 for a height of 1920. Each is posted to the hint view's queue and sent once
     * per move event.
     */
    private void notifyEdgeScroll(float posX, float posY) {
        if (posY < 100) {
            viewHolder.gestureHintLongPress.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScrollVelocity(-1.5f);
                    }
                }
            });
        } else if (posY > screenHeight - 100) {
            viewHolder.gestureHintLongPress.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScrollVelocity(1.5f);
                    }
                }
            });
        }

    }

    /**
     * Scales the start velocity by a value animated from 1 to 0 over 500 ms, so it ends at 0: a
     * start of 2.0 at value 0.25 gives 0.5. onMenuHidden follows the end of the animation.
     */
    public void animateScrollEnd(final float initialVelocity) {
        ValueAnimator velocityAnimator = new ValueAnimator();
        velocityAnimator.setFloatValues(1.0f, 0f);
        velocityAnimator.setDuration(500);
        velocityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                float velocity = initialVelocity * value;
                AppLog.info("Preview--WindowsKeyboard onScrollEndAnimation::onAnimationUpdate, value=" + value + " velocity:" + velocity);
                if (listener != null) {
                    listener.onScrollVelocity(velocity);
                }
            }
        });

        velocityAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onMenuHidden();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        velocityAnimator.start();

    }

    /**
     * Builds a multi-line label from the text, the pointer count and the two distances; the three
     * remaining %f slots receive 0.0. String.format here uses the default locale for numbers.
     */
    public String formatGestureInfo(String str, int pointerCount, float distanceX, float distanceY) {
        Float zero = 0.0f;
        return String.format("%s：类型%n%d：手指%n%f：角度%nx：%f,  y:%f：距离%nx:%f,    y:%f：速度", str, pointerCount, zero,
                distanceX, distanceY, zero, zero);
    }

    /**
     * Holds no logic; calling it changes no state.
     */
    public void onRelease() {

    }

    /**
     * onScrollVelocity comes from the tracker, the ±1.5 edge pushes and the end decay;
     * onMenuHighlight pairs a pressed call with a released one; onSwipeMenuSelected gets a press
     * code on scroll finish; onMenuTriggered gets a tap, double-tap or hold code.
     */
    public interface ScrollMenuListener {
        void onScrollVelocity(float velocity);

        void onMenuHidden();

        void onVerticalMenuShown();

        void onMenuHighlight(Menu menu, boolean pressed);

        void onSwipeMenuSelected(int menu);

        void onMenuTriggered(int menu);
    }

    /**
     * NONE is the result for touches outside the strip's width and the idle value of the highlight
     * fields.
     */
    public enum Menu {
        NONE,
        UP,
        MID,
        DOWN
    }

    /**
     * CODE_SCROLL_UP and CODE_SCROLL_DOWN equal SWIPE_UP and SWIPE_DOWN (1 and 3), so
     * getScrollType's vertical results match the swipe checks in the scroll callbacks.
     */
    public static final int CODE_SCROLL_UP = 1;
    public static final int CODE_SCROLL_MID = 2;
    public static final int CODE_SCROLL_DOWN = 3;
    /**
     * The values scrollStatus moves through; STATE_START is the only one referenced by name, in
     * updateScrollAnimation.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_MOVING = 2;
    public static final int STATE_STOP = 3;

    /**
     * The press codes equal the tap codes (11 to 13), the hold codes equal the long codes (21 to
     * 23), and the tens digit separates press, hold and double (31 to 33), with the units digit
     * giving UP 1, MID 2, DOWN 3.
     */
    public static final int CODE_UP_PRESS = 11;
    public static final int CODE_MID_PRESS = 12;
    public static final int CODE_DOWN_PRESS = 13;
    public static final int CODE_UP_HOLD = 21;
    public static final int CODE_MID_HOLD = 22;
    public static final int CODE_DOWN_HOLD = 23;
    public static final int CODE_UP_DOUBLE = 31;
    public static final int CODE_MID_DOUBLE = 32;
    public static final int CODE_DOWN_DOUBLE = 33;
    public static final int CODE_NONE = 0;
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 3;
    public static final int CODE_TAP_UP = 11;
    public static final int CODE_TAP_MID = 12;
    public static final int CODE_TAP_DOWN = 13;
    public static final int CODE_LONG_UP = 21;
    public static final int CODE_LONG_MID = 22;
    public static final int CODE_LONG_DOWN = 23;

    /**
     * Angle tolerance passed to SwipeEvent.directionOf when the direction of a scroll is decided.
     */
    private static final int SCROLL_ANGLE_LIMIT = 60;
    private static final int SWIPE_ANGLE_LIMIT = 60;
    private static final int SAMPLE_WINDOW_MS = 1000;
    /**
     * Finger positions with timestamps, stored while a one-finger scroll is still unclassified;
     * onScrollBegin clears the list, and getScrollType reads it backwards to measure speed.
     */
    private List<ScrollSample> touchHistory = new ArrayList<>();
}
