/*
 * A LinearLayout that passes its canvas to an optional LinearDrawListener in onDraw, so outside
 * code can paint beneath the child views. Each constructor calls setWillNotDraw(false) because a
 * ViewGroup skips onDraw by default.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DrawableLinearLayout extends LinearLayout {
    private LinearDrawListener drawListener;

    public DrawableLinearLayout(Context context) {
        super(context);
        initView();
    }

    public DrawableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (drawListener != null) {
            drawListener.onDraw(canvas);
        }
    }

    public void setOnDrawListener(LinearDrawListener listener) {
        // Replaces any earlier listener; passing null turns the extra drawing off.
        drawListener = listener;
    }

    public interface LinearDrawListener {
        void onDraw(Canvas canvas);
    }
}
