// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the options a Builder collects for one popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public View atView;
    public PointF touchPoint;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public int maxWidth, maxHeight, popupWidth, popupHeight;
    public Boolean isMoveUpToKeyboard = true;
    public PopupPosition popupPosition;
    /** The bar options below shape the window of a dialog-mode popup; popups here live in the activity's window. */
    public boolean hasStatusBarShadow, hasStatusBar = true, hasNavigationBar = true, isLightNavigationBar, isLightStatusBar;
    public int offsetX, offsetY;
    public boolean enableDrag = true;
    public boolean isCenterHorizontal;
    public boolean isRequestFocus = true;
    public boolean isDarkTheme;
    public boolean isDestroyOnDismiss;
    public float borderRadius;
    public boolean positionByWindowCenter;
    public boolean isViewMode;
    public int animationDuration = -1;
    public XPopupCallback xPopupCallback;

    /** The anchor view's bounds in window coordinates. */
    public Rect getAtViewRect() {
        int[] location = new int[2];
        atView.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + atView.getMeasuredWidth(),
                location[1] + atView.getMeasuredHeight());
    }
}
