/*
 * Positioned popup that only inflates the mouse-move-style guide layout; it has no listeners, and
 * onCreate adds nothing beyond the base class.
 */
package com.prinono.cloud.view.game;

import android.content.Context;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

public class DialogMouseMoveStyleGuide extends PositionPopupView {
    public Context context;

    public DialogMouseMoveStyleGuide(Context context) {
        super(context);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mouse_move_style_guide;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
    }
}
