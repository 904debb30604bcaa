package com.prinono.cloud.view.preview.guidie;

import android.content.Context;

import com.ld.playstream.R;
import com.lxj.xpopup.core.PositionPopupView;

/**
 * A one-shot guide bubble placed by GuideHelper at the builder's offsets.
 */
public class FullScreenGuidePop extends PositionPopupView {

    public FullScreenGuidePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_full_screen_guide;
    }
}
