// Stand-in for XPopup's ScrollAlphaAnimator (com.lxj.xpopup.animator): slides and fades the content in from above.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class ScrollAlphaAnimator extends PopupAnimator {
    public ScrollAlphaAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        targetView.setAlpha(0f);
        targetView.post(() -> targetView.setTranslationY(targetView.getTranslationY() - targetView.getMeasuredHeight() / 4f));
    }

    @Override
    public void animateShow() {
        targetView.post(() -> targetView.animate().alpha(1f)
                .translationY(targetView.getTranslationY() + targetView.getMeasuredHeight() / 4f)
                .setDuration(animationDuration).start());
    }

    @Override
    public void animateDismiss() {
        targetView.animate().alpha(0f).translationY(targetView.getTranslationY() - targetView.getMeasuredHeight() / 4f)
                .setDuration(animationDuration).start();
    }
}
