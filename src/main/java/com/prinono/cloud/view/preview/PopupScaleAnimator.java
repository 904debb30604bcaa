/*
 * Popup animation for the XPopup library that fades the target view in and out. initAnimator
 * starts the view at alpha 0.2, scale 1 and no rotation. animateShow fades it to full alpha and
 * animateDismiss fades it to 0, both over the constructor's duration with a FastOutSlowIn curve.
 * Scale stays 1 throughout, so the view never visibly changes size.
 */
package com.prinono.cloud.view.preview;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupScaleAnimator extends com.lxj.xpopup.animator.PopupAnimator {

    private int duration;

    /**
     * 缩放动画
     *
     * @param target         the target
     * @param popupAnimation the popup animation
     * @param duration       the duration
     */
    public PopupScaleAnimator(View target, PopupAnimation popupAnimation, int duration) {
        // The base class receives a fixed 80, while both animations here run for the duration
        // stored below.
        super(target, 80, popupAnimation);
        this.duration = duration;
    }

    @Override
    public void initAnimator() {
        targetView.setScaleX(1f);
        targetView.setScaleY(1f);
        targetView.setAlpha(0.2f);
        targetView.setRotation(0);
    }

    @Override
    public void animateShow() {
        targetView.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        targetView.animate().scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration)
                .start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().scaleX(1f)
                .scaleY(1f)
                .alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator()).setDuration(duration)
                .start();
    }
}
