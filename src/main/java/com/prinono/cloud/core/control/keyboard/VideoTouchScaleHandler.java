/*
 * Turns pinch, drag, fling and double-tap input into an android.graphics.Matrix that places a
 * video in its view, keeps the zoom within a range and eases the picture back toward the view's
 * edges. initialize must run first: it copies the starting matrix and builds the view-sized source
 * rect centred on the origin, the container rect and the rects derived from them, and several
 * later methods use videoMatrix without a null check. After that, every matrix change from a
 * pinch, scroll, fling, pan or animation goes through applyMatrix. applyMatrix replaces
 * videoMatrix, re-maps transformedRect, recomputes visibleRect and currentScale, and reports the
 * matrix to the TouchCallback. The TouchScaleDetector pinch callbacks set isGestureInProgress,
 * which blocks scrolling, flinging and double-tap until the pinch ends.
 */
package com.prinono.cloud.core.control.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import app.graphics.ImageMatrixUtils;
import com.prinono.cloud.core.control.keyboard.gesture.TouchScaleDetector;
import com.prinono.cloud.core.log.AppLog;

/**
 * Acts as the detector's ScaleCallback: onScaleBegin2, onScale2 and onScaleEnd2 are expected in
 * that order and share the start and last focus and span fields.
 */
public class VideoTouchScaleHandler implements TouchScaleDetector.ScaleCallback {
   private static final float MIN_SCALE = 0.5F;
   private static final float DEFAULT_MAX_SCALE = 4.0F;
   /**
    * A video over either limit makes setVideoSize raise widthScale and mMaxScale.
    */
   private static final int MAX_VIDEO_WIDTH = 1920;   // 定义最大视频尺寸阈值
   private static final int MAX_VIDEO_HEIGHT = 1080;
   /**
    * The scale and snap resets triggered elsewhere pass 300 ms directly instead.
    */
   private static final long ANIMATION_DURATION_MS = 100L; // 动画持续时间（双击复位动画）
   private boolean fixedScale = false;
   /**
    * Upper bound used by limitScale; setVideoSize never sets it below DEFAULT_MAX_SCALE.
    */
   private float mMaxScale = 4.0F;
   /**
    * View-sized rect centred on the origin; it is the source rect that videoMatrix maps into view
    * coordinates.
    */
   private RectF videoRect;  // 内部私有矩形
   private RectF containerRect;   // 内部私有矩形
   /**
    * videoRect mapped through videoMatrix; applyMatrix rewrites it in place, so a reference from
    * getTransformedRect sees each update.
    */
   private RectF transformedRect;  // 内部私有矩形
   /**
    * The part of transformedRect that lies inside containerRect.
    */
   private RectF visibleRect;  // 内部私有矩形
   private int mWidth;
   private int mHeight;
   /**
    * Video width over 1920, set only when setVideoSize sees an oversized video; above 1 it
    * amplifies pinch factors in limitScale.
    */
   private float widthScale = 1.0F;
   /**
    * Slack in pixels between an image edge and the view edge, used by isOutOfBorder,
    * constrainOffset and the fling pans.
    */
   private int borderSize;
   private int viewWidth;
   private int viewHeight;
   private Matrix videoMatrix;  // 内部私有矩阵
   /**
    * Scratch buffer that getValues fills in several methods and in the scale animation; read it
    * right after filling, because any of those calls overwrites it.
    */
   private float[] matrixValues = new float[9];
   /**
    * Latest pinch focus, written by onScale2; the parameters of animateScale shadow these names.
    */
   private float centerX,centerY;
   private float mStartSpan;  // 双指距离
   private float mLastSpan;   // 用于跟踪缩放增量
   /**
    * Set by markReleased and cleared when a pinch starts; while it is set, onScaleEnd2 skips the
    * snap back to scale 1.
    */
   private boolean release;
   /**
    * MSCALE_X of videoMatrix, refreshed by initialize and applyMatrix; it equals the zoom factor
    * only while the matrix has no rotation or skew.
    */
   private float currentScale;
   private TouchCallback callback;

   private ValueAnimator flingXAnimator;
   private ValueAnimator flingYAnimator;
   private ValueAnimator panXAnimator;
   private ValueAnimator panYAnimator;
   /**
    * One animator shared by the scale animation and the translate-to-matrix animation, so starting
    * either one cancels the other; centerVideo and correctBounds check it so they do not overlap a
    * running one.
    */
   private ValueAnimator scaleAnimator;

   /**
    * True from pinch start to pinch end, or as set by setScrollPaused and cleared by markReleased;
    * onScroll, onFling and onDoubleTap2 do nothing while it is set, and onScale2 scales only while
    * it is set.
    */
   private boolean isGestureInProgress;

   // 用于双指缩放检测
   private float startFocusX, startFocusY;
   /**
    * The last focus and mLastSpan hold the previously applied pinch event, so each onScale2
    * applies only the change since then; startFocus stays the zoom pivot for the whole pinch.
    */
   private float lastFocusX, lastFocusY;
   private boolean mPinchFlag;
   private float mCurrentSpan; // 双指距离

   /**
    * onMatrixChanged receives videoMatrix itself, not a copy; onTransformEnd can arrive several
    * times for one transform.
    */
   public interface TouchCallback {
      void onTransformStart();

      void onTransformEnd();

      void onMatrixChanged(Matrix matrix);

      void onScale(float scale, float x, float y);

      void onOffsetChanged(float x, float y);
   }

