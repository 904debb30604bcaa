/*
 * Draws stacked, horizontally scrolling waves. setConfig loads a WaveViewBuilder, sorts its lines,
 * creates one reusable Path per line, picks a bitmap or plain renderer and restarts the scroll
 * animator. That animator sweeps offsetX across the width and redraws each frame. The rise
 * animator moves the baseline offsetY from bottom to top; setHeightPercent can set the baseline
 * directly instead. onDraw applies the optional clip and bitmap layer, rebuilds every path from
 * the offsets and fills each path shifted by its line's offset. waves is only set by setConfig, so
 * setConfig must run before the view draws at a positive width.
 */
package com.ld.projectcore.view.wave;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.ld.projectcore.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WaveView extends View {

    private int mWidth;
    private int mHeight;

    /**
     * Moves the baseline from mHeight to 0 and repeats. Its listener does not invalidate, so each
     * new baseline shows on the next redraw triggered by waveAnimator.
     */
    private ValueAnimator riseAnimator;

    private ValueAnimator waveAnimator;

    /**
     * offsetX is the scroll position in pixels, from 0 to the width; offsetY is the baseline y
     * that every wave starts from.
     */
    private int offsetX;
    private int offsetY;

    private Paint mPaint;

    private List<WaveLine> waves;

    /**
     * Maps each WaveLine object to the one Path it reuses every frame. The map is filled in
     * startWaves and read in onDraw.
     */
    private HashMap<WaveLine, Path> wavePaths = new HashMap<>();

    private int waveDuration = 1000;
    private int riseDuration = 2000;
    /**
     * Scales each line's amplitude; a change takes effect on the next draw.
     */
    private float waveHeightMultiple = 1f;
    private boolean stroke;
    private WaveClipper clipper;
    private boolean autoRise;
    private Path wavePath;
    private Bitmap bitmap;
    /**
     * Zero means no background fill is drawn.
     */
    private int backgroundColor;
    private WaveRenderer renderer;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        init(ta);
        // The TypedArray is recycled once init has read everything it needs from it.
        ta.recycle();
    }

    private void init(TypedArray ta) {
        initPaint();
        loadAttributes(ta);
        initAnimators();
        wavePath = new Path();
    }

    private void loadAttributes(TypedArray ta){
        stroke = ta.getBoolean(R.styleable.WaveView_is_stroke, true);
        autoRise = ta.getBoolean(R.styleable.WaveView_auto_rise, false);
        int src = ta.getResourceId(R.styleable.WaveView_transform_src, 0);
        // readConfig replaces this bitmap with the builder's value once setConfig runs.
        bitmap = BitmapFactory.decodeResource(getResources(), src);
    }

    private void initAnimators() {
        waveAnimator = new ValueAnimator();
        waveAnimator.setDuration(waveDuration);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.setRepeatCount(Animation.INFINITE);
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the range is set with setIntValues. It is
                // unboxed here, and postInvalidate requests a frame for each step.
                offsetX = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        riseAnimator = new ValueAnimator();
        riseAnimator.setDuration(riseDuration);
        riseAnimator.setRepeatCount(Animation.INFINITE);
        riseAnimator.setInterpolator(new LinearInterpolator());
        riseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (int) animation.getAnimatedValue();
            }
        });
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.BLUE);
        mPaint.setAntiAlias(true);
    }

    /**
     * readConfig must run first, because startWaves iterates the new lines and the renderer choice
     * depends on the new bitmap. requestLayout leads to onLayout, which applies the stroke style,
     * resets the animator ranges and starts the rise animator if autoRise is set.
     */
    public void setConfig(WaveViewBuilder config) {
        readConfig(config);
        startWaves();
        if(bitmap == null) {
            renderer = new PlainWaveRenderer();
        } else {
            renderer = new BitmapWaveRenderer();
        }
        requestLayout();
    }

    private void readConfig(WaveViewBuilder config) {
        // A zero duration in the builder leaves the current field value unchanged.
        if (config.getDuration() != 0) {
            waveDuration = config.getDuration();
        }
        if (config.getRiseDuration() != 0) {
            riseDuration = config.getRiseDuration();
        }
        // These fields are overwritten unconditionally, so a builder that never set them clears
        // the clipper and bitmap and turns off stroke and autoRise.
        backgroundColor = config.getBackgroundColor();
        stroke = config.isStroke();
        autoRise = config.isAutoRise();
        clipper = config.getClipper();
        bitmap = config.getBitmap();
        // The list is kept by reference, so the sort in startWaves reorders the caller's list as
        // well.
        waves = config.getLines();
    }

    private void startWaves() {
        // Paths are keyed by object rather than by position, so sorting afterwards does not mix
        // them up.
        wavePaths.clear();
        for (WaveLine line : waves) {
            wavePaths.put(line, new Path());
        }
        Collections.sort(waves);
        postInvalidate();
        // Removing any pending restart first means repeated setConfig calls leave only one restart
        // queued.
        removeCallbacks(restartRunnable);
        post(restartRunnable);
    }

    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            waveAnimator.cancel();
            // The restart reads getWidth when the queued runnable runs, not when setConfig is
            // called.
            waveAnimator.setIntValues(0, getWidth());
            waveAnimator.start();
        }
    };

    public void setWaveHeightMultiple(float waveHeightMultiple) {
        this.waveHeightMultiple = waveHeightMultiple;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST on an axis uses 300 raw pixels for it. For example, width AT_MOST with height
        // EXACTLY 500 measures as 300x500.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, 300);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(300, MeasureSpec.getSize(heightMeasureSpec));
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 300);
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The stroke style is applied here rather than in setConfig, which is why setConfig ends
        // with requestLayout.
        mPaint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        mWidth = getWidth();
        mHeight = getHeight();
        // The rise starts at mHeight, so waves begin at the bottom and climb to y 0.
        riseAnimator.setIntValues(mHeight, 0);
        waveAnimator.setIntValues(0, mWidth);
        if (autoRise) {
            riseAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        // Nothing beyond the background is drawn until the view has a positive width.
        if (mWidth <= 0) {
            return;
        }
        // This save is paired with the final restore, which undoes the clip applied below.
        canvas.save();

        if (clipper != null) {
            wavePath.reset();
            // The path is reset first, so the clipper writes a fresh shape each frame; a nonzero
            // returned color fills the clipped area.
            int result = clipper.transform(canvas, wavePath, mWidth, mHeight);
            canvas.clipPath(wavePath);
            if (result != 0) {
                canvas.drawColor(result);
            }
        }
        int sc = 0;
        if (renderer != null) {
            sc = renderer.drawBitmapLayer(canvas, bitmap, mPaint, mWidth, mHeight);
        }

        for (WaveLine line : waves) {
            Path path = wavePaths.get(line);
            path.reset();
            // Each path starts at -mWidth + (offsetX * speed % mWidth). For example, with width
            // 400, offsetX 150 and speed 2, 300 % 400 = 300, so the path starts at x = -100 on the
            // baseline. For non-negative values the start stays in [-mWidth, 0).
            path.moveTo(-mWidth + offsetX * line.speed % mWidth, offsetY);
        }
        // The loop runs exactly three times with i unused, so each path gets three periods
        // covering 3 * mWidth. Starting in [-mWidth, 0), this always reaches past the right edge
        // even as the start scrolls.
        for (int i = -mWidth; i <= mWidth; i += mWidth) {
            for (WaveLine line : waves) {
                Path path = wavePaths.get(line);
                if (renderer != null) {
                    renderer.buildWaveCurve(path, line, mWidth, waveHeightMultiple);
                }
            }
        }

        // Lines were sorted widest stroke first, so thinner lines are drawn on top.
        for (WaveLine line : waves) {
            canvas.save();
            Path path = wavePaths.get(line);
            if (renderer != null) {
                // The length of mWidth * 3 matches the three periods appended, so the closing edge
                // returns to the path's start.
                renderer.applyWavePaint(mPaint, path, line, mWidth*3, mHeight, mWidth, mHeight);
            }
            // This shifts the line left by a fraction of the width; an offset of 0.5 on a
            // 400-pixel view moves it 200 pixels, putting it out of phase with the others.
            canvas.translate(-mWidth * line.offset, 0);
            canvas.drawPath(wavePaths.get(line), mPaint);
            canvas.restore();
        }
        if (bitmap != null) {
            // Clears the SRC_IN mode the bitmap renderer put on the shared paint. restoreToCount
            // then composites the masked layer onto the canvas.
            mPaint.setXfermode(null);
            if(sc != 0) {
                canvas.restoreToCount(sc);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both animators are cancelled on detach; onAttachedToWindow starts them again.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        if (riseAnimator != null) {
            riseAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waveAnimator != null) {
            // getValues is null until a range has been set by onLayout or the restart runnable.
            // Starting an animator with no values is therefore skipped.
            PropertyValuesHolder[] values = waveAnimator.getValues();
            if (values != null && values.length != 0) {
                waveAnimator.start();
            }

        }
        if (riseAnimator != null && autoRise) {
            PropertyValuesHolder[] riseValues = riseAnimator.getValues();
            if (riseValues != null && riseValues.length != 0) {
                riseAnimator.start();
            }
        }
    }

    public void setHeightPercent(float percent){
        // This is ignored while autoRise drives the baseline, and only values strictly between 0
        // and 1 apply. With height 400, 0.25 gives offsetY 300. The change appears on the next
        // redraw.
        if (!autoRise && percent > 0 && percent < 1.0f) {
            offsetY = (int) (mHeight * (1 - percent));
        }
    }
}
