// Stand-in for PanelSwitchHelper's PanelContainer (com.effective.android.panel.view.panel): the frame that holds the panels shown instead of the keyboard.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelContainer extends FrameLayout {
    public PanelContainer(Context context) {
        super(context);
    }

    public PanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