   /**
    * Once set, onScroll refuses drags while currentScale is 1 or less.
    */
   public void lockScale(){
      fixedScale = true;
   }

   /**
    * Scrolling is refused while paused, as during a two-finger gesture.
    */
   public void setScrollPaused(boolean paused) {
      isGestureInProgress = paused;
   }

   public VideoTouchScaleHandler() {
      // 初始化矩形
      transformedRect = new RectF();
   }

   public void setCallback(TouchCallback callback){
      this.callback = callback;
   }

   /**
    * Example: 3840x2160 gives widthScale 2 and mMaxScale max(4, 8) = 8, while 1440x2560 gives 0.75
    * and max(4, 3) = 4. Sizes within 1920x1080 leave both values as they were.
    */
   public void setVideoSize(int videoWidth, int videoHeight){
      if((this.mWidth != videoWidth) || (this.mHeight != videoHeight)){
         this.mWidth = videoWidth;
         this.mHeight = videoHeight;
         if(videoWidth > MAX_VIDEO_WIDTH || videoHeight > MAX_VIDEO_HEIGHT){
            // 1. 计算视频宽度相对于基准宽度的比例
            this.widthScale = (float) videoWidth / MAX_VIDEO_WIDTH;

            // 2. 计算动态最大缩放倍数
            mMaxScale = Math.max(DEFAULT_MAX_SCALE, DEFAULT_MAX_SCALE * widthScale);
         }
      }
   }

   /**
    * 初始化控制器状态
    *
    * @param videoWidth 视频显示区域的宽度（像素）
    * @param videoHeight 视频显示区域的高度（像素）
    * @param initialMatrix 初始变换矩阵
    */
   public void initialize(int videoWidth, int videoHeight, Matrix initialMatrix, int border2) {
      //重置所有状态
      isGestureInProgress = false;
      borderSize =  border2;
      videoMatrix = null; // 先设为null，然后设置新值

      // 存储初始变换矩阵并应用变换
      videoMatrix = new Matrix(initialMatrix);
      // currentScale must match the starting matrix before any gesture or reset check reads it.
      updateCurrentScale(videoMatrix);

      // 初始化视图尺寸
      viewWidth = videoWidth;
      viewHeight = videoHeight;

      // 批量初始化所有矩形
      containerRect = ImageMatrixUtils.makeRect(0, 0, videoWidth, videoHeight);
      videoRect = ImageMatrixUtils.makeRect(0, 0, viewWidth, viewHeight);
      // Centring the source on the origin lets the matrix's translation decide where the video's
      // centre lands; with an odd size, integer division leaves the centre half a pixel off.
      videoRect.offset(-viewWidth/2, -viewHeight/2);  // 数值居中
      visibleRect = ImageMatrixUtils.copyRect(containerRect);

      // 计算初始视频矩形
      transformedRect = ImageMatrixUtils.obtainRect();
      videoMatrix.mapRect(transformedRect, videoRect);
   }

   /**
    * 获取变换矩形
    */
   public RectF getTransformedRect() {
      // The getters return the live fields, which applyMatrix changes in place and initialize
      // replaces.
      return transformedRect;
   }

   /**
    * 获取容器矩形
    */
   public RectF getContainerRect() {
      return containerRect;
   }

   /**
    * 获取可见矩形
    */
   public RectF getVisibleRect() {
      return visibleRect;
   }

   /**
    * 标记为释放状态
    */
   public void markReleased() {
      // The next onScaleEnd2 then skips restoreScale but still reports onTransformEnd.
      release = true;
      isGestureInProgress = false;
   }

   @Override
   public boolean onScaleBegin2(TouchScaleDetector detector) {
      // 取消正在进行的缩放动画（停止的是动画，缩放操作还可以进行）
      if (scaleAnimator != null && scaleAnimator.isRunning()) {
         // Stops a running scale or snap animation so it does not fight the pinch; its cancel
         // listener reports onTransformEnd.
         scaleAnimator.cancel();
         scaleAnimator = null;
      }

      // 2. 标记是否处于释放状态（初始为false）
      release = false;

      // 3. 标记手势开始进行
      isGestureInProgress = true;

      // 4. 记录初始焦点位置（两指的中心点）
      startFocusX = detector.getFocusX();
      startFocusY = detector.getFocusY();

      // 5. 记录初始双指间距（用于计算缩放比例）
      mStartSpan = detector.getCurrentSpan();

      // 6. 记录最后一次的焦点和间距（用于计算增量）
      lastFocusX = startFocusX;
      lastFocusY = startFocusY;
      // Seeding the last values with the start values makes the first onScale2 measure its factor
      // and shift from the pinch start.
      mLastSpan = mStartSpan;
      return true;

   }

   @Override
   public void onScaleEnd2(TouchScaleDetector detector) {
      // 1. 重置手势进行状态（允许新手势）
      isGestureInProgress = false;

      // 2. 如果非释放状态，则触发复位动画
      if (!release) {

         // restoreScale(false) animates only when currentScale is between 0 and 1: a pinch ending
         // at 0.7 eases back to 1 over 300 ms, while one ending at 1.8 stays.
         restoreScale(false);
      }

      // This is reported at once, even when restoreScale has just started an animation that
      // reports again when it ends.
      notifyTransformEnd();
   }

   /**
    * 通知变换结束
    */
   private void notifyTransformEnd() {
      if (callback != null) {
         callback.onTransformEnd();
      }
   }

