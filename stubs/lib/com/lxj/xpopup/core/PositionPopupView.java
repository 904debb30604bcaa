// Stand-in for XPopup's PositionPopupView (com.lxj.xpopup.core): a popup placed at the builder's offsets from the window's top-left corner.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;

public class PositionPopupView extends BasePopupView {
    protected FrameLayout positionPopupContainer;

    public PositionPopupView(Context context) {
        super(context);
        positionPopupContainer = new PopupContainer(context);
        addView(positionPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void initPopupContent() {
        if (positionPopupContainer.getChildCount() == 0) {
            positionPopupContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), positionPopupContainer, false));
        }
        LayoutParams params = (LayoutParams) positionPopupContainer.getLayoutParams();
        params.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        params.height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        positionPopupContainer.setLayoutParams(params);
        ((PopupContainer) positionPopupContainer).setCornerRadius(popupInfo.borderRadius);
        if (popupInfo.isCenterHorizontal) {
            positionPopupContainer.measure(0, 0);
            int width = params.width > 0 ? params.width : positionPopupContainer.getMeasuredWidth();
            positionPopupContainer.setTranslationX((XPopupUtils.getAppWidth(getContext()) - width) / 2f + popupInfo.offsetX);
        } else {
            positionPopupContainer.setTranslationX(popupInfo.offsetX);
        }
        positionPopupContainer.setTranslationY(popupInfo.offsetY);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
