/*
 * Shows a white speech-bubble popup with a title and a device owner string, pinned to either a
 * touch point or an anchor view's rectangle. The constructor and onCreate style the BubbleLayout
 * and fill the two text views. initPopupContent adds the content layout, checks that an anchor
 * exists, copies the offsets and sizes the popup; its size callback then runs updatePosition.
 * updatePosition picks the side (left or right from the anchor's x, above or below through
 * isPopupAbove) and shrinks the content to fit. In a posted runnable it then computes
 * translations, points the arrow and calls onPositionUpdated, which starts the show animation.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.playstream.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.BubbleLayout;

import app.util.DensityUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;

public class DeviceInfoBubblePop2 extends BasePopupView {

     /**
      * Copied from popupInfo.offsetY and offsetX in initPopupContent and added to the anchor
      * distance in updatePosition, so positive values push the popup away from the anchor on every
      * side.
      */
     protected int verticalOffset = 0;
     protected int horizontalOffset = 0;

    /**
     * anchorOnLeft is recomputed on each updatePosition call from whether the anchor lies in the
     * left half of the app width; preferAbove is read by isPopupAbove when no explicit position is
     * given.
     */
    public boolean anchorOnLeft, preferAbove;
    /**
     * Last computed translations of the content view in pixels, written inside the posted
     * runnables of updatePosition.
     */
    float translationX = 0f, translationY = 0f;
    /**
     * Starts as the app height and is reset in updatePosition to the app height minus edgeMargin.
     */
    float maxPopupWidth = XPopupUtils.getAppHeight(getContext());
    /**
     * 10dp gap subtracted from the room available on each side when the popup is fitted to the
     * screen.
     */
    int edgeMargin = XPopupUtils.dp2px(getContext(),10);
    /**
     * Vertical centre of the anchor; isPopupAbove compares it with half the app height when
     * positioning by window centre.
     */
    float centerY = 0f;
    /**
     * Java runs field initializers after the super constructor, so this lookup depends on what the
     * base constructor has already inflated; every setter and positioning step uses it.
     */
    protected BubbleLayout bubbleLayout = findViewById(R.id.bubbleContainer);


    @Override
    protected int getImplLayoutId() {
        // Inner content holding the title and owner views, inflated into the bubble by
        // addContentLayout.
        return R.layout.device_owner_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initBubbleStyle();

        TextView titleView = findViewById(R.id.title);
        titleView.setText(mTitle);
        TextView deviceOwnerView = findViewById(R.id.device_owner);
        deviceOwnerView.setText(deviceOwner);
    }

    private String deviceOwner;
    private String mTitle;

    private void initBubbleStyle() {
        // White bubble with a translucent dark shadow; sizes are given in dp and converted to
        // pixels, so the arrow is 8dp wide and 6dp long with 1dp rounding.
        setBubbleColor(Color.parseColor("#ffffff"));
        setShadowColor(Color.parseColor("#80232323"));
        setShadowRadius((int) DensityUtils.dpToPx(getContext(),6));
        setBubbleRadius((int) DensityUtils.dpToPx(getContext(),4));
        setLookWidth((int) DensityUtils.dpToPx(getContext(),8));
        setLookLength((int) DensityUtils.dpToPx(getContext(),6));
        setArrowRadius((int) DensityUtils.dpToPx(getContext(),1));
    }

    public DeviceInfoBubblePop2(Context context,String title ,String owner) {
        super(context);
        this.deviceOwner = owner;
        this.mTitle = title;
        // The arrow offset is written straight into the BubbleLayout field and the style is
        // applied before the popup is shown.
        setArrowOffset(-4);
        initBubbleStyle();
    }

    protected void addContentLayout() {
        // Inflating with the parent but attachToRoot false gives the view layout params from
        // bubbleLayout, then it is added explicitly.
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bubbleLayout, false);
        bubbleLayout.addView(contentView);
    }

    @Override
    final protected int getInnerLayoutId() {
        // Final so subclasses cannot replace the outer frame that bubbleLayout is looked up in.
        return R.layout._xpopup_bubble_attach_popup_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Guard that stops the content from being added a second time if the content is
        // initialised again.
        if (bubbleLayout.getChildCount() == 0) addContentLayout();
        // 依附Touch点

        if (popupInfo.atView == null && popupInfo.touchPoint == null) {
            // One of the two anchors on popupInfo must be set before showing; otherwise there is nothing
            // to position against.
            throw new IllegalArgumentException("atView() or watchView() must be called for DeviceInfoBubblePop2 before show()！");
        }

        // Elevation exists only from Lollipop (API 21); older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            bubbleLayout.setElevation(XPopupUtils.dp2px(getContext(), 10));

        // Sets the shadow radius to 0 here, independent of the value passed in by initBubbleStyle.
        bubbleLayout.setShadowRadius(XPopupUtils.dp2px(getContext(), 0f));

        // Offsets are kept for the translation maths and are also applied as a translation of
        // bubbleLayout itself.
        verticalOffset = popupInfo.offsetY;
        horizontalOffset = popupInfo.offsetX;
        bubbleLayout.setTranslationX(popupInfo.offsetX);
        bubbleLayout.setTranslationY(popupInfo.offsetY);

        // 1. 初始化操作
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(), getPopupWidth(), getPopupHeight(),
                new Runnable() {
                    @Override
                    public void run() {
                        // Called back by applyPopupSize once the size limits are applied, so
                        // positioning happens only after sizing.
                        updatePosition();
                    }
                }
        );
    }

    public void updatePosition() {
        maxPopupWidth = XPopupUtils.getAppHeight(getContext()) - edgeMargin;

        // In right-to-left layouts the horizontal translation is measured from the right edge and
        // negated.
        final boolean mirrored = XPopupUtils.isLayoutRtl(getContext());


        if (popupInfo.touchPoint != null) { // atPoint
            // A stored long-click point, when present, replaces the touch point so the popup
            // follows the long press.
            if (XPopup.longClickPoint != null)
                popupInfo.touchPoint = XPopup.longClickPoint;

            centerY = popupInfo.touchPoint.y;
            // Example: with an app width of 1080px, a touch at x=300 puts the anchor on the left,
            // so the popup opens rightwards.
            anchorOnLeft = popupInfo.touchPoint.x < XPopupUtils.getAppWidth(getContext()) / 2;
            ViewGroup.LayoutParams params = getPopupContentView().getLayoutParams();
            // Room is the distance from the touch y to the status bar (above) or to the screen
            // bottom (below), less edgeMargin; below, with screen 2340, y=1800 and a 30px margin,
            // gives 2340-1800-30=510px.
            int availableHeight = (int) ((isPopupAbove() ? (popupInfo.touchPoint.y - XPopupUtils.getStatusBarHeight()) :
                    (XPopupUtils.getScreenHeight(getContext()) - popupInfo.touchPoint.y)) - edgeMargin);
            // Width room runs from the touch x to the far edge on the opening side: x=300 of 1080
            // with a 30px margin gives 1080-300-30=750px.
            int availableWidth = (int) ((anchorOnLeft ? (float) XPopupUtils.getAppWidth(getContext()) - popupInfo.touchPoint.x : popupInfo.touchPoint.x) - edgeMargin);

            // The content is shrunk only when its measured size exceeds the room; a smaller popup
            // keeps its size.
            if (getPopupContentView().getMeasuredHeight() > availableHeight)
                params.height = availableHeight;
            if (getPopupContentView().getMeasuredWidth() > availableWidth) params.width = availableWidth;
            getPopupContentView().setLayoutParams(params);

            // Posted so the new layout params are laid out and measured before getMeasuredWidth
            // and getMeasuredHeight are read.
            getPopupContentView().post(new Runnable() {
                @Override
                public void run() {
                    // 水平位置调整
                    if (mirrored) {
                        translationX = -(anchorOnLeft ? (float) XPopupUtils.getAppWidth(getContext()) - popupInfo.touchPoint.x - getPopupContentView().getMeasuredWidth() - horizontalOffset :
                                XPopupUtils.getAppWidth(getContext()) - popupInfo.touchPoint.x + horizontalOffset);
                    } else {
                        // A left anchor puts the popup's left edge at the touch x, a right anchor
                        // its right edge; x=800 with width 400 and no offset gives 400, spanning
                        // 400..800.
                        translationX = anchorOnLeft ? popupInfo.touchPoint.x + horizontalOffset : popupInfo.touchPoint.x - getPopupContentView().getMeasuredWidth() - horizontalOffset;
                    }
                    // Centring moves by half the width toward the touch point: x=300 with width
                    // 400 gives 300-200=100, spanning 100..500 around 300.
                    if (popupInfo.isCenterHorizontal) {
                        if (anchorOnLeft) {
                            if (mirrored) translationX += getPopupContentView().getMeasuredWidth() / 2f;
                            else translationX -= getPopupContentView().getMeasuredWidth() / 2f;
                        } else {
                            if (mirrored) translationX -= getPopupContentView().getMeasuredWidth() / 2f;
                            else translationX += getPopupContentView().getMeasuredWidth() / 2f;
                        }
                    }

                    // 垂直位置
                    if (isPopupAbove()) {
                        // Above, the bottom edge sits verticalOffset over the touch y; below, the
                        // top edge sits verticalOffset under it.
                        translationY = popupInfo.touchPoint.y - getPopupContentView().getMeasuredHeight() - verticalOffset;
                    } else {
                        translationY = popupInfo.touchPoint.y + verticalOffset;
                    }

                    // 对bubbleLayout的动作
                    if (isPopupAbove()) {
                        // The arrow goes on the edge facing the anchor: bottom when the popup is
                        // above, top when below.
                        bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                    } else {
                        bubbleLayout.setLook(BubbleLayout.Look.TOP);
                    }

                    if (popupInfo.isCenterHorizontal) {
                        bubbleLayout.setLookPositionCenter(true);
                    } else {
                        // Without centring, the arrow sits 1dp in from the bubble edge that lies
                        // on the touch point.
                        if (anchorOnLeft) bubbleLayout.setLookPosition(XPopupUtils.dp2px(getContext(), 1));
                        else bubbleLayout.setLookPosition(bubbleLayout.getMeasuredWidth() - XPopupUtils.dp2px(getContext(), 1));
                    }
                    bubbleLayout.invalidate();
                    // Subtracts the activity content's left position, so the translation is taken
                    // from there rather than from the screen edge.
                    translationX -= getActivityContentLeft();

                    getPopupContentView().setTranslationX(translationX);
                    getPopupContentView().setTranslationY(translationY);
                    // Runs last, so the show animation starts only after the translations are
                    // applied.
                    onPositionUpdated();

                }
            });
        } else {
            // View-anchored branch: the same steps as the touch branch, using the anchor rectangle
            // instead of a point.
            final Rect rect = popupInfo.getAtViewRect();
            int centerX = (rect.left + rect.right) / 2;
            boolean isOutScreen = (rect.bottom + getPopupContentView().getMeasuredHeight()) > maxPopupWidth;
            centerY = (rect.top + rect.bottom) / 2;
            anchorOnLeft = centerX < XPopupUtils.getAppWidth(getContext()) / 2;
            // 调整宽高，防止显示不下
            ViewGroup.LayoutParams params = getPopupContentView().getLayoutParams();
            // Room above is rect.top minus the status bar; room below is screen height minus
            // rect.bottom; both are less edgeMargin.
            int availableHeight = (int) (isPopupAbove() ? (rect.top - XPopupUtils.getStatusBarHeight()) : (XPopupUtils.getScreenHeight(getContext()) - rect.bottom)) - edgeMargin;
            // Width room runs rightwards from rect.left for a left anchor, or leftwards from
            // rect.right for a right one.
            int availableWidth = (int) ((anchorOnLeft ? (float) XPopupUtils.getAppWidth(getContext()) - rect.left : rect.right) - edgeMargin);
            if (getPopupContentView().getMeasuredHeight() > availableHeight) params.height = availableHeight;
            if (getPopupContentView().getMeasuredWidth() > availableWidth) params.width = availableWidth;
            getPopupContentView().setLayoutParams(params);


            getPopupContentView().post(new Runnable() {
                @Override
                public void run() {
                    // 水平位置调整
                    if (mirrored) {
                        translationX = -(
                                anchorOnLeft ?
                                        (float) XPopupUtils.getAppWidth(getContext()) - rect.left - getPopupContentView().getMeasuredWidth() - horizontalOffset : // anchor在左边
                                        XPopupUtils.getAppWidth(getContext()) - rect.right + horizontalOffset // anchor在右边
                        );
                    } else {
                        // Aligns the popup's left edge with rect.left, or its right edge with
                        // rect.right.
                        translationX = anchorOnLeft ? rect.left + horizontalOffset : rect.right - getPopupContentView().getMeasuredWidth() - horizontalOffset;
                    }
                    // Centring adds half the size difference: rect 100..300 with a 400px popup
                    // gives 100+(200-400)/2=0, spanning 0..400 around the centre 200.
                    if (popupInfo.isCenterHorizontal) {
                        if (anchorOnLeft) {
                            if (mirrored)
                                translationX -= (rect.width() - getPopupContentView().getMeasuredWidth()) / 2f;
                            else translationX += (rect.width() - getPopupContentView().getMeasuredWidth()) / 2f;
                        } else {
                            if (mirrored)
                                translationX += (rect.width() - getPopupContentView().getMeasuredWidth()) / 2f;
                            else translationX -= (rect.width() - getPopupContentView().getMeasuredWidth()) / 2f;
                        }
                    }

                    // 垂直位置
                    if (isPopupAbove()) {
                        translationY = rect.top - getPopupContentView().getMeasuredHeight() - verticalOffset;
                    } else {
                        translationY = rect.bottom + verticalOffset;
                    }

                    // 对bubbleLayout的动作
                    if (isPopupAbove()) {
                        bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                    } else bubbleLayout.setLook(BubbleLayout.Look.TOP);

                    if (popupInfo.isCenterHorizontal) {
                        bubbleLayout.setLookPositionCenter(true);
                    } else {
                        // Arrow x inside the bubble is the anchor centre minus the popup's left,
                        // taken before the content-left shift: rect 100..300 with translationX 100
                        // gives 200-100=100.
                        int lookPosition = rect.left + rect.width() / 2 - (int) translationX;

                        bubbleLayout.setLookPosition(lookPosition);
                    }
                    bubbleLayout.invalidate();
                    translationX -= getActivityContentLeft();

                    getPopupContentView().setTranslationX(translationX);
                    getPopupContentView().setTranslationY(translationY);

                    onPositionUpdated();
                }
            });
        }
    }

    /**
     * Called at the end of each posted runnable; animator setup, show animation and after-show
     * work run in that order.
     */
    protected void onPositionUpdated() {
        initAnimator();
        doShowAnimation();
        doAfterShow();
    }

    /**
     * With popupInfo.positionByWindowCenter set, the side follows centerY; otherwise Bottom always forces below, and Top or
     * preferAbove gives above.
     */
    protected boolean isPopupAbove() {
        if (popupInfo.positionByWindowCenter) {
            // Example: with app height 2000px, centerY 1200 gives above and 800 gives below.
            return centerY > XPopupUtils.getAppHeight(getContext()) / 2;
        } else return (preferAbove || popupInfo.popupPosition == PopupPosition.Top) && popupInfo.popupPosition != PopupPosition.Bottom;
    }

    /**
     * Each setter forwards its value to bubbleLayout, invalidates it so it redraws, and returns
     * this for chaining.
     */
    public DeviceInfoBubblePop2 setArrowOffset(int arrowOffset) {
        bubbleLayout.arrowOffset = arrowOffset;
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setBubbleColor(int color) {
        bubbleLayout.setBubbleColor(color);
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setBubbleRadius(int bubbleRadius) {
        bubbleLayout.setBubbleRadius(bubbleRadius);
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setLookWidth(int lookWidth) {
        bubbleLayout.setLookWidth(lookWidth);
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setLookLength(int lookLength) {
        bubbleLayout.setLookLength(lookLength);
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setShadowRadius(int shadowRadius) {
        bubbleLayout.setShadowRadius(shadowRadius);
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setShadowColor(int shadowColor) {
        bubbleLayout.setShadowColor(shadowColor);
        bubbleLayout.invalidate();
        return this;
    }

    public DeviceInfoBubblePop2 setArrowRadius(int arrowRadius) {
        bubbleLayout.setArrowRadius(arrowRadius);
        bubbleLayout.invalidate();
        return this;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Animates with scale and alpha from the content's centre, using the base class's
        // animation duration.
        return new ScaleAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.ScaleAlphaFromCenter);
    }
}
