// Stand-in for XPopup's ScaleAlphaAnimator (com.lxj.xpopup.animator): grows and fades the content in from its centre or top-left corner.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class ScaleAlphaAnimator extends PopupAnimator {
    public ScaleAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
        targetView.setScaleX(.85f);
        targetView.setScaleY(.85f);
        targetView.post(() -> {
            // Only ScaleAlphaFromLeftTop pivots at a corner here; XPopup pivots its right-top and
            // bottom-corner variants at those corners too.
            boolean corner = popupAnimation == PopupAnimation.ScaleAlphaFromLeftTop;
            targetView.setPivotX(corner ? 0 : targetView.getMeasuredWidth() / 2f);
            targetView.setPivotY(corner ? 0 : targetView.getMeasuredHeight() / 2f);
        });
    }

    @Override
    public void animateShow() {
        targetView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0f).scaleX(.85f).scaleY(.85f).setDuration(animationDuration).start();
    }
}
