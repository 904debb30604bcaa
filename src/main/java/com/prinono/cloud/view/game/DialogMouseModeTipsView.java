/*
 * Positioned popup that only inflates the mouse-mode tips layout; it has no controls or listeners,
 * and onCreate adds nothing beyond the base class.
 */
package com.prinono.cloud.view.game;

import android.content.Context;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

public class DialogMouseModeTipsView extends PositionPopupView {

    public DialogMouseModeTipsView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mouse_mode_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
