/*
 * A HomeStateView variant that reports ATTACH_TYPE_TAB_GAME, so state 503 hides its action button;
 * everything else behaves as in HomeStateView.
 */
package com.prinono.cloud.view.home.view;

import android.content.Context;
import android.util.AttributeSet;

public class TabGameStateView extends HomeStateView {
    public TabGameStateView(Context context) {
        super(context);
    }

    public TabGameStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabGameStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getAttachViewType() {
        return ATTACH_TYPE_TAB_GAME;
    }
}
