// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer; a renderer): plays an entity as a pulsing placeholder disc.
package com.opensource.svgaplayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SVGAVideoEntity videoItem;
    private ValueAnimator animator;
    private float progress;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x664D70FF);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        invalidate();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation() {
        if (videoItem == null) return;
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(videoItem.durationMillis);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) animator.cancel();
        animator = null;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAnimating()) return;
        // The decoded frames are never drawn here, unlike SVGAPlayer; a disc grows instead, so on
        // a 200×100 view its radius runs from 25 to 50 px on each one-second loop.
        float radius = Math.min(getWidth(), getHeight()) / 2f * (.5f + progress / 2f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