   @Override
   public boolean onScale2(TouchScaleDetector detector) {
      if(isGestureInProgress) {
         // Events after onScaleEnd2 or markReleased are ignored because the flag is already
         // cleared.
         mCurrentSpan = detector.getCurrentSpan();
         centerX = detector.getFocusX();
         centerY = detector.getFocusY();
         // The last values advance only when a scale was applied, which needs videoMatrix;
         // otherwise the next event still measures from the older values.
         if(applyScaleGesture(detector)){
            lastFocusX = centerX;
            lastFocusY = centerY;
            mLastSpan = mCurrentSpan;
         }
      }
      return true;
   }

   /**
    * 应用矩阵变换（核心方法）
    *
    * @param matrix         新的变换矩阵
    * @param needNotify     为true时跳过边界检查
    */
   private void applyMatrix(Matrix matrix, boolean needNotify) {
      // 此标志为true时不做边界检查，允许边界外操作
      // 此标志为false时做边界检查，越界则不应用
      if (needNotify || !isOutOfBorder(matrix, viewWidth, viewHeight)) {
         // 设置新矩阵
         videoMatrix = matrix;
         // 关键：必须在约束后重新计算图片矩形
         videoMatrix.mapRect(transformedRect, videoRect);
         // setIntersect leaves visibleRect unchanged and returns false when image and container do
         // not overlap, so visibleRect then keeps its previous value.
         visibleRect.setIntersect(transformedRect, containerRect);
         // currentScale changes only here and in initialize, so every scale check sees the last
         // applied matrix.
         updateCurrentScale(videoMatrix); // 更新当前缩放比例

         // 触发矩阵变化回调
         if (callback != null) {
            // The passed matrix is kept as videoMatrix itself and handed to the callback, so a
            // caller must not alter it after the call.
            callback.onMatrixChanged(videoMatrix);
         }
      }
   }

   /**
    * 限制缩放比例范围
    *
    * @param matrix       要处理的矩阵
    * @param scaleFactor  输入缩放因子
    * @param pivotX       缩放中心X
    * @param pivotY       缩放中心Y
    */
   private void limitScale(Matrix matrix, float scaleFactor,float pivotX,float pivotY) {
      // 如果第一次加载高，宽大于 1920*1080
      if(widthScale > 1){
         // Stretches the factor's distance from 1 by widthScale: with widthScale 2, a factor of
         // 1.1 becomes 1.2 and 0.9 becomes 0.8.
         scaleFactor = scaleFactor + (scaleFactor - 1) * (widthScale - 1);
      }

      // 获取当前缩放比例
      matrix.getValues(matrixValues); // 重用实例变量

      // 避免重复限制：如果已经在限制范围，则不再限制
      if((scaleFactor < 1 && Math.abs(matrixValues[Matrix.MSCALE_X] - MIN_SCALE) < 0.001f) ||
          (scaleFactor > 1 && Math.abs(matrixValues[Matrix.MSCALE_X] - mMaxScale) < 0.001f)){
         // Only the direction that pushes past the limit is blocked: at scale 4 with mMaxScale 4,
         // a factor of 1.2 returns with the matrix unchanged, while 0.9 still applies.
         return;
      }
      float resultScale = matrixValues[Matrix.MSCALE_X] * scaleFactor;
      //小于最小缩放限制
      if(scaleFactor < 1 && resultScale < MIN_SCALE){
         // Lands exactly on MIN_SCALE. With current scale 0.6 and factor 0.5 (0.3 < 0.5), the
         // factor becomes 0.5 / 0.6 ≈ 0.833 and the result is 0.5.
         scaleFactor = MIN_SCALE / matrixValues[Matrix.MSCALE_X];
      } else if(scaleFactor > 1 && resultScale > mMaxScale){
         // Lands exactly on mMaxScale: at scale 3 with factor 1.5 (4.5 > 4), the factor becomes 4
         // / 3 ≈ 1.333 and the result is 4.
         scaleFactor = mMaxScale / matrixValues[Matrix.MSCALE_X];
      }
      // The pivot is the pinch start focus, so the point under the fingers when the pinch began
      // stays fixed while scaling.
      matrix.postScale(scaleFactor, scaleFactor, pivotX,pivotY);
   }

   /**
    * 复位缩放
    *
    * @param animate 是否执行动画
    */
   public void restoreScale(boolean animate) {
      // With animate true it resets from any scale; with false it resets only a shrunken picture.
      // The target 1 is an absolute scale, centred on the middle of the view.
      if ((currentScale > 0 && currentScale < 1) || animate) {
         animateScale(1f,viewWidth/2,viewHeight/2,true,300);
      }
   }

