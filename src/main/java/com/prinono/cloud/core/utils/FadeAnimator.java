package com.prinono.cloud.core.utils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Fades targetView. initAnimator hides it at once, animateShow fades it in and animateDismiss fades it out, each over 500 ms.
 */
public class FadeAnimator extends com.lxj.xpopup.animator.PopupAnimator {
    public FadeAnimator() {
    }

    @Override
    public void initAnimator() {
        this.targetView.setAlpha(0.0F);
    }

    @Override
    public void animateShow() {
        this.targetView.animate().alpha(1.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500L).start();
    }

    @Override
    public void animateDismiss() {
        this.targetView.animate().alpha(0.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(500L).start();
    }
}
