// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core): a sheet across the bottom of the window that slides up.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        // The container here is a plain frame and enableDrag is never read, so the sheet cannot be
        // dragged down to close, unlike XPopup's bottom popup.
        bottomPopupContainer = new PopupContainer(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected void addInnerContent() {
        bottomPopupContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bottomPopupContainer, false));
    }

    @Override
    protected void initPopupContent() {
        if (bottomPopupContainer.getChildCount() == 0) addInnerContent();
        ((PopupContainer) bottomPopupContainer).maxHeight = getMaxHeight();
        LayoutParams params = (LayoutParams) bottomPopupContainer.getLayoutParams();
        params.height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        bottomPopupContainer.setLayoutParams(params);
    }

    /** Slides the sheet up from below the window's bottom edge. */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return new PopupAnimator(getPopupContentView(), getAnimationDuration(), null) {
            @Override
            public void initAnimator() {
                targetView.setTranslationY(getResources().getDisplayMetrics().heightPixels);
            }

            @Override
            public void animateShow() {
                targetView.post(() -> targetView.animate().translationY(0).setDuration(animationDuration).start());
            }

            @Override
            public void animateDismiss() {
                targetView.animate().translationY(targetView.getMeasuredHeight()).setDuration(animationDuration).start();
            }
        };
    }
}
