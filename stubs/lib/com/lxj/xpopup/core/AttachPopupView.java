// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core): a popup placed against its anchor view, below it or, where there is no room, above.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    private int placedWidth, placedHeight;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = createContainer(context);
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // the content's rows come in after it is first placed (a list fills in onCreate): placed again at its laid-out size
        attachPopupContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != placedWidth || bottom - top != placedHeight) place(right - left, bottom - top);
        });
    }

    FrameLayout createContainer(Context context) {
        return new PopupContainer(context);
    }

    /** The container's background: the theme's colour with the builder's corner radius. */
    protected void applyBg() {
        attachPopupContainer.setBackground(XPopupUtils.createDrawable(
                popupInfo.isDarkTheme ? 0xFF333333 : 0xFFFFFFFF, popupInfo.borderRadius));
    }

    @Override
    protected void initPopupContent() {
        if (attachPopupContainer.getChildCount() == 0) {
            attachPopupContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, false));
        }
        if (popupInfo.atView == null) {
            throw new IllegalArgumentException("atView() must be called before show()");
        }
        applyBg();
        View container = attachPopupContainer;
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.WRAP_CONTENT;
        params.height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
        int windowWidth = XPopupUtils.getAppWidth(getContext());
        int windowHeight = XPopupUtils.getAppHeight(getContext());
        container.measure(spec(params.width, getMaxWidth() > 0 ? getMaxWidth() : windowWidth),
                spec(params.height, getMaxHeight() > 0 ? getMaxHeight() : windowHeight));
        place(container.getMeasuredWidth(), container.getMeasuredHeight());
    }

    /** Places the container of this size beside the anchor: below it or, where there is no room, above. */
    private void place(int w, int h) {
        placedWidth = w;
        placedHeight = h;
        int windowWidth = XPopupUtils.getAppWidth(getContext());
        int windowHeight = XPopupUtils.getAppHeight(getContext());
        Rect anchor = popupInfo.getAtViewRect();
        boolean up = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition != PopupPosition.Bottom && (popupInfo.positionByWindowCenter
                ? anchor.centerY() > windowHeight / 2 : anchor.bottom + h > windowHeight));
        float x = popupInfo.isCenterHorizontal ? anchor.centerX() - w / 2f
                : (anchor.left + w <= windowWidth ? anchor.left : anchor.right - w);
        x = Math.max(0, Math.min(x + popupInfo.offsetX, windowWidth - w)); // the offset too stays inside the window
        float y = up ? anchor.top - h - popupInfo.offsetY : anchor.bottom + popupInfo.offsetY;
        attachPopupContainer.setTranslationX(x);
        attachPopupContainer.setTranslationY(y);
        onPlaced(up, anchor, x);
    }

    /** Called once the container has its place beside the anchor. */
    void onPlaced(boolean up, Rect anchor, float x) {
    }

    private static int spec(int size, int max) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.ScaleAlphaFromLeftTop);
    }
}
