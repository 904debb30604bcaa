/*
 * Animates a video transform matrix from a start state, calling the subclass's applyMatrix on
 * every frame. The animated value runs from 0 to 1 and the animator listens to itself. In
 * translation mode, each frame adds its share of the translation difference between the start and
 * end matrices. In zoom-only mode, each frame moves the X scale toward 1 and pulls the content
 * center toward the view center. The pivot fields are set only by the five-argument constructor
 * and are zero otherwise.
 */
package com.prinono.cloud.core.control.keyboard;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.prinono.cloud.core.log.AppLog;

public abstract class VideoScaleEndAnimator extends ValueAnimator
        implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "VideoScaleEndAnimator";
    private boolean zoomOnly = false;
    public static final int DEFAULT_DURATION = 300;
    /**
     * Working copy of the start matrix. It changes a little on every frame, and the same instance
     * is passed to applyMatrix each time.
     */
    Matrix matrix = new Matrix();
    // 平移
    float[] translation = new float[2];
    // 动画过程中，上次进度
    float lastFraction;
    // 视图宽高，缩放以其中心为基准
    int pivotX;
    /**
     * These hold the full view width and height; the code halves them to get the center used for
     * zooming.
     */
    int pivotY;

    /**
     * Scratch buffer reused on every frame to read the current scale without allocating.
     */
    private float[] matrixValues = new float[9];
    /**
     * mZoomStart is the start matrix's X scale and mZoomEnd is fixed at 1; both are set only in
     * zoom-only mode.
     */
    private float mZoomStart;
    private float mZoomEnd;

    /**
     * Animates from matrixStart towards matrixEnd, or, if zoomOnly, scales back to 1.
     *
     * @param matrixStart start matrix
     * @param matrixEnd   end matrix, used for the translation only
     * @param duration    duration time
     * @param zoomOnly    only zoom
     */
    public VideoScaleEndAnimator(Matrix matrixStart, Matrix matrixEnd, long duration, boolean zoomOnly) {
        // The range 0 to 1 makes the animated value equal to the progress fraction, which both
        // modes use directly.
        setFloatValues(0, 1);
        setDuration(duration);
        addUpdateListener(this);
        this.zoomOnly = zoomOnly;
        // Copies the values, so later frames change only this animator's matrix and not the
        // caller's.
        matrix.set(matrixStart);
        if (!zoomOnly) {
            float[] tempStart = new float[9];
            float[] tempEnd = new float[9];

            matrixStart.getValues(tempStart);
            matrixEnd.getValues(tempEnd);

            // Only the translation difference is taken from the end matrix, and its scale is
            // ignored. For example, a start X translation of 100 and an end of 40 give -60.
            translation[0] = tempEnd[Matrix.MTRANS_X] - tempStart[Matrix.MTRANS_X];
            translation[1] = tempEnd[Matrix.MTRANS_Y] - tempStart[Matrix.MTRANS_Y];
        } else {
            matrix.getValues(matrixValues);
            mZoomStart = matrixValues[Matrix.MSCALE_X];
            mZoomEnd = 1;
            AppLog.info("Preview--WindowsKeyboard VideoScaleEndAnimator:: ==================== mZoomStart=" + mZoomStart + " mZoomEnd=" + mZoomEnd);
        }

    }

    /**
     * Same as the other constructor with the default duration.
     *
     * @param matrixStart start matrix
     * @param matrixEnd   end matrix
     * @param centerX     view width
     * @param centerY     view height
     * @param zoomOnly    only zoom
     */
    public VideoScaleEndAnimator(Matrix matrixStart, Matrix matrixEnd, int centerX, int centerY, boolean zoomOnly) {
        // The animator has not started yet, so the pivots are set before any frame reads them.
        this(matrixStart, matrixEnd, DEFAULT_DURATION, zoomOnly);
        this.pivotX = centerX;
        this.pivotY = centerY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!zoomOnly) {
            // Moves by the change in fraction since the last frame, so the steps add up to the
            // full translation. With a translation of -60, fractions of 0.25 and then 0.6 move by
            // -15 and then -21; lastFraction starts at 0.
            final float curFraction = (float) animation.getAnimatedValue();
            AppLog.info("Preview--WindowsKeyboard VideoScaleEndAnimator::onAnimationUpdate, value=" + curFraction);
            matrix.postTranslate(
                    translation[0] * (curFraction - lastFraction),
                    translation[1] * (curFraction - lastFraction));
            applyMatrix(matrix);
            lastFraction = curFraction;
        } else {
            applyZoom(animation);
        }
    }

    /**
     * The target scale is interpolated linearly and then divided by the current scale, because
     * postScale multiplies the existing matrix. With a start of 2 and a fraction of 0.5, the
     * target is 1.5; at a current scale of 1.8 the factor is about 0.833.
     */
    private void applyZoom(ValueAnimator animation) {
        final float curFraction = (float) animation.getAnimatedValue();

        matrix.getValues(matrixValues);

        float prescale = matrixValues[Matrix.MSCALE_X];
        float scale = mZoomStart + (mZoomEnd - mZoomStart) * curFraction;

        float zoomFactor = scale / prescale;

        AppLog.info("Preview--WindowsKeyboard VideoScaleEndAnimator::onAnimationUpdate, value=" + curFraction
                + " curScale=" + prescale
                + " newScale=" + zoomFactor
                + " scale=" + scale
                +  " mZoomStart=" + mZoomStart
        );

        // Maps the view rectangle through the matrix to find where the content center is now, then
        // shifts it by the fraction's share of the gap to the view center. Because the pivots are
        // ints, the halves use integer division: 1081 / 2 gives 540.
        RectF bounds = new RectF(0, 0, pivotX, pivotY);
        RectF mappedRect = new RectF();
        matrix.mapRect(mappedRect, bounds);
        float dx = (pivotX / 2 - mappedRect.centerX()) * curFraction;
        float dy = (pivotY / 2 - mappedRect.centerY()) * curFraction;
        matrix.postTranslate(dx, dy);
        // Scaling about the view center keeps content that was just centered in place.
        matrix.postScale(zoomFactor, zoomFactor, pivotX/2, pivotY/2);

        applyMatrix(matrix);
    }

    /**
     * Called on every frame with the same matrix instance, which later frames go on changing.
     */
    protected abstract void applyMatrix(Matrix matrix);
}
