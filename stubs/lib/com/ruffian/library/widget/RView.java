// Stand-in for RWidgetHelper's RView (com.ruffian.library.widget): a View.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's RView, there is no getHelper() here.
 */
public class RView extends View {
    public RView(Context context) {
        super(context);
    }

    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