   /**
    * 执行缩放动画
    *
    * @param endValue    终点值
    */
   private void animateScale(final float endValue,final float centerX,final float centerY,final boolean onlyCenter,long duration) {
      // 1. 动画状态检查
      if (scaleAnimator != null) {
         // Cancelling fires the old animator's listeners, which report onTransformEnd before the
         // new animation starts.
         scaleAnimator.cancel();
         scaleAnimator = null;
      }

      // 2. 避免重复创建
      if (scaleAnimator != null) {
         return;
      }
      scaleAnimator = new ValueAnimator();
      scaleAnimator.setFloatValues(0f, 1f);
      scaleAnimator.setDuration(duration);
      videoMatrix.getValues(matrixValues);
      // The start scale is captured once. Each frame computes an absolute target between it and
      // endValue, then turns that into a factor relative to the current matrix.
      final float startValue = matrixValues[Matrix.MSCALE_X];

      scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = (float) animation.getAnimatedValue();

            videoMatrix.getValues(matrixValues);
            float scaleWidth =  matrixValues[Matrix.MSCALE_X];
            // Example: start 0.5, end 1, fraction 0.5 gives a target of 0.75; if the matrix is now
            // at 0.6, this frame scales by 1.25.
            float scale = (startValue + (endValue - startValue) * fraction) / scaleWidth;
            RectF newVideoRect = new RectF();
            Matrix newVideoMatrix = new Matrix(videoMatrix);
            if(onlyCenter){
               newVideoMatrix.mapRect(newVideoRect, videoRect);
               // 再偏移图像到指定中心
               float cx = newVideoRect.centerX();
               float offsetX = centerX - cx;
               float cy = newVideoRect.centerY();
               float offsetY = centerY - cy;
               // The shift is a fraction of the remaining distance, measured again each frame, so
               // the centre closes in and lands exactly on the target at fraction 1; at 100 px
               // away and fraction 0.5 it moves 50 px.
               newVideoMatrix.postTranslate(offsetX * fraction, offsetY * fraction);
            }
            // 以指定中心进行缩放
            newVideoMatrix.postScale(scale, scale, centerX, centerY);
            // The border check is skipped, so frames smaller than the view are applied while the
            // scale moves towards its target.
            applyMatrix(newVideoMatrix, true);
         }

      });

      // 6. 添加动画状态监听
      scaleAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation){}

         @Override
         public void onAnimationEnd(Animator animation) {
            notifyTransformEnd();
         }

         @Override
         public void onAnimationCancel(Animator animation) {
            // For a running animator, Android calls onAnimationEnd after onAnimationCancel, so a
            // cancelled animation reports onTransformEnd from both.
            notifyTransformEnd();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {}
      });

      // 7. 启动动画
      scaleAnimator.start();
   }

   /**
    * 将视频以动画吸附回边界内
    */
   public void centerVideo() {
      // Skipped while the shared animator runs, so a reset or snap in progress is not overridden.
      if (scaleAnimator != null && scaleAnimator.isRunning())
         return;

      // Passing the view size as thresholds accepts any gap smaller than the whole view.
      snapIntoBounds(viewWidth, viewHeight, 300);
   }

   /**
    * 将图像不允许越界，当左侧或者右侧有空隙时就自动偏移
    */
   public void snapIntoBounds(float borderX,float borderY,long duration) {
      // 如果缩放比例小于最小边（1.0f），不需要吸附到边界
      if (currentScale < 1.0f) {
         // Below scale 1 the image is smaller than the view-sized frame and cannot cover it, so
         // there is nothing to snap to.
         return;
      }
      Matrix matrix = new Matrix();
      RectF frameRect = containerRect;
      RectF imageRect = ImageMatrixUtils.obtainRect();

      videoMatrix.mapRect(imageRect, videoRect);
      matrix.set(videoMatrix);
      // 以frameRect为准，图像完全覆盖frameRect时无需回弹
      if ((imageRect.left <= frameRect.left && imageRect.right >= frameRect.right) && (imageRect.top <= frameRect.top && imageRect.bottom >= frameRect.bottom))
         return;

      // On each axis a left or top gap wins over a right or bottom one, so an image narrower than
      // the frame on that axis moves to close its left or top gap.
      float deltaWidthY = 0f;
      float deltaWidthX = 0;
      // 左边有空隙
      if (imageRect.left > frameRect.left) {
         deltaWidthX = frameRect.left - imageRect.left;
      }
      // 右边有空隙
      else if (imageRect.right < frameRect.right) {
         deltaWidthX = frameRect.right - imageRect.right;
      }

      // 上边有空隙
      if (imageRect.top > frameRect.top) {
         deltaWidthY = frameRect.top - imageRect.top;
      }
      // 下边有空隙
      else if (imageRect.bottom < frameRect.bottom) {
         deltaWidthY = frameRect.bottom - imageRect.bottom;
      }

      // A gap equal to or larger than the threshold is left alone: with thresholds 1920x1080, a 40
      // px left gap gives dx -40, but a 1920 px gap would give 0.
      if (!(Math.abs(deltaWidthX) < borderX))
         deltaWidthX = 0;
      if (!(Math.abs(deltaWidthY) < borderY))
         deltaWidthY = 0;

      matrix.postTranslate(deltaWidthX, deltaWidthY);
      // animateToMatrix measures the distance from the translation difference of the two matrices,
      // which here equals the two deltas.
      animateToMatrix(deltaWidthX, deltaWidthY, matrix, duration);
   }

   /**
    * 动画到指定矩阵
    */
   private void animateToMatrix(final float finalX, final float finalY, final Matrix finalMatrix, long duration) {
      // 1. 动画状态检查
      if (scaleAnimator != null) {
         scaleAnimator.cancel();
         scaleAnimator = null;
      }

      // 2. 避免重复创建
      if (scaleAnimator != null) {
         return;
      }

      scaleAnimator = new ValueAnimator();
      scaleAnimator.setFloatValues(0f, 1f);
      scaleAnimator.setDuration(duration);
      videoMatrix.getValues(matrixValues);
      final float[] startValues = new float[9];
      final float[] endValues = new float[9];
      final float[] deltaValues = new float[2];
      videoMatrix.getValues(startValues);
      // Only the translation entries are compared, so a scale difference between the two matrices
      // is not animated.
      finalMatrix.getValues(endValues);
      // 水平差
      deltaValues[0] = endValues[Matrix.MTRANS_X] - startValues[Matrix.MTRANS_X];
      // 垂直差
      deltaValues[1] = endValues[Matrix.MTRANS_Y] - startValues[Matrix.MTRANS_Y];

      scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         float lastValue;

         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float)animation.getAnimatedValue();
            AppLog.info("Preview--WindowsKeyboard VideoScaleEndAnimator::onAnimationUpdate, value=" + value);
            // 计算本帧的位移增量
            float currentX = deltaValues[0] * (value - lastValue);
            float currentY = deltaValues[1] * (value - lastValue);
            lastValue = value;

            // 创建新矩阵并应用变换
            Matrix newVideoMatrix = new Matrix(videoMatrix);
            newVideoMatrix.postTranslate(currentX, currentY);
            applyMatrix(newVideoMatrix, true);
         }
      });

      // 6. 添加动画状态监听
      scaleAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation){}

         @Override
         public void onAnimationEnd(Animator animation) {
            notifyTransformEnd();
         }

         @Override
         public void onAnimationCancel(Animator animation) {
            notifyTransformEnd();
         }

         @Override
         public void onAnimationRepeat(Animator animation) {}
      });

      // 7. 启动动画
      scaleAnimator.start();
   }

   /**
    * 应用缩放手势
    */
   private boolean applyScaleGesture(TouchScaleDetector detector) {
      // 计算双指缩放因子（当前双指间距 / 上一次的双指间距）
      float scaleFactor = mCurrentSpan / mLastSpan;
      // The factor is the span ratio since the last applied event: spans of 200 px then 220 px
      // give 1.1.
      if (videoMatrix != null) {
         Matrix matrix = new Matrix(videoMatrix);
         limitScale(matrix, scaleFactor, startFocusX, startFocusY); // 限制缩放比例
         matrix.getValues(new float[9]);  // 获取scaleFactor缩放后的矩阵数值

         //计算当前焦点与上次焦点的差值，得到移动的距离
         float deltax = detector.getFocusX() - lastFocusX;
         float deltay = detector.getFocusY() - lastFocusY;
         // 应用移动
         matrix.postTranslate(deltax, deltay);
         // The focus shift is added after scaling: a focus moving from (500,300) to (510,305) adds
         // a (10,5) translation. The border check is skipped, so a pinch may pull the picture off
         // the edges.
         applyMatrix(matrix, true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * 处理双击事件
    */
   public void onDoubleTap2(float x, float y) {
      // 避免在缩放过程中处理双击
      if (isGestureInProgress) {
         return;
      }

      // 检查当前缩放范围
      boolean isBetween = currentScale > 0 && currentScale < 1.1f;

      // Below 1.1 a double tap zooms in; from 1.1 up it animates back to scale 1, centred.
      if (isBetween) {
         // 如果在缩放范围内，放大2.5倍
         Matrix matrix = new Matrix(videoMatrix);

         // 计算居中所需的偏移（考虑图像尺寸的影响）
         float dx = viewWidth/2  - x;
         float dy = viewHeight/2 - y;

         // 限制偏移在合理范围
         float[] offsets = constrainOffset(videoMatrix, viewWidth, viewHeight, dx, dy);
         // constrainOffset zeroes any component whose direction would pull an edge that is already
         // at or inside borderSize further in.
         matrix.postTranslate(offsets[0], offsets[1]);

         // 应用缩放（以中心为基准）
         matrix.postScale(2.5f, 2.5f, viewWidth/2, viewHeight/2);

         // The 2.5 factor multiplies the current scale and does not pass through limitScale: from
         // 1.0 it gives 2.5, from 1.05 about 2.63.
         applyMatrix(matrix, true);
         // 通知变换结束
         if (callback != null) {
            callback.onTransformEnd();
         }
      } else {
         // 否则以动画复位到原始大小并居中
         animateScale(1.0f,  viewWidth/2,  viewHeight/2, true,ANIMATION_DURATION_MS);
      }
   }

   /**
    * 处理拖动手势
    */
   public boolean onScroll(float distanceX, float distanceY) {

      // This is checked before the null test, so a locked handler returns false even before
      // initialize, when currentScale is still 0.
      if (fixedScale && currentScale <=1)
          return false;
      boolean scrolled = false;
      if (videoMatrix == null || isGestureInProgress){
         return scrolled;
      } // 在缩放时禁止拖动
      AppLog.logWithTag("Preview--", "WindowsKeyboard::VideoTouchHandler onScroll");
      // 限制拖动范围
      float[] offsets = constrainOffset(videoMatrix, viewWidth, viewHeight, -distanceX, -distanceY);
      // Distances are negated, so a positive distanceX moves the image left by that many pixels
      // unless constrainOffset zeroes it.
      Matrix matrix = new Matrix(videoMatrix);
      matrix.postTranslate(offsets[0], offsets[1]);
      applyMatrix(matrix, true);
      // The method returns true even when constrainOffset zeroed both offsets.
      scrolled = true;
      return scrolled;
   }

   /**
    * 处理快速滑动手势
    */
   public void onFling(float minVelocity, float velocityX, float velocityY) {
      RectF rect = transformedRect;
      RectF frameRect = containerRect;
      int videoViewWidth = viewWidth / 2;
      int videoViewHeight = viewHeight / 2;
      // 在缩放时禁止滑动
      if (videoMatrix == null || isGestureInProgress)
         return;

      // 1. 水平速度判定
      float absX = Math.abs(velocityX);
      float minX = minVelocity;
      float absY = Math.abs(velocityY);
      float minY = minVelocity;
      // An axis runs when it dominates or when it exceeds minVelocity, so one fling can animate
      // both axes.
      if ((absX > absY || absX > minX)) {
         // 1.1 向右滑动
         if (velocityX > 0) {
            float deltaW = (rect.left - frameRect.left);
            if (deltaW < 0) { // 左边图片已经越界
               // Only an image whose left edge lies past the frame is flung, and by at most that
               // overhang, so the edge stops at the frame: velocity 2400 with the left edge at
               // -150 runs 200 ms and moves at most 150 px.
               flingHorizontal(velocityX, 0, (long) Math.abs(velocityX / 12), Math.abs(deltaW));
            } else if (absX > 2000f) { // 速度足够大时执行平移动画
               // Otherwise a fling faster than 2000 pans the left edge from where it is to
               // borderSize inside the frame's left in 100 ms.
               panHorizontal(rect.left, frameRect.left + borderSize, 100, new LinearInterpolator());
            }
         }
         // 1.2 向左滑动
         else {
            float deltaW = (rect.right - frameRect.right); // 区域为正
            if (deltaW > 0) { // 右边图片已经越界
               flingHorizontal(velocityX, 0, (long) Math.abs(velocityX / 12), Math.abs(deltaW));
            } else if (absX > 2000f) { // 速度足够大时执行平移动画
               panHorizontal(rect.right, frameRect.right - borderSize, 100, new LinearInterpolator());
            }
         }
      }

      // 2.垂直速度判定
      if (absY > absX  || absY > minY) {
         // 2.1 向下滑动
         if (velocityY > 0) {
            float deltaW = (rect.top - frameRect.top);
            if (deltaW < 0) { // 顶部图片已经越界
               // Vertical durations divide by 8 instead of 12, so velocity 1600 runs 200 ms.
               flingVertical(velocityY, 0, (long) Math.abs(velocityY / 8), Math.abs(deltaW));
            } else if (absY > 2000f) { // 速度足够大时执行平移动画
               panVertical(rect.top, frameRect.top + borderSize, 100, new LinearInterpolator());
            }
         }
         // 2.2 向上滑动
         else {
            float deltaW = (rect.bottom - frameRect.bottom);
            if (deltaW > 0) { // 底部图片已经越界
               flingVertical(velocityY, 0, (long) Math.abs(velocityY / 8), Math.abs(deltaW));
            } else if (absY > 2000f) { // 速度足够大时执行平移动画
               panVertical(rect.bottom, frameRect.bottom - borderSize, 100, new LinearInterpolator());
            }
         }
      }
   }

   /**
    * 边界修正（外部调用）
    */
   public void correctBounds() {
      // 在缩放动画期间（包括缩放和边界修正），禁止触发边界校正，避免出现交叉操作影响
      if (scaleAnimator != null && scaleAnimator.isRunning()) {
         return;
      }

      // 执行边界修正
      RectF rect = transformedRect;
      RectF frameRect = containerRect;

      // 缩放比例小于1时不校正
      if (currentScale < 1.0f)return;

      // 只在图片越界时进行修正
      if (rect.left > frameRect.left || rect.right < frameRect.right || rect.top > frameRect.top || rect.bottom < frameRect.bottom) {
         // Unlike snapIntoBounds, there is no gap threshold and no animation: the whole gap closes
         // in a single applyMatrix.
         float deltaX = 0f;
         float deltaY = 0f;

         // 左边有空隙
         if (rect.left > frameRect.left) {
            deltaX = frameRect.left - rect.left;
         }
         // 右边有空隙
         else if (rect.right < frameRect.right) {
            deltaX = frameRect.right - rect.right;
         }

         // 上边有空隙
         if (rect.top > frameRect.top) {
            deltaY = frameRect.top - rect.top;
         }
         // 下边有空隙
         else if (rect.bottom < frameRect.bottom) {
            deltaY = frameRect.bottom - rect.bottom;
         }
         // 直接应用修正（无动画）
         Matrix matrix = new Matrix();
         matrix.set(videoMatrix);
         matrix.postTranslate(deltaX, deltaY);
         applyMatrix(matrix, true);
      }
   }

   /**
    * 取消所有动画
    */
   public boolean cancelAllAnimators() {
      // Covers the fling and pan animators only; scaleAnimator keeps running. Only animators still
      // running are nulled and counted, and each cancel reports onTransformEnd through its
      // listener.
      boolean cancelled = false;
      if (flingXAnimator != null && flingXAnimator.isRunning()) {
         flingXAnimator.cancel();
         flingXAnimator = null;
         cancelled = true;
      }
      if (flingYAnimator != null && flingYAnimator.isRunning()) {
         flingYAnimator.cancel();
         flingYAnimator = null;
         cancelled = true;
      }
      if (panXAnimator != null && panXAnimator.isRunning()) {
         panXAnimator.cancel();
         panXAnimator = null;
         cancelled = true;
      }
      if (panYAnimator != null && panYAnimator.isRunning()) {
         panYAnimator.cancel();
         panYAnimator = null;
         cancelled = true;
      }
      return cancelled;
   }

   /**
    * 水平快速移动
    */
   public void flingHorizontal(float previousVelocityX, float velocityX, long duration, float maxDistance) {
      if (flingXAnimator != null) {
         flingXAnimator.cancel();
      }
      // The animated value is a velocity decaying from previousVelocityX to velocityX, which is 0
      // when called from onFling; FlingListener turns it into a distance per frame.
      flingXAnimator = ValueAnimator.ofFloat(previousVelocityX, velocityX);
      FlingListener flingListener = new FlingListener(previousVelocityX, maxDistance, false);
      flingXAnimator.setInterpolator(new DecelerateInterpolator());
      flingXAnimator.addUpdateListener(flingListener);
      flingXAnimator.addListener(flingListener);
      flingXAnimator.setDuration(duration);
      flingXAnimator.start();
   }

   /**
    * 垂直快速移动
    */
   public void flingVertical(float previousVelocityY, float velocityY, long duration, float maxDistance) {
      if (flingYAnimator != null)
         flingYAnimator.cancel();
      flingYAnimator = ValueAnimator.ofFloat(previousVelocityY, velocityY);
      FlingListener flingListener = new FlingListener(previousVelocityY, maxDistance, true);
      flingYAnimator.setInterpolator(new DecelerateInterpolator());
      flingYAnimator.addUpdateListener(flingListener);
      flingYAnimator.addListener(flingListener);
      flingYAnimator.setDuration(duration);
      flingYAnimator.start();
   }

   /**
    * 水平平移动画
    */
   public void panHorizontal(float previousVelocityX, float velocityX, long duration, TimeInterpolator interpolator) {
      if (panXAnimator != null)
         panXAnimator.cancel();

      // The values are absolute edge positions; the listener moves the image by the difference
      // between consecutive values.
      panXAnimator = ValueAnimator.ofFloat(previousVelocityX, velocityX);
      HorizontalPanListener horizontalPanListener = new HorizontalPanListener((int) previousVelocityX);
      panXAnimator.setInterpolator(interpolator);
      panXAnimator.addUpdateListener(horizontalPanListener);
      panXAnimator.addListener(horizontalPanListener);
      panXAnimator.setDuration(duration);
      panXAnimator.start();
   }

   public void cancelPanHorizontal() {
      if (panXAnimator != null)
         panXAnimator.cancel();
   }

   public boolean isPanHorizontalRunning() {
      if (panXAnimator != null)
         return panXAnimator.isRunning();
      else
         return false;
   }

   /**
    * 垂直平移动画
    */
   public void panVertical(float previousVelocityY, float velocityY, long duration, TimeInterpolator interpolator) {
      if (panYAnimator != null)
         panYAnimator.cancel();

      panYAnimator = ValueAnimator.ofFloat(previousVelocityY, velocityY);
      VerticalPanListener verticalPanListener = new VerticalPanListener((int) previousVelocityY);
      panYAnimator.setInterpolator(interpolator);
      panYAnimator.addUpdateListener(verticalPanListener);
      panYAnimator.addListener(verticalPanListener);
      panYAnimator.setDuration(duration);
      panYAnimator.start();
   }

   public void cancelPanVertical() {
      if (panYAnimator != null)
         panYAnimator.cancel();
   }

   public boolean isPanVerticalRunning() {
      if (panYAnimator != null)
         return panYAnimator.isRunning();
      else
         return false;
   }

   /**
    * 检查矩阵是否越界
    */
   private boolean isOutOfBorder(Matrix matrix, float viewWidth, float viewHeight) {
      RectF rect = ImageMatrixUtils.obtainRect();

      matrix.mapRect(rect, videoRect);
      AppLog.info("Preview--VideoTouchScaleHandler:isOutOfBorder videoRect left=" + rect.left + " right=" + rect.right + " top=" + rect.top + " bottom=" + rect.bottom + " mBorderSize="+borderSize);
      // True when any edge leaves a gap wider than borderSize: with a view width of 1920 and
      // borderSize 20, a right edge at 1890 (below 1900) counts.
      return rect.left > borderSize
         || rect.right < viewWidth - borderSize
         || rect.top > borderSize
         || rect.bottom < viewHeight - borderSize;
   }

   /**
    * 限制偏移量，防止图像拖出边界
    */
   private float[] constrainOffset(Matrix matrix, float viewWidth, float viewHeight, float dx, float dy) {
      RectF rect = ImageMatrixUtils.obtainRect();
      matrix.mapRect(rect, videoRect);
      // A component is zeroed, not shortened: with borderSize 0 and the left edge at 10, any
      // rightward dx becomes 0, while a leftward dx is applied in full unless the right edge is
      // already inside.
      float[] offsets = new float[]{dx, dy};

      // 对于横向移动
      if (rect.left >= borderSize && dx > 0)
         offsets[0] = 0;

      if (rect.right < viewWidth - borderSize && dx < 0)
         offsets[0] = 0;

      // 对于纵向移动
      if (rect.top >= borderSize && dy > 0)
         offsets[1] = 0;
      if (rect.bottom < viewHeight - borderSize && dy < 0)
         offsets[1] = 0;

      return offsets;
   }

   /**
    * 更新当前缩放比例
    */
   private void updateCurrentScale(Matrix matrix) {
      matrix.getValues(matrixValues);  // 重用实例变量
      currentScale = matrixValues[Matrix.MSCALE_X];
   }

   /**
    * 判断视频是否处于缩放状态
    */
   public boolean isZoomingGesture() {
      // True only during a pinch while the scale is outside the 0.99 to 1.01 band.
      return isZoomedScale(currentScale) && isGestureInProgress;
   }

   /**
    * 检查手势是否正在进行
    */
   public boolean isGestureInProgress() {
      return isGestureInProgress;
   }

   /**
    * 检查缩放比例是否不为1
    */
   public boolean isZoomed() {
      return isZoomedScale(currentScale);
   }

   /**
    * 获取当前缩放比例（用于外部访问）
    */
   public float getCurrentScale() {
      return currentScale;
   }

   /**
    * 判断图片是否偏离初始位置
    */
   public boolean isOffsetFromOrigin() {
      RectF rect = ImageMatrixUtils.obtainRect();
      videoMatrix.mapRect(rect, videoRect);
      // Compares the mapped left and top against 0 with a 0.0001 tolerance; the negated form also
      // reports NaN coordinates as offset.
      return !(rect.left > -0.0001f) || !(rect.left < 0.0001f) ||
         !(rect.top > -0.0001f) || !(rect.top < 0.0001f);

   }

   /**
    * 判断缩放比例是否不为1
    */
   private boolean isZoomedScale(float scale) {
      // Scales strictly between 0.99 and 1.01, and any scale at or below 0, count as not zoomed:
      // 1.005 gives false, 0.99 and 1.2 give true.
      return (scale > 0 && scale <= 0.99f) || (scale >= 1.01f);
   }

   /**
    * 快速滑动动画的更新监听器
    */
   class FlingListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
      /**
       * mTotalDistance adds up the pixels moved and stops movement at mMaxDistance; mLastVelocity
       * is only logged.
       */
      private float mLastVelocity;
      private long mLastTimeMillis;
      private long mStartTimeMillis;
      private float mMaxDistance;
      private boolean mVertical;
      private float mTotalDistance;

      public FlingListener(float initialVelocity, float maxDistance, boolean vertical) {
         this.mLastVelocity = initialVelocity;
         this.mStartTimeMillis = System.currentTimeMillis();
         this.mLastTimeMillis = mStartTimeMillis;
         this.mMaxDistance = maxDistance;
         this.mVertical = vertical;
         this.mTotalDistance = 0;
      }

      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
         float currentVelocity = (float)valueAnimator.getAnimatedValue();
         long currentTime = System.currentTimeMillis();
         // Distance per frame is elapsed ms times velocity divided by viewWidth: 16 ms at 2400 in
         // a 1920 px view moves 20 px. The first frame measures from when the listener was built.
         float dt = (currentTime - mLastTimeMillis) * currentVelocity / viewWidth;
         AppLog.info("Preview--AnimationVelocity  onAnimationUpdate  velocity: " + currentVelocity + " mTotalDistance: " + mTotalDistance + " dt=" + dt + " mMaxDistance=" + mMaxDistance);
         boolean isPositive = dt > 0;
         dt = isPositive ? dt : -dt;
         // Clamped to the remaining allowance; once mTotalDistance reaches mMaxDistance, dt is at
         // most 0 and frames stop moving the image.
         dt = Math.min(mMaxDistance -mTotalDistance, dt);
         if(dt > 0){
            Matrix newVideoMatrix = ImageMatrixUtils.copyMatrix(videoMatrix);
            if(!mVertical) {
               // The sign taken from the velocity is put back after clamping the magnitude.
               newVideoMatrix.postTranslate(isPositive ? dt : -dt, 0);
            } else {
               newVideoMatrix.postTranslate(0, isPositive ? dt : -dt);
            }
            applyMatrix(newVideoMatrix, true);
            mTotalDistance +=dt;
         }
         mLastTimeMillis = currentTime;
         mLastVelocity = currentVelocity;
      }

      @Override
      public void onAnimationCancel(Animator animation) {
         AppLog.info("Preview--AnimationVelocity  onAnimationCancel");
         notifyTransformEnd();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
         AppLog.info("Preview--AnimationVelocity  onAnimationEnd   mLastVelocity: " + mLastVelocity);
         notifyTransformEnd();
      }
   }

   class HorizontalPanListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
      float lastPosition = 0;

      public HorizontalPanListener(float initialValue) {
         lastPosition = initialValue;
      }

      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
         // Moves by the change since the previous frame, so the frames add up to the final value
         // minus the starting lastPosition.
         float currentPostion = (float)valueAnimator.getAnimatedValue();
         Matrix newVideoMatrix = ImageMatrixUtils.copyMatrix(videoMatrix);
         newVideoMatrix.postTranslate(currentPostion - lastPosition, 0 );
         applyMatrix(newVideoMatrix, true);
         lastPosition = currentPostion;
      }

      @Override
      public void onAnimationCancel(Animator animation) {
         notifyTransformEnd();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
         notifyTransformEnd();
      }
   }

   class VerticalPanListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
      float lastPosition = 0;

      public VerticalPanListener(float initialValue) {
         lastPosition = initialValue;
      }

      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
         // Same stepping as the horizontal pan, applied to the y translation.
         float currentPostion = (float)valueAnimator.getAnimatedValue();
         Matrix newVideoMatrix = ImageMatrixUtils.copyMatrix(videoMatrix);
         newVideoMatrix.postTranslate(0 , currentPostion - lastPosition);
         applyMatrix(newVideoMatrix, true);
         lastPosition = currentPostion;
      }


      @Override
      public void onAnimationCancel(Animator animation) {
         notifyTransformEnd();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
         notifyTransformEnd();
      }
   }
}
