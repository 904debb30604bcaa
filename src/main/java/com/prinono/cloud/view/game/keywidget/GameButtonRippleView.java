/*
 * Draws one expanding ring for each play() call: a ValueAnimator moves progress from 0 to 1 over
 * DURATION, each frame invalidates the view, and onDraw turns progress into radius and opacity. A
 * progress of -1 marks idle, so nothing is drawn before the first play or after an animation ends.
 */
package com.prinono.cloud.view.game.keywidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A press ripple: play() grows a fading ring from the button's width to scaleValue times it,
 * centred in the view.
 */
public class GameButtonRippleView extends View {

    private static final long DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int btnWidth;
    private float scaleValue = 1.5f;
    private float progress = -1f;
    private ValueAnimator animator;

    public GameButtonRippleView(Context context) {
        this(context, null);
    }

    public GameButtonRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
    }

    public void setBtnWidth(int btnWidth) {
        this.btnWidth = btnWidth;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void play() {
        // Restarting cancels the running animation, so only one ring is drawn at a time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            // On the last frame the fraction reaches 1 and progress goes back to -1, which hides
            // the ring instead of leaving a fully transparent one.
            progress = a.getAnimatedFraction() < 1f ? (float) a.getAnimatedValue() : -1f;
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 0f || btnWidth <= 0) {
            return;
        }
        // Example: btnWidth 100, scaleValue 1.5 and progress 0.5 give a radius of 50 × 1.25 =
        // 62.5.
        float radius = btnWidth / 2f * (1f + (scaleValue - 1f) * progress);
        paint.setStrokeWidth(Math.max(1f, btnWidth / 10f));
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
