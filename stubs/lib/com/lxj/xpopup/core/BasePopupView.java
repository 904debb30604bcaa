// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core): a popup shown over the activity's content, with a shadow, show/dismiss animations and callbacks.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.animator.ScrollAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    static final int DEFAULT_DURATION = 300;
    static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    protected PopupAnimator popupContentAnimator;
    protected PopupAnimator shadowBgAnimator;
    /** A blurred background is drawn as the same dimmed shade. */
    protected PopupAnimator blurAnimator;
    private boolean created;
    private Runnable dismissWithRunnable;

    public BasePopupView(Context context) {
        super(context);
        shadowBgAnimator = new ShadowBgAnimator(this);
        blurAnimator = new ShadowBgAnimator(this);
        if (getInnerLayoutId() != 0) {
            addView(LayoutInflater.from(context).inflate(getInnerLayoutId(), this, false));
        }
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's own content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The layout that frames the content; 0 where the subclass builds its frame itself. */
    protected int getInnerLayoutId() {
        return 0;
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || popupStatus == PopupStatus.Showing
                || popupStatus == PopupStatus.Show) {
            return this;
        }
        if (popupInfo == null) popupInfo = new PopupInfo();
        popupStatus = PopupStatus.Showing;
        // This stub adds the popup straight into the activity's decor view, while XPopup, outside
        // view mode, shows it in a full-screen dialog window of its own.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // as the library's init(): the content is laid in (initPopupContent) before the first onCreate looks into it
        initPopupContent();
        if (!created) {
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeShow(this);
        beforeShow();
        initAnimator();
        doShowAnimation();
        postDelayed(this::doAfterShow, getAnimationDuration());
        return this;
    }

    /** Adds the content on the first show and lays it out: size, position. */
    protected void initPopupContent() {
    }

    protected void initAnimator() {
        View content = getPopupContentView();
        if (popupInfo.customAnimator != null) {
            popupContentAnimator = popupInfo.customAnimator;
            popupContentAnimator.targetView = content;
            popupContentAnimator.animationDuration = getAnimationDuration();
        } else if (popupInfo.popupAnimation != null) {
            popupContentAnimator = animatorFor(popupInfo.popupAnimation);
        } else {
            popupContentAnimator = getPopupAnimator();
        }
        setBackgroundColor(Color.TRANSPARENT);
        if (popupContentAnimator != null) popupContentAnimator.initAnimator();
    }

    private PopupAnimator animatorFor(PopupAnimation animation) {
        switch (animation) {
            case ScaleAlphaFromCenter:
            case ScaleAlphaFromLeftTop:
                return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), animation);
            case ScrollAlphaFromTop:
                return new ScrollAlphaAnimator(getPopupContentView(), getAnimationDuration(), animation);
            // Any other animation gives no content animator in this stub, while XPopup gives its
            // translate and scroll animations animators of their own.
            default:
                return null;
        }
    }

    /** The content animation a popup type uses when the builder names none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected void doShowAnimation() {
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
            shadowBgAnimator.animateShow();
        } else if (popupInfo.hasBlurBg) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) popupContentAnimator.animateShow();
    }

    protected void doDismissAnimation() {
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
            shadowBgAnimator.animateDismiss();
        } else if (popupInfo.hasBlurBg) {
            blurAnimator.animateDismiss();
        }
        if (popupContentAnimator != null) popupContentAnimator.animateDismiss();
    }

    protected void doAfterShow() {
        if (popupStatus != PopupStatus.Showing) return;
        popupStatus = PopupStatus.Show;
        // a view-mode popup of the library only makes itself focusable: it takes no focus from the activity's views
        if (popupInfo.isRequestFocus && !popupInfo.isViewMode) requestFocus();
        onShow();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss || popupStatus == PopupStatus.Dismissing) return;
        popupStatus = PopupStatus.Dismissing;
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.beforeDismiss(this);
        beforeDismiss();
        doDismissAnimation();
        postDelayed(this::doAfterDismiss, getAnimationDuration());
    }

    /** Dismisses, and runs the task once the popup is gone (or stores it for the next dismiss). */
    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        dismiss();
    }

    protected void doAfterDismiss() {
        if (popupStatus != PopupStatus.Dismissing) return;
        popupStatus = PopupStatus.Dismiss;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        if (dismissWithRunnable != null) {
            Runnable runnable = dismissWithRunnable;
            dismissWithRunnable = null;
            runnable.run();
        }
        if (popupInfo.isDestroyOnDismiss) onDestroy();
    }

    public boolean isShow() {
        return getParent() != null && popupStatus != PopupStatus.Dismiss;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public int getAnimationDuration() {
        if (popupInfo != null && popupInfo.popupAnimation == PopupAnimation.NoAnimation) return 1;
        return popupInfo != null && popupInfo.animationDuration >= 0 ? popupInfo.animationDuration : DEFAULT_DURATION;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    protected int getPopupWidth() {
        return popupInfo.popupWidth;
    }

    protected int getPopupHeight() {
        return popupInfo.popupHeight;
    }

    public Window getHostWindow() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getWindow();
    }

    /** The left edge of the activity's content in the window (non-zero beside a cut-out). */
    protected int getActivityContentLeft() {
        Activity activity = getActivity();
        if (activity == null) return 0;
        int[] location = new int[2];
        activity.findViewById(android.R.id.content).getLocationInWindow(location);
        return location[0];
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A tap outside the content is the popup's own: it goes no further down. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !inContent(event)) {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        }
        return true;
    }

    private boolean inContent(MotionEvent event) {
        View content = getPopupContentView();
        if (content == null) return false;
        Rect rect = new Rect();
        content.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupStatus != PopupStatus.Dismiss) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean consumed = popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this);
                if (!consumed && popupInfo.isDismissOnBackPressed) dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Fades the popup's own background between clear and the shadow shade. */
    static class ShadowBgAnimator extends PopupAnimator {
        ShadowBgAnimator(View target) {
            super(target, DEFAULT_DURATION, null);
        }

        @Override
        public void initAnimator() {
            targetView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void animateShow() {
            animate(Color.TRANSPARENT, SHADOW_COLOR);
        }

        @Override
        public void animateDismiss() {
            animate(SHADOW_COLOR, Color.TRANSPARENT);
        }

        private void animate(int from, int to) {
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
            animator.addUpdateListener(a -> targetView.setBackgroundColor((Integer) a.getAnimatedValue()));
            animator.setDuration(((BasePopupView) targetView).getAnimationDuration()).start();
        }
    }
}
