/*
 * Gives every XPopupCallback method an empty body, so a subclass overrides only the popup
 * lifecycle events it needs. The class is abstract and is used only through such subclasses.
 */
package com.prinono.cloud.view.dialog;

import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class DefaultPopupListener implements XPopupCallback {
    @Override
    public void onCreated(BasePopupView popupView) {

    }

    @Override
    public void beforeShow(BasePopupView popupView) {

    }

    /**
     * Returning false does not claim the back press, so the popup's own back handling still runs.
     */
    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    @Override
    public void onShow(BasePopupView popupView) {

    }

    @Override
    public void onKeyBoardStateChanged(BasePopupView popupView, int oldPos) {

    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {

    }

    @Override
    public void onDismiss(BasePopupView popupView) {

    }

    @Override
    public void onClickOutside(BasePopupView popupView) {

    }

    @Override
    public void onDrag(BasePopupView popupView, int offsetX, float offsetY, boolean isScroll) {

    }
}
