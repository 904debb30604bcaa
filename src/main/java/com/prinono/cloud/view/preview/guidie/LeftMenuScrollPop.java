package com.prinono.cloud.view.preview.guidie;

import android.content.Context;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

/**
 * A one-shot guide bubble placed by GuideHelper at the builder's offsets.
 */
public class LeftMenuScrollPop extends PositionPopupView {

    public LeftMenuScrollPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_left_menu_scroll_guid;
    }
}
