/*
 * Turns pinch, scroll and fling gestures into an android.graphics.Matrix for a TextureView's video
 * and reports each accepted matrix to a MatrixChangeListener rather than setting it on the view.
 * Pinch callbacks build each step from the span ratio and the focus movement. Pans, settles,
 * bounces and flings move the current matrix through ValueAnimators, a VideoScaleEndAnimator or an
 * OverScroller runnable. Every path ends in applyMatrix, which updates the shared matrix and scale
 * fields that all the others read. initialize must run first, since it seeds the matrix and
 * creates the fling runnable.
 */
package com.prinono.cloud.core.control.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import app.graphics.ImageMatrixUtils;
import com.prinono.cloud.core.log.AppLog;

/**
 * Implements the pinch callbacks of ScaleGestureDetector directly, while scrolling, flinging and
 * settling are public methods the owner calls from its own touch handling.
 */
public class VideoTouchScaleHandler2 implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Current transform of the video, null until initialize runs with a non-null view. Each
     * accepted change replaces it in applyMatrix, and the animators copy it on every frame, so
     * their deltas stack on whatever the others have applied.
     */
    private Matrix matrix;
    /**
     * Pixel gap an edge of the transformed video may leave inside the view before isOutsideEdges
     * and clampScrollDelta treat it as too far; several settle targets also stop this far inside
     * the limit.
     */
    private int edgeSlop;
    private TextureView mTextureView;
    /**
     * Set in onScaleBegin and cleared by onScaleEnd or finishScale; while it is set, onScroll and
     * the fling settle methods return without change.
     */
    private boolean scaling;
    /**
     * Focus and span from the previous applied onScale step; applyScale divides by lastSpan and
     * translates by the focus change since then.
     */
    private float lastFocusX, lastFocusY, lastSpan;
    /**
     * Span when the pinch began, compared with lastSpan in onScaleEnd to judge how fast the pinch
     * ended.
     */
    private float initialSpan;
    private float currentSpan;
    /**
     * Scratch buffer shared by updateScale and scaleAround; each fills it before reading.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Horizontal scale of the last applied matrix, kept in step by updateScale; the zoom checks
     * read this instead of decomposing the matrix.
     */
    private float scale;
    /**
     * These bounds apply only in scaleAround, so matrices from other paths are not limited by
     * them.
     */
    private final float mMinScale = 0.5f;
    private final float mMaxScale = 4.0f;
    private float spareValue;
    /**
     * Pivot for every scale step of one pinch, fixed at the focus where the pinch began.
     */
    private float focusStartX;
    private float focusStartY;
    /**
     * Focus of the latest onScale event; it becomes lastFocusX/Y once the step is applied.
     */
    private float centerX, centerY;
    /**
     * Receives each accepted matrix; without it, changes are only kept in the matrix field.
     */
    private MatrixChangeListener listener;

    /**
     * One bounce animator per axis; starting a bounce cancels only the previous one on the same
     * axis.
     */
    private ValueAnimator bounceXAnimator;
    private ValueAnimator bounceYAnimator;

    /**
     * Per-axis edge animators used by the settle methods, replaced on each animateScroll call.
     */
    private ValueAnimator scrollXAnimator;
    private ValueAnimator scrollYAnimator;
    /**
     * Created in initialize, so cancelAllAnimations and startFling need initialize to have run
     * first.
     */
    private FlingRunnable flingRunnable;
    /**
     * Duration in milliseconds of every scroll animation started by the settle methods.
     */
    private static final long ANIMATION_DURATION_MS = 100;
    /**
     * While this animator runs, settleMatrix, settleTranslation, translateAnimated and scrollBy
     * return without change.
     */
    private VideoScaleEndAnimator scaleAnimator;

    public void setListener(MatrixChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Resets pinch state and copies the view's current transform as the starting matrix. With a
     * null view, matrix stays null and the matrix-based entry points return early, but the fling
     * runnable is still created.
     */
    public void initialize(Context context, TextureView targetView, int edgeSlop) {
        this.mTextureView = targetView;
        scaling = false;
        matrix = null;
        this.edgeSlop = edgeSlop;
        flingRunnable = new FlingRunnable(context);
        if (mTextureView != null && matrix == null) {
            // The Matrix copy constructor copies the values, so later edits here leave the view's
            // own matrix object untouched.
            matrix = new Matrix(mTextureView.getMatrix());
            updateScale(matrix);
        }

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Stops any running scale animation so its frames do not overwrite the matrix the pinch is
        // building.
        cancelScaleAnimator();
        scaling = true;
        focusStartX = detector.getFocusX();
        focusStartY = detector.getFocusY();
        initialSpan = detector.getCurrentSpan();
        lastFocusX = focusStartX;
        lastFocusY = focusStartY;
        lastSpan = initialSpan;
        return true;
    }

    // With force set, the matrix is applied without the edge check.
    private void applyMatrix(Matrix m, boolean force) {
        if (mTextureView != null) {
            if (force || !isOutsideEdges(m, mTextureView.getWidth(), mTextureView.getHeight())) {
                updateScale(m);
                matrix = m;
                if (listener != null) {
                    listener.onMatrixChanged(m, scale);
                }
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean result = false;
        // Always returns false; progress is tracked in lastSpan and lastFocus. These advance only
        // when applyScale ran, which it skips while matrix is null.
        if (scaling) {
            currentSpan = detector.getCurrentSpan();
            centerX = detector.getFocusX();
            centerY = detector.getFocusY();
            if (applyScale(detector)) {
                lastFocusX = centerX;
                lastFocusY = centerY;
                lastSpan = currentSpan;
            }
        }
        return result;
    }

    /**
     * Builds the next matrix from a copy: it scales by the span ratio around the pinch's start
     * focus, then moves by how far the focus travelled since the last step. Two fingers can
     * therefore zoom and pan in one motion.
     */
    private boolean applyScale(ScaleGestureDetector detector) {
        // Ratio of this span to the previous one: a span going from 200 to 220 px gives 1.1, a 10%
        // zoom for this step.
        float spanDiff = currentSpan / lastSpan;

        if (matrix == null) {
            return false;
        }

        // Working on a copy keeps matrix unchanged until applyMatrix stores the result.
        Matrix deltaMatrix = new Matrix(matrix);
        //scale
        scaleAround(deltaMatrix, spanDiff, focusStartX, focusStartY);
        //双指拖动
        float posX = detector.getFocusX() - lastFocusX;
        float posY = detector.getFocusY() - lastFocusY;
        deltaMatrix.postTranslate(posX, posY);
        applyMatrix(deltaMatrix, true);
        return true;
    }

    // 判断redBox是否在blueBox的边缘过多，你可以更改boundary大小，修改redbox可以离边界的距离。
    private boolean isOutOfBounds(Matrix matrix, float boxWidth, float boxHeight, float boundary) {
        // Maps the whole box through the matrix and compares it with the same box shrunk by
        // boundary on every side. The result is true only when the mapped box lies wholly past one
        // side: with a 1000 px wide box and boundary 50, a mapped right edge at 40 is left of 50
        // and gives true.
        RectF redBox = new RectF();
        redBox.set(0, 0, boxWidth, boxHeight);
        matrix.mapRect(redBox);
        RectF blueBox = new RectF();
        blueBox.set(boundary, boundary, boxWidth - boundary, boxHeight - boundary);
        return redBox.right < blueBox.left ||
                redBox.bottom < blueBox.top ||
                redBox.left > blueBox.right ||
                redBox.top >= blueBox.bottom;
    }


    /**
     * Returns true and stores the correction in outValue when the region already touches
     * the border in the fling direction; returns false otherwise.
     */
    private boolean clampToBorder(Matrix preMatrix, Matrix curMatrix, float overFlingDistanceX,
                                  float overFlingDistanceY, float scaledWidth, float scaledHeight, int[] outValue) {
        // Both matrices map the same scaledWidth by scaledHeight rectangle: preMatrix gives where
        // it is now, curMatrix where it would land.
        final RectF displayRegion = ImageMatrixUtils.obtainRect();
        displayRegion.set(0, 0, scaledWidth, scaledHeight);

        final RectF curDisplayRegion = ImageMatrixUtils.obtainRect();
        preMatrix.mapRect(curDisplayRegion, displayRegion);

        final RectF afterBackDisplayRegion = ImageMatrixUtils.obtainRect();
        curMatrix.mapRect(afterBackDisplayRegion, displayRegion);

        // Only the axis with the larger over-fling distance is tested; on a tie the horizontal
        // branch runs.
        if (Math.abs(overFlingDistanceY) > Math.abs(overFlingDistanceX)) {
            //top
            if (overFlingDistanceY > 0) {
                // Positive y: the region's top has reached or passed y = 0, the top of the
                // unmapped rectangle, so the stored correction is the top of the curMatrix region.
                if (curDisplayRegion.top >= displayRegion.top) {
                    AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + ("FlingRunnable, run OutOfAnimatorBorder top!"));
                    outValue[1] = ((int) (afterBackDisplayRegion.top));
                    return true;
                }
            }
            //bottom
            else {
                // Negative y: the stored correction is how far the curMatrix region's bottom lies
                // from the rectangle's bottom.
                if (curDisplayRegion.bottom <= displayRegion.bottom) {
                    AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + ("FlingRunnable, run OutOfAnimatorBorder bottom!"));
                    outValue[1] = ((int) (afterBackDisplayRegion.bottom - displayRegion.bottom));
                    return true;
                }
            }
        } else {
            //left
            if (overFlingDistanceX > 0) {
                if (curDisplayRegion.left >= displayRegion.left) {
                    // The int cast drops the fraction toward zero, so 12.8 is stored as 12 and
                    // -12.8 as -12.
                    outValue[0] = ((int) (afterBackDisplayRegion.left));
                    AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + ("FlingRunnable, run OutOfAnimatorBorder left!"));
                    return true;
                }
            }
            //right
            else {
                if (curDisplayRegion.right <= displayRegion.right) {
                    outValue[0] = ((int) (afterBackDisplayRegion.right - displayRegion.right));
                    AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + ("FlingRunnable, run OutOfAnimatorBorder right!"));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the current scale from the first matrix value, MSCALE_X, and applies spanDiff around
     * the pivot, clamped so the result stays within mMinScale and mMaxScale.
     */
    private void scaleAround(Matrix deltaMatrix, float spanDiff, float focusX, float focusY) {
        deltaMatrix.getValues(matrixValues);
        float curScale = matrixValues[0];
        // if and only if case below, we don't scale the matrix
        if (!((spanDiff < 1 && Math.abs(curScale - mMinScale) < 1e-3)
                || (spanDiff > 1 && Math.abs(curScale - mMaxScale) < 1e-3))) {
            float toScale = curScale * spanDiff;
            // the following case is actually cross the border
            if (spanDiff < 1 && toScale < mMinScale) {
                // Clamping lands on mMinScale. From curScale 0.6 and
                // spanDiff 0.7, the target 0.42 is replaced by a factor of 0.5 / 0.6 ≈ 0.833. At
                // 0.5, the guard above skips further shrinking.
                spanDiff = mMinScale / matrixValues[0];
            } else if (spanDiff > 1 && toScale > mMaxScale) {
                // Same clamp at the top: from 3.5 with spanDiff 1.2, the target 4.2 becomes a
                // factor of 4.0 / 3.5 ≈ 1.143, landing on 4.0.
                spanDiff = mMaxScale / matrixValues[0];
            }
            // The factor is applied equally to x and y about the pivot, which keeps the pivot
            // point fixed on screen.
            AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "postScale scale=" + spanDiff + " x=" + focusX + " y=" + focusY);
            //scale
            deltaMatrix.postScale(spanDiff, spanDiff, focusX, focusY);
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "onScaleEnd");
        // getTimeDelta is the time in milliseconds between the previous and current accepted scale
        // events.
        long time = detector.getTimeDelta();
        // Only a quick release, more than 8 px of span change per millisecond, clears scaling and
        // forces the animation back to identity here. For example, 200 px over 20 ms gives 10 and
        // settles, while the same change over 50 ms gives 4 and leaves scaling set for
        // finishScale. A zero delta with a changed span gives an infinite ratio, which passes.
        if (Math.abs((lastSpan - initialSpan) / time) > 8) {
            scaling = false;
            settleMatrix(true);
        }
    }

    /**
     * Ends a pinch that onScaleEnd left open. Because the settle is not forced, it only animates
     * back to identity when the scale is between 0 and 1, and a zoomed-in view stays as it is. It
     * does nothing when no pinch is active.
     */
    public void finishScale() {
        AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "doScaleEnd");
        if (scaling) {
            settleMatrix(false);
            scaling = false;
        }
    }

    /**
     * 双指放大后，放开手指做动画复原
     *
     * @param forceSettle 是否强制复原缩放倍数
     */
    private void settleMatrix(boolean forceSettle) {
        if (mTextureView == null) return;
        //缩放动画进行中
        if (scaleAnimator != null && scaleAnimator.isRunning()) return;
        // The target is an identity matrix, so the animation returns to unscaled, untranslated
        // video.
        Matrix curMatrix = new Matrix();
        RectF curDisplayRegion = new RectF(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
        // Without forceSettle, only a zoomed-out scale between 0 and 1 is undone; with it, any
        // scale returns to identity.
        if (scale > 0 && scale < 1 || forceSettle) {
            curMatrix.mapRect(curDisplayRegion);
            startScaleAnimator(matrix, curMatrix, true);
        }
    }


    /**
     * Animates the video back so it covers the whole view, keeping the current scale. It acts only
     * when scale is at least 1.
     */
    public void settleTranslation() {
        if (mTextureView == null) return;
        //缩放动画进行中
        if (scaleAnimator != null && scaleAnimator.isRunning()) return;

        float transAnimX = 0, transAnimY = 0;

        Matrix curMatrix = new Matrix();
        RectF regionViewLimit = new RectF(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
        RectF curDisplayRegion = new RectF();

        if (scale >= 1) {
            //还原边界
            curDisplayRegion = new RectF(0, 0, mTextureView.getWidth(), mTextureView.getHeight());
            matrix.mapRect(curDisplayRegion);
            curMatrix.set(matrix);
            // The video already reaches or passes all four view edges, so there is nothing to
            // move.
            if (curDisplayRegion.left <= regionViewLimit.left &&
                    curDisplayRegion.right >= regionViewLimit.right &&
                    curDisplayRegion.top <= regionViewLimit.top &&
                    curDisplayRegion.bottom >= regionViewLimit.bottom) {
                return;
            }
            // Per axis only one side is corrected, left before right and top before bottom. In a
            // 1000 px view with the video spanning 30 to 1530, transAnimX is -30, which brings the
            // left edge to 0.
            if (curDisplayRegion.left > regionViewLimit.left) {
                transAnimX = regionViewLimit.left - curDisplayRegion.left;
            } else if (curDisplayRegion.right < regionViewLimit.right) {
                transAnimX = regionViewLimit.right - curDisplayRegion.right;
            }

            if (curDisplayRegion.top > regionViewLimit.top) {
                transAnimY = regionViewLimit.top - curDisplayRegion.top;
            } else if (curDisplayRegion.bottom < regionViewLimit.bottom) {
                transAnimY = regionViewLimit.bottom - curDisplayRegion.bottom;
            }
            AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "doScaleEndAnim, transAnimX=" + transAnimX + " transAnimY=" + transAnimY);
            curMatrix.postTranslate(transAnimX, transAnimY);
            // Animates from the current matrix to the shifted copy with centre zoom off, since
            // only translation changes.
            startScaleAnimator(matrix, curMatrix, false);
        }
    }

    /**
     * 放大时以动画平移画面
     */
    private void translateAnimated(int transAnimX, int transAnimY) {
        // The target is an identity matrix plus the offset, so it carries the given translation
        // but none of the current scale. It runs only when scale is at least 1.
        if (mTextureView == null) return;
        //缩放动画进行中
        if (scaleAnimator != null && scaleAnimator.isRunning()) return;
        Matrix curMatrix = new Matrix();
        RectF curDisplayRegion = new RectF(0, 0, mTextureView.getWidth(), mTextureView.getHeight());

        curMatrix.mapRect(curDisplayRegion);

        if (scale >= 1) {
            //还原边界

            AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "doScaleEndAnim, transAnimX=" + transAnimX + " transAnimY=" + transAnimY);
            curMatrix.postTranslate(transAnimX, transAnimY);
            startScaleAnimator(matrix, curMatrix, false);
        }

    }

    private void cancelScaleAnimator() {
        if (scaleAnimator != null) {
            // Clearing the field after cancel lets the isRunning checks elsewhere treat the slot
            // as empty.
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    /**
     * Replaces any running scale animation with a new one from fromMatrix to toMatrix, sized to
     * the view.
     */
    private void startScaleAnimator(Matrix fromMatrix, Matrix toMatrix, boolean isCenterZoom) {
        cancelScaleAnimator();
        if (scaleAnimator == null) {
            // Frames go through applyMatrix with force, so no frame is skipped by the edge
            // check.
            scaleAnimator = new VideoScaleEndAnimator(fromMatrix, toMatrix, mTextureView.getWidth(), mTextureView.getHeight(), isCenterZoom) {
                @Override
                protected void applyMatrix(Matrix toMatrix) {
                    VideoTouchScaleHandler2.this.applyMatrix(toMatrix, true);
                }
            };
            scaleAnimator.start();
        }
        // matrix holds the target right after start, so code reading it before the next frame sees
        // the end state; each frame then overwrites it through applyMatrix.
        matrix = toMatrix;
    }

    /**
     * Stops the scale animation and the fling; the bounce and scroll animators are stopped through
     * their own methods. The result is always true.
     */
    public boolean cancelAllAnimations() {
        cancelScaleAnimator();
        //fling动画
        flingRunnable.stop();
        return true;
    }

    /**
     * 单指滑动时移动画面
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (matrix == null || scale <= 1 || scaling) return false;
        // GestureDetector reports scroll distance as previous minus current position, so the
        // values are negated to follow the finger before clamping.
        final float[] diff = clampScrollDelta(matrix, mTextureView.getWidth(), mTextureView.getHeight(), -distanceX, -distanceY);
        Matrix newMatrix = new Matrix(matrix);
        newMatrix.postTranslate(diff[0], diff[1]);
        applyMatrix(newMatrix, true);
        return true;
    }

    /**
     * Returns true when the mapped view rectangle no longer covers the view's centre point. In a
     * 1000 x 600 view, a mapped left edge at 520 lies past x = 500 and gives true.
     */
    private boolean isOffCenter(Matrix matrix, float boxWidth, float boxHeight) {
        //画面大小
        RectF originVideoRect = ImageMatrixUtils.makeRect(0, 0, boxWidth, boxHeight);
        //当前画面矩形位置
        RectF curVideoRect = ImageMatrixUtils.obtainRect();
        matrix.mapRect(curVideoRect, originVideoRect);
        return curVideoRect.left > boxWidth / 2 || curVideoRect.right < boxWidth / 2
                || curVideoRect.top > boxHeight / 2 || curVideoRect.bottom < boxHeight / 2;
    }

    /**
     * 放大后,限制画面移动超出边界
     */
    private boolean isOutsideEdges(Matrix m, float width, float height) {
        //原始画面大小
        RectF videoRect = ImageMatrixUtils.makeRect(0, 0, width, height);
        //当前画面矩形位置
        RectF curVideoRect = ImageMatrixUtils.obtainRect();
        m.mapRect(curVideoRect, videoRect);

        // True when any edge leaves a gap larger than edgeSlop. With edgeSlop 20 in a 1000 px
        // view, a left edge at 25 or a right edge at 975 fails.
        return curVideoRect.left > edgeSlop
                || curVideoRect.right < width - edgeSlop
                || curVideoRect.top > edgeSlop
                || curVideoRect.bottom < height - edgeSlop;
    }


    /**
     * 放大后,限制画面移动超出边界
     */
    private float[] clampScrollDelta(Matrix m, float boxWidth, float boxHeight, float dx, float dy) {
        //原始画面大小
        RectF videoRect = ImageMatrixUtils.makeRect(0, 0, boxWidth, boxHeight);
        //当前画面矩形位置
        RectF curVideoRect = ImageMatrixUtils.obtainRect();
        m.mapRect(curVideoRect, videoRect);

        // Each component is dropped only when moving that way would widen a gap already at or past
        // edgeSlop; moves that close a gap pass unchanged.
        float[] delta = {dx, dy};

        // With edgeSlop 20, a left edge at 25 with dx = +5 is zeroed, while dx = -5 passes this
        // check and pulls the edge back in.
        if (curVideoRect.left >= edgeSlop && dx > 0) {
            delta[0] = 0;
        }

        if (curVideoRect.right < boxWidth - edgeSlop && dx < 0) {
            delta[0] = 0;
        }

        if (curVideoRect.top >= edgeSlop && dy > 0) {
            delta[1] = 0;
        }

        if (curVideoRect.bottom < boxHeight - edgeSlop && dy < 0) {
            delta[1] = 0;
        }

        return delta;
    }

    /**
     * Animates a shift of the current matrix by (dx, dy) while keeping its zoom. It returns false
     * and moves nothing while a zoomed pinch is active or a scale animation is running.
     */
    public boolean scrollBy(float dx, float dy) {
        if (matrix == null || isScalingZoomed()) return false;

        AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "onScroll");

        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "startScrollAnimator, ScaleAnimator isRunning");
            return false;
        }
        if (scaleAnimator != null) {
            AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "startScrollAnimator, ScaleAnimator cancel");
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        AppLog.info("Preview--WindowsKeyboard VideoTouchScaleHandler:" + "startScrollAnimator, distanceX=" + dx + " distanceY=" + dy);
        Matrix offsetMatrix = new Matrix(matrix);
        offsetMatrix.postTranslate(dx, dy);
        // offsetMatrix starts from the current matrix, so the target keeps the zoom and is only
        // moved by (dx, dy).
        startScaleAnimator(matrix, offsetMatrix, false);
        return true;
    }

    /**
     * Only MSCALE_X is read. scaleAround always uses one factor for both axes, so for matrices
     * built there the x value stands for both.
     */
    private void updateScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        scale = matrixValues[Matrix.MSCALE_X];
    }

    /**
     * True only mid-pinch with a non-unit scale; scrollBy checks this so it does not pan during an
     * active zoom.
     */
    public boolean isScalingZoomed() {
        return isNonUnitScale(scale) && scaling;
    }

    public boolean isZoomed() {
        return isNonUnitScale(scale);
    }

    /**
     * A band of ±0.01 around 1 counts as unzoomed, so 1.005 gives false while 0.99 and 1.01 give
     * true; zero and negative scales never count.
     */
    private boolean isNonUnitScale(final float scale) {
        return (scale > 0 && scale <= 0.99f) || (scale >= 1.01f);
    }

    /**
     * After a fling while zoomed in, either bounces toward an edge that lies past the limit or, on
     * a fling faster than 2000, snaps the edge to edgeSlop inside the limit. Each axis runs when
     * it dominates or exceeds flingSlop, so both can run at once.
     */
    public void settleAfterFling(float flingSlop, float velocityX, float velocityY, RectF curDisplayRegion, RectF regionViewLimit) {
        if (matrix == null || scale <= 1 || scaling) return;
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityY);
        if (absVelocityX > absVelocityY || absVelocityX > flingSlop) {
            if (velocityX > 0) {
                float dx = curDisplayRegion.left - regionViewLimit.left;
                if (dx < 0) {
                    // With hidden video past the left limit, the bounce lasts |velocity| / 12 ms,
                    // so 2400 gives 200 ms. The animated speed decays to 0, and
                    // AnimationVelocityListener caps the travel at |dx| so the edge can reach the
                    // limit but not pass it.
                    animateBounceX(velocityX, 0, (long) Math.abs(velocityX / (2.0f * 6)), Math.abs(dx));
                } else if (absVelocityX > 2000) {
                    // Otherwise, on a fast fling, the left edge is animated over 100 ms to
                    // edgeSlop inside the limit.
                    float xTo = regionViewLimit.left + edgeSlop;
                    animateScrollX(curDisplayRegion.left, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            } else {
                float dx = curDisplayRegion.right - regionViewLimit.right;
                if (dx > 0) {
                    animateBounceX(velocityX, 0, (long) Math.abs(velocityX / (2.0f * 6)), Math.abs(dx));
                } else if (absVelocityX > 2000) {
                    animateScrollX(curDisplayRegion.right, regionViewLimit.right - edgeSlop, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            }
        }
        if (absVelocityY > absVelocityX || absVelocityY > flingSlop) {
            if (velocityY > 0) {
                float yDelta = (curDisplayRegion.top - regionViewLimit.top);
                if (yDelta < 0) {
                    // Vertical bounces last |velocity| / 8 ms, so the same 2400 lasts 300 ms.
                    animateBounceY(velocityY, 0, (long) Math.abs(velocityY / (2.0f * 4)), Math.abs(yDelta));
                } else if (absVelocityY > 2000) {
                    float yTo = regionViewLimit.top + edgeSlop;
                    animateScrollY(curDisplayRegion.top, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            } else {
                float yDelta = (curDisplayRegion.bottom - regionViewLimit.bottom);
                if (yDelta > 0) {
                    animateBounceY(velocityY, 0, (long) Math.abs(velocityY / (2.0f * 4)), Math.abs(yDelta));
                } else if (absVelocityY > 2000) {
                    animateScrollY(curDisplayRegion.bottom, regionViewLimit.bottom - edgeSlop, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            }
        }

    }

    /**
     * Moves an edge that lies past the limit part of the way back toward it, with the share given
     * by |velocity| / 15000 and capped at the whole distance. An edge that is not past the limit
     * is animated to edgeSlop inside it, with no minimum speed.
     */
    public void settleAfterFlingVelocity(float flingSlop, float velocityX, float velocityY, RectF curDisplayRegion, RectF regionViewLimit) {
        if (matrix == null || scale <= 1 || scaling) return;
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityY);
        if (absVelocityX > absVelocityY || absVelocityX > flingSlop) {
            if (velocityX > 0) {
                float dx = curDisplayRegion.left - regionViewLimit.left;
                if (dx < 0) {
                    float absDx = Math.abs(dx);
                    // Left edge at -300 with velocity 5000 gives minDx = 5000 / 15000 × 300 = 100
                    // and xTo = -200, measured from x = 0, so the edge moves 100 px right.
                    float minDx = Math.min(absVelocityX / 15000f * absDx, absDx);
                    float xTo = -(absDx - minDx);
                    AppLog.info("Preview--" + ("doScaleEnd222 left1 velocityX: " + velocityX + " velocityY: " + velocityY + " dx=" + minDx + " xForm=" + curDisplayRegion.left + " xTo=" + xTo));
                    animateScrollX(curDisplayRegion.left, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                } else {
                    float xTo = regionViewLimit.left + edgeSlop;
                    animateScrollX(curDisplayRegion.left, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            } else {
                float cDx = curDisplayRegion.right - regionViewLimit.right;
                if (cDx > 0) {
                    // Right edge 300 px past the limit with velocity -7500 gives minDx = 150, so
                    // the right edge ends 150 px past the limit.
                    float minDx = Math.min(absVelocityX / 15000f * cDx, cDx);
                    float xTo = regionViewLimit.right + (cDx - minDx);
                    animateScrollX(curDisplayRegion.right, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                    AppLog.info("Preview--" + ("doScaleEnd222 right1 velocityX: " + velocityX + " velocityY: " + velocityY + " dx=" + minDx + " xForm=" + curDisplayRegion.right + " xTo=" + xTo));
                } else {
                    float xTo = regionViewLimit.right - edgeSlop;
                    animateScrollX(curDisplayRegion.right, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            }
        }
        if (absVelocityY > absVelocityX || absVelocityY > flingSlop) {
            if (velocityY > 0) {
                float dy = curDisplayRegion.top - regionViewLimit.top;
                if (dy < 0) {
                    float absDy = Math.abs(dy);
                    float minDy = Math.min(absVelocityY / 15000f * absDy, absDy);
                    float yTo = -(absDy - minDy);
                    animateScrollY(curDisplayRegion.top, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                    AppLog.info("Preview--" + ("doScaleEnd222 top1 velocityX: " + velocityX + " velocityY: " + velocityY + " dy=" + minDy + " yForm=" + curDisplayRegion.top + " yTo=" + yTo));
                } else {
                    float yTo = regionViewLimit.top + edgeSlop;
                    animateScrollY(curDisplayRegion.top, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            } else {
                float dy = curDisplayRegion.bottom - regionViewLimit.bottom;
                if (dy > 0) {
                    float minDy = Math.min(absVelocityY / 15000f * dy, dy);
                    float yTo = regionViewLimit.bottom + (dy - minDy);
                    animateScrollY(curDisplayRegion.bottom, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                    AppLog.info("Preview--" + ("doScaleEnd222 bottom1 velocityX: " + velocityX + " velocityY: " + velocityY + " dy=" + minDy + " yForm=" + curDisplayRegion.bottom + " yTo=" + yTo));
                } else {
                    float yTo = regionViewLimit.bottom - edgeSlop;
                    animateScrollY(curDisplayRegion.bottom, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }

            }
        }

    }

    /**
     * Variant for any non-unit scale, including zoomed out. Speed is divided by v = scale × 3000,
     * so the same fling moves a larger share at lower zoom; the axis test uses a fixed 5000
     * instead of flingSlop.
     */
    public void settleAfterFlingScaled(float flingSlop, float velocityX, float velocityY, RectF curDisplayRegion, RectF regionViewLimit) {
        if (matrix == null || !isNonUnitScale(scale) || scaling) return;
        float absVelocityX = Math.abs(velocityX);
        float absVelocityY = Math.abs(velocityY);
        float v = scale * 3000f;
        if (absVelocityX > absVelocityY || absVelocityX > 5000) {
            if (velocityX > 0) {
                float dx = curDisplayRegion.left - regionViewLimit.left;
                if (dx < 0) {
                    float absDx = Math.abs(dx);
                    // At scale 2, v is 6000, so a velocity of 3000 closes half of the gap.
                    float minDx = Math.min(absVelocityX / v * absDx, absDx);
                    float xTo = -(absDx - minDx);
                    AppLog.info("Preview--" + ("doScaleEnd222 left1 velocityX: " + velocityX + " velocityY: " + velocityY + " dx=" + minDx + " xForm=" + curDisplayRegion.left + " xTo=" + xTo));
                    animateScrollX(curDisplayRegion.left, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                } else {
                    // The left edge moves by a speed share of its distance to limit.right / 2,
                    // always in the positive direction. With the left edge at 100 in a 1000 px
                    // limit, speed 3000 at scale 2 gives a distance of 400, a move of 200 and xTo
                    // of 300.
                    dx = Math.abs(curDisplayRegion.left - regionViewLimit.right / 2);
                    dx = Math.min(absVelocityX / v * Math.abs(dx), Math.abs(dx));
                    float xTo = curDisplayRegion.left + dx;
                    AppLog.info("Preview--" + ("doScaleEnd222 left2 velocityX: " + velocityX + " velocityY: " + velocityY + " dx=" + dx + " xForm=" + curDisplayRegion.left + " xTo=" + xTo));
                    animateScrollX(curDisplayRegion.left, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            } else {
                float dx = curDisplayRegion.right - regionViewLimit.right;
                if (dx > 0) {
                    float minDx = Math.min(absVelocityX / v * dx, dx);
                    float xTo = regionViewLimit.right + (dx - minDx);
                    animateScrollX(curDisplayRegion.right, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                    AppLog.info("Preview--" + ("doScaleEnd222 right1 velocityX: " + velocityX + " velocityY: " + velocityY + " dx=" + minDx + " xForm=" + curDisplayRegion.right + " xTo=" + xTo));
                } else {
                    // Distance from the right edge to limit.right / 2. With the right edge at 800
                    // and speed 3000 at scale 2, dx is 300, minDx is 150 and xTo is 650, so the
                    // edge moves 150 px left.
                    dx = curDisplayRegion.right - regionViewLimit.right / 2;
                    float minDx = Math.min(absVelocityX / v * dx, dx);
                    float xTo = regionViewLimit.right / 2 + (dx - minDx);
                    AppLog.info("Preview--" + ("doScaleEnd222 right2 velocityX: " + velocityX + " velocityY: " + velocityY + " dx=" + minDx + " xForm=" + curDisplayRegion.right + " xTo=" + xTo));
                    animateScrollX(curDisplayRegion.right, xTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            }
        }
        if (absVelocityY > absVelocityX || absVelocityY > 5000) {
            if (velocityY > 0) {
                float dy = curDisplayRegion.top - regionViewLimit.top;
                if (dy < 0) {
                    float absDy = Math.abs(dy);
                    float minDy = Math.min(absVelocityY / v * absDy, absDy);
                    float yTo = -(absDy - minDy);
                    animateScrollY(curDisplayRegion.top, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                    AppLog.info("Preview--" + ("doScaleEnd222 top1 velocityX: " + velocityX + " velocityY: " + velocityY + " dy=" + minDy + " yForm=" + curDisplayRegion.top + " yTo=" + yTo));
                } else {
                    // Same as the horizontal case, using limit.bottom / 2 as the midline.
                    dy = Math.abs(curDisplayRegion.top - regionViewLimit.bottom / 2);
                    dy = Math.min(absVelocityY / v * Math.abs(dy), Math.abs(dy));
                    float yTo = curDisplayRegion.top + dy;
                    AppLog.info("Preview--" + ("doScaleEnd222 top2 velocityX: " + velocityX + " velocityY: " + velocityY + " dy=" + dy + " yForm=" + curDisplayRegion.top + " yTo=" + yTo));
                    animateScrollY(curDisplayRegion.top, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            } else {
                float dy = curDisplayRegion.bottom - regionViewLimit.bottom;
                if (dy > 0) {
                    float minDy = Math.min(absVelocityY / v * dy, dy);
                    float yTo = regionViewLimit.bottom + (dy - minDy);
                    animateScrollY(curDisplayRegion.bottom, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                    AppLog.info("Preview--" + ("doScaleEnd222 bottom1 velocityX: " + velocityX + " velocityY: " + velocityY + " dy=" + minDy + " yForm=" + curDisplayRegion.bottom + " yTo=" + yTo));
                } else {
                    dy = curDisplayRegion.bottom - regionViewLimit.bottom / 2;
                    float minDy = Math.min(absVelocityY / v * dy, dy);
                    float yTo = regionViewLimit.bottom / 2 + (dy - minDy);
                    AppLog.info("Preview--" + ("doScaleEnd222 bottom2 velocityX: " + velocityX + " velocityY: " + velocityY + " dy=" + minDy + " yForm=" + curDisplayRegion.bottom + " yTo=" + yTo));
                    animateScrollY(curDisplayRegion.bottom, yTo, ANIMATION_DURATION_MS, new DecelerateInterpolator());
                }
            }
        }
    }

    /**
     * 自动回弹
     */
    public void animateBounceX(float fromX, float toX, long duration, float totalDistance) {
        // Animates a value from fromX to toX with deceleration. AnimationVelocityListener treats
        // that value as a speed and turns each frame into a translation, capped in total at
        // totalDistance.
        if (bounceXAnimator != null) {
            bounceXAnimator.cancel();
        }
        bounceXAnimator = ValueAnimator.ofFloat(fromX, toX);
        AnimationVelocityListener animationVelocityListener = new AnimationVelocityListener(fromX, totalDistance, false);
        bounceXAnimator.setInterpolator(new DecelerateInterpolator());
        bounceXAnimator.addUpdateListener(animationVelocityListener);
        bounceXAnimator.addListener(animationVelocityListener);
        bounceXAnimator.setDuration(duration);
        bounceXAnimator.start();
    }

    /**
     * 自动回弹
     */
    public void animateBounceY(float fromY, float toY, long duration, float totalDistance) {
        // Vertical twin of animateBounceX; it cancels only the previous y bounce.
        if (bounceYAnimator != null) {
            bounceYAnimator.cancel();
        }
        bounceYAnimator = ValueAnimator.ofFloat(fromY, toY);
        AnimationVelocityListener animationVelocityListener = new AnimationVelocityListener(fromY, totalDistance, true);
        bounceYAnimator.setInterpolator(new DecelerateInterpolator());
        bounceYAnimator.addUpdateListener(animationVelocityListener);
        bounceYAnimator.addListener(animationVelocityListener);
        bounceYAnimator.setDuration(duration);
        bounceYAnimator.start();
    }

    public void animateScrollX(float fromX, float toX, long duration, TimeInterpolator interpolator) {
        // Animates an edge's x coordinate from fromX to toX. HorizontalTranslateListener applies
        // the change since the previous frame to the current matrix, so the video moves by about
        // toX - fromX.
        if (scrollXAnimator != null) {
            scrollXAnimator.cancel();
        }
        scrollXAnimator = ValueAnimator.ofFloat(fromX, toX);
        // fromX is truncated to an int before it becomes the first reference, so a start of 12.7
        // adds an extra 0.7 px on the first frame.
        HorizontalTranslateListener horizontalTranslateListener = new HorizontalTranslateListener((int) fromX);
        scrollXAnimator.setInterpolator(interpolator);
        scrollXAnimator.addUpdateListener(horizontalTranslateListener);
        scrollXAnimator.addListener(horizontalTranslateListener);
        scrollXAnimator.setDuration(duration);
        scrollXAnimator.start();
    }

    public void cancelScrollX() {
        // Cancelling leaves the matrix where the last frame put it.
        if (scrollXAnimator != null) {
            scrollXAnimator.cancel();
        }
    }

    public boolean isScrollXRunning() {
        // False when no x scroll has ever started.
        if (scrollXAnimator != null) {
            return scrollXAnimator.isRunning();
        }
        return false;
    }

    public void animateScrollY(float fromY, float toY, long duration, TimeInterpolator interpolator) {
        // Vertical twin of animateScrollX, using VerticalTranslateListener.
        if (scrollYAnimator != null) {
            scrollYAnimator.cancel();
        }
        scrollYAnimator = ValueAnimator.ofFloat(fromY, toY);
        VerticalTranslateListener verticalTranslateListener = new VerticalTranslateListener((int) fromY);
        scrollYAnimator.setInterpolator(interpolator);
        scrollYAnimator.addUpdateListener(verticalTranslateListener);
        scrollYAnimator.addListener(verticalTranslateListener);
        scrollYAnimator.setDuration(duration);
        scrollYAnimator.start();
    }

    public void cancelScrollY() {
        if (scrollYAnimator != null) {
            scrollYAnimator.cancel();
        }
    }

    public boolean isScrollYRunning() {
        if (scrollYAnimator != null) {
            return scrollYAnimator.isRunning();
        }
        return false;
    }


    public void startFling(float flingSlop, float velocityX, float velocityY, RectF curDisplayRegion, RectF regionViewLimit) {
        // Stops a running fling, sets up both axes and posts the runnable on the view, which then
        // moves the matrix frame by frame.
        flingRunnable.stop();
        // An axis at or below flingSlop is set to a still fling, so nothing from the previous
        // fling is reused.
        if (Math.abs(velocityX) > flingSlop) {
            // Positive velocity: the scroller runs from 0 up to at most |left|, so with the left
            // edge at -300 the video can move at most 300 px right.
            if (velocityX > 0) {
                int startX = 0;
                int minX = 0;
                int maxX = (int) Math.abs(curDisplayRegion.left);
                flingRunnable.setHorizontalFling(startX, (int) velocityX, minX, maxX);
            } else {
                // Negative velocity: the scroller starts at the limit's right and falls no lower
                // than 0, so the video can move left by at most regionViewLimit.right.
                int startX = (int) regionViewLimit.right;
                int minX = 0;
                int maxX = (int) Math.abs(curDisplayRegion.right);
                flingRunnable.setHorizontalFling(startX, (int) velocityX, minX, maxX);
            }
        } else {
            flingRunnable.setHorizontalFling(0, 0, 0, 0);
        }

        if (Math.abs(velocityY) > flingSlop) {
            if (velocityY > 0) {
                int startY = 0;
                int minY = 0;
                int maxY = (int) Math.abs(curDisplayRegion.top);
                flingRunnable.setVerticalFling(startY, (int) velocityY, minY, maxY);
            } else {
                int startY = (int) regionViewLimit.bottom;
                int minY = 0;
                int maxY = (int) Math.abs(curDisplayRegion.bottom);
                flingRunnable.setVerticalFling(startY, (int) velocityY, minY, maxY);
            }
        } else {
            flingRunnable.setVerticalFling(0, 0, 0, 0);
        }

        // postFling calls post on this view, so mTextureView must be non-null here.
        flingRunnable.postFling(mTextureView);
    }

    /**
     * Easing curve with a rising segment for stretched input below 1 and a saturating one above,
     * scaled so that input 1 maps to output 1.
     */
    static class ExponentialEaseInterpolator implements Interpolator {

        private static final float EXP_SCALE = 8f;
        private static final float normalizer;
        private static final float offset;

        static {
            // normalizer makes normalizer × curve(1) equal 1, so offset is 1 - 1, zero up to float
            // rounding.
            normalizer = 1 / exponentialCurve(1);
            offset = 1 - normalizer * exponentialCurve(1);
        }

        private static float exponentialCurve(float x) {
            // Input is stretched by EXP_SCALE, so with 8 the first branch covers inputs below
            // 0.125.
            float y = (EXP_SCALE * x);
            if (y < 1) {
                return y - (1 - (float) Math.exp(-y));
            } else {
                return (1 - (float) Math.exp(1 - y)) * 0.63212055f + 0.36787945f;
            }
        }

        @Override
        public float getInterpolation(float input) {
            float y = normalizer * exponentialCurve(input);
            // Only positive values get the offset; zero and negative values pass unchanged.
            return y > 0 ? y + offset : y;
        }
    }

    /**
     * Turns an animated y coordinate into per-frame deltas added to a fresh copy of the current
     * matrix, so moves from other animations in the meantime are kept.
     */
    class VerticalTranslateListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        float lastY;

        public VerticalTranslateListener(float lastY) {
            this.lastY = lastY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float currentY = (Float) animation.getAnimatedValue();
            Matrix matrixCopy = ImageMatrixUtils.copyMatrix(matrix);
            // Frames at 14 and then 20, from a start of 10, translate by 4 and then by 6.
            matrixCopy.postTranslate(0, currentY - lastY);
            applyMatrix(matrixCopy, true);
            lastY = currentY;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * Horizontal twin; lastX holds the previous animated value, so each frame applies only the
     * change since then.
     */
    class HorizontalTranslateListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        float lastX;

        public HorizontalTranslateListener(float lastX) {
            this.lastX = lastX;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float currentX = (Float) animation.getAnimatedValue();
            Matrix matrixCopy = ImageMatrixUtils.copyMatrix(matrix);
            matrixCopy.postTranslate(currentX - lastX, 0);
            applyMatrix(matrixCopy, true);
            lastX = currentX;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * Runs an OverScroller and, on each posted run, translates the handler's matrix by the
     * scroller's movement since the previous run. setHorizontalFling and setVerticalFling must
     * come before postFling, which passes their values to OverScroller.fling.
     */
    public class FlingRunnable implements Runnable {

        private OverScroller mScroller;
        /**
         * Start positions also serve as the previous scroller position during run, so they change
         * while a fling is in progress.
         */
        private int mStartX;
        private int mStartY;

        private int minX;
        private int maxX;
        private int minY;
        private int maxY;
        private int velocityX;
        private int velocityY;
        private View mView;

        FlingRunnable(Context context) {
            mScroller = new OverScroller(context);
        }

        void setHorizontalFling(int startX, int velocityX, int minX, int maxX) {
            this.mStartX = startX;
            this.minX = minX;
            this.maxX = maxX;
            this.velocityX = velocityX;
        }

        void setVerticalFling(int startY, int velocityY, int minY, int maxY) {
            this.mStartY = startY;
            this.minY = minY;
            this.maxY = maxY;
            this.velocityY = velocityY;
        }

        void postFling(View view) {
            mView = view;
            // Aborts any unfinished fling so the new one replaces its state, then queues the first
            // run on the view.
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mScroller.fling(mStartX, mStartY, velocityX, velocityY, minX, maxX, minY, maxY);
            mView.post(this);
        }

        @Override
        public void run() {
            // Reposting ends once the scroller has finished; stop causes the same by making the
            // next call return here.
            if (!mScroller.computeScrollOffset()) return;

            int currX = mScroller.getCurrX();
            int currY = mScroller.getCurrY();
            // diff is previous minus current, so translating by -diff moves the video by current
            // minus previous: going from 120 to 150 shifts it 30 px in +x.
            int diffX = mStartX - currX;
            int diffY = mStartY - currY;
            AppLog.logWithTag("Preview--", "FlingRunnable [currX: " + currX + "][diffX: " + diffX + "][startX: " + mStartX + "][minX: " + minX + "][maxX: " + maxX + "][velocityX: " + velocityX + "]");
            AppLog.logWithTag("Preview--", "FlingRunnable [currY: " + currY + "][diffY: " + diffY + "][startY: " + mStartY + "][minY: " + minY + "][maxY: " + maxY + "][velocityY: " + velocityY + "]");

            if (diffX != 0 || diffY != 0) {
                if (!mScroller.isFinished()) {
                    Matrix tmp = ImageMatrixUtils.copyMatrix(matrix);
                    tmp.postTranslate(-diffX, -diffY);
                    applyMatrix(tmp, true);
                }
                // The reference advances even when the step was not applied, so a skipped step is
                // never applied later.
                mStartX = currX;
                mStartY = currY;
            }
            mView.post(this);
        }

        void stop() {
            // abortAnimation marks the scroller finished, so the next run returns without
            // reposting.
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    /**
     * Treats the animated value as a speed and integrates it over wall-clock time, divided by the
     * view width, into translations along one axis. The total stays within maxDistance, so a
     * bounce cannot carry the video further than the distance passed in.
     */
    class AnimationVelocityListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private float mLastVelocity;
        private long lastUpdateTime;
        private boolean vertical;
        private float totalDistance;
        private float maxDistance;
        private long startTime;

        public AnimationVelocityListener(float lastVelocity, float maxDistance, boolean Vertical) {
            this.mLastVelocity = lastVelocity;
            // The first step is measured from construction time, so any delay before the first
            // frame counts as travel time.
            this.startTime = System.currentTimeMillis();
            this.lastUpdateTime = startTime;
            this.maxDistance = maxDistance;
            this.vertical = Vertical;
            this.totalDistance = 0;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float velocity = (Float) animation.getAnimatedValue();
            long currentTimeMillis = System.currentTimeMillis();
            // Step = elapsed ms × value / view width, so 16 ms at 2400 in a 1200 px view gives 32
            // px. The sign comes from the value, so the move follows the fling direction.
            float dt = ((currentTimeMillis - lastUpdateTime) * velocity) / mTextureView.getWidth();
            AppLog.info("Preview--" + ("AnimationVelocity" + "  onAnimationUpdate" + "  velocity: " + velocity + " mTotalDistance: " + totalDistance + " dt=" + dt + " mMaxDistance=" + maxDistance));
            boolean positive = dt > 0;
            // 未达到最大值时，增量限制在剩余距离内
            dt = Math.min(maxDistance - totalDistance, Math.abs(dt));
            // Once totalDistance reaches maxDistance the step is 0, and later frames leave the
            // matrix alone while the animator keeps running.
            if (dt > 0) {
                Matrix matrixCopy = ImageMatrixUtils.copyMatrix(matrix);
                if (!vertical) {
                    matrixCopy.postTranslate(positive ? dt : -dt, 0);
                } else {
                    matrixCopy.postTranslate(0, positive ? dt : -dt);
                }
                applyMatrix(matrixCopy, true);
                totalDistance += dt;
            }
            lastUpdateTime = currentTimeMillis;
            mLastVelocity = velocity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            AppLog.info("Preview--" + "AnimationVelocity" + "  onAnimationEnd" + "   mLastVelocity: " + mLastVelocity);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            AppLog.info("Preview--" + "AnimationVelocity" + "  onAnimationCancel");
        }
    }

    /**
     * Receives each accepted matrix with its MSCALE_X value. The same object becomes the handler's
     * current matrix, so a listener that changes it changes the handler's state.
     */
    public interface MatrixChangeListener {
        void onMatrixChanged(Matrix matrix, float scale);
    }
}
