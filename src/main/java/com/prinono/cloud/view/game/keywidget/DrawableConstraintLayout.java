/*
 * A ConstraintLayout that hands its canvas to an optional listener, so outside code can paint onto
 * the layout. Each constructor calls setWillNotDraw(false) so the framework calls onDraw at all.
 * Children are drawn after onDraw, so anything the listener paints lies beneath them.
 */
package com.prinono.cloud.view.game.keywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DrawableConstraintLayout extends ConstraintLayout {
    private ConstraintDrawListener drawListener;

    public DrawableConstraintLayout(Context context) {
        super(context);
        initView();
    }

    public DrawableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no listener, or after setOnDrawListener(null), the layout paints nothing of its
        // own.
        if (drawListener != null) {
            drawListener.onDraw(canvas);
        }
    }

    public void setOnDrawListener(ConstraintDrawListener listener) {
        drawListener = listener;
    }

    public interface ConstraintDrawListener {
        void onDraw(Canvas canvas);
    }
}
