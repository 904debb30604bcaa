/*
 * Static helpers for Matrix and RectF geometry, backed by two shared pools of reusable Matrix and
 * RectF objects. Callers get temporaries from the obtain, copy and make methods and return them
 * through the recycle methods. The scale-type routine follows this pattern around each Matrix
 * mapping. Its main job is to place a border-by-borderY content box inside a bounds rectangle the
 * way each ImageView scale type would, writing the result into a rectangle the caller supplies.
 * Smaller helpers give point distance, midpoints, matrix scale factors, inverse point mapping and
 * a translate-scale-translate rect-to-rect matrix.
 */
package app.graphics;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageMatrixUtils {
    /**
     * Shared by every helper here. Each pool keeps at most 16 idle objects, and take() returns a
     * reset idle one, or a new one when none is idle.
     */
    private static MatrixPool matrixPool = new MatrixPool(16);
    private static RectPool rectPool = new RectPool(16);

    /**
     * Returns an identity matrix, pooled or fresh; hand it to recycleMatrix when done.
     */
    public static Matrix obtainMatrix() {
        return matrixPool.take();
    }

    /**
     * A null src leaves the pooled identity matrix as is, so the result is never null.
     */
    public static Matrix copyMatrix(Matrix src) {
        final Matrix matrix = matrixPool.take();
        if (null != src)
            matrix.set(src);

        return matrix;
    }

    /**
     * Null is ignored. Once 16 matrices are idle, further ones are dropped rather than pooled.
     */
    public static void recycleMatrix(Matrix matrix) {
        matrixPool.recycle(matrix);
    }

    /**
     * The pooled rect comes back empty, with all edges zero.
     */
    public static RectF obtainRect() {
        return rectPool.take();
    }

    public static RectF makeRect(float left, float top, float right, float bottom) {
        final RectF rect = rectPool.take();
        rect.set(left, top, right, bottom);

        return rect;
    }

    /**
     * As with copyMatrix, a null src yields an empty rect rather than null.
     */
    public static RectF copyRect(RectF src) {
        final RectF rect = rectPool.take();
        if (null != src)
            rect.set(src);

        return rect;
    }

    public static void recycleRect(RectF rect) {
        rectPool.recycle(rect);
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static float distance(float x, float y, float x2, float y2) {
        float dx = x - x2;
        float dy = y - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns {scaleX, scaleY} taken from the matrix's MSCALE_X and MSCALE_Y slots; a null matrix
     * gives {0, 0}.
     */
    public static float[] getMatrixScale(Matrix matrix) {
        if (null != matrix) {
            float[] temp = new float[9];
            matrix.getValues(temp);

            return new float[]{temp[Matrix.MSCALE_X], temp[Matrix.MSCALE_Y]};
        }

        return new float[2];
    }

    /**
     * Inverts the matrix into a pooled temporary and maps pts through it into a two-element
     * result, so it suits a single x,y pair. The temporary goes back to the pool before returning;
     * any null input gives {0, 0}.
     */
    public static float[] mapPointsInverse(float[] pts, Matrix matrix) {
        if (null != pts && null != matrix) {
            final float[] results = new float[2];

            final Matrix temp = obtainMatrix();
            matrix.invert(temp);
            temp.mapPoints(results, pts);

            recycleMatrix(temp);
            return results;
        }

        return new float[2];
    }

    /**
     * Example: src (10,10,20,20) to dest (0,0,100,50) first moves (10,10) to the origin, then
     * scales by 10 and 5, then offsets by (0,0), so (20,20) lands on (100,50). A null argument or
     * a zero-width or zero-height src leaves outMatrix untouched.
     */
    public static void setRectToRectMatrix(RectF src, RectF dest, Matrix outMatrix) {
        if (null != src && null != dest && null != outMatrix &&
                0 != src.width() && 0 != src.height()) {
            outMatrix.reset();
            outMatrix.postTranslate(-src.left, -src.top);
            outMatrix.postScale(dest.width() / src.width(), dest.height() / src.height());
            outMatrix.postTranslate(dest.left, dest.top);
        }
    }

    public static float[] midpoint(float x, float y, float x2, float y2) {
        return new float[]{(x + x2) / 2.0f, (y + y2) / 2.0f};
    }

    /**
     * Writes into outRect where the border-by-borderY content box lands inside boundsRect, in
     * boundsRect's coordinates. A null bounds or out rect, or a zero size, leaves outRect
     * unchanged. A null scaleType is treated as FIT_CENTER, and an unlisted type such as MATRIX
     * yields boundsRect itself.
     */
    public static void computeScaledRect(RectF boundsRect, float border, float borderY, ImageView.ScaleType scaleType, RectF outRect) {
        if (null != boundsRect && null != outRect && 0 != border && 0 != borderY) {

            if (null == scaleType)
                scaleType = ImageView.ScaleType.FIT_CENTER;

            // Cleared first so that no stale value survives; every branch below then overwrites
            // it.
            outRect.setEmpty();
            // FIT_XY 适应宽高，即拉伸
            if (ImageView.ScaleType.FIT_XY.equals(scaleType)) {
                outRect.set(boundsRect);

                // CENTER 在视图中间以原始大小绘制图像，即不缩放，在图片宽度或者高度大于视图，则不显示超出的部分
            } else if (ImageView.ScaleType.CENTER.equals(scaleType)) {
                final Matrix tempMatrix = obtainMatrix();
                final RectF tempRect = ImageMatrixUtils.makeRect(0, 0, border, borderY);

                // With no scaling, the box is centred by half the size difference. That offset is
                // negative when the content is larger, so the box overhangs the bounds equally on
                // both sides.
                tempMatrix.setTranslate((boundsRect.width() - border) * 0.5f, (boundsRect.height() - borderY) * 0.5f);
                tempMatrix.mapRect(outRect, tempRect);

                recycleRect(tempRect);
                recycleMatrix(tempMatrix);

                // Each branch works in bounds-local space starting at 0,0, so the bounds origin is
                // added at the end.
                outRect.left += boundsRect.left;
                outRect.right += boundsRect.left;
                outRect.top += boundsRect.top;
                outRect.bottom += boundsRect.top;
                // CENTER_CROP 保持图像纵横比，裁剪控件部分的空间，与 FIT_CENTER 刚好相反
            } else if (ImageView.ScaleType.CENTER_CROP.equals(scaleType)) {
                final Matrix tempMatrix = obtainMatrix();
                final RectF tempRect = ImageMatrixUtils.makeRect(0, 0, border, borderY);
                float scale;
                float dx = 0f;
                float dy = 0f;

                // Compares aspect ratios by cross-multiplying. Example: bounds 100x200 and content
                // 50x50 give 200*50 > 100*50, so scale = 200/50 = 4. The box becomes 200x200 and
                // dx = (100-200)/2 = -50, cropping 50 from each side.
                if (boundsRect.height() * border > boundsRect.width() * borderY) {
                    scale = boundsRect.height() / borderY;
                    dx = (boundsRect.width() - border * scale) * 0.5f;
                } else {
                    scale = boundsRect.width() / border;
                    dy = (boundsRect.height() - borderY * scale) * 0.5f;
                }

                tempMatrix.setScale(scale, scale);
                tempMatrix.postTranslate(dx, dy);
                tempMatrix.mapRect(outRect, tempRect);

                recycleRect(tempRect);
                recycleMatrix(tempMatrix);

                outRect.left += boundsRect.left;
                outRect.right += boundsRect.left;
                outRect.top += boundsRect.top;
                outRect.bottom += boundsRect.top;
                // CENTER_INSIDE 将图像的内容完整居中显示，通过按比例缩小或原来的大小使得图像长 / 宽等于或小于视图的长 / 宽，如果原来的大小已经能够完全显示，则不做任何缩放
            } else if (ImageView.ScaleType.CENTER_INSIDE.equals(scaleType)) {
                final Matrix tempMatrix = obtainMatrix();
                final RectF tempRect = ImageMatrixUtils.makeRect(0, 0, border, borderY);
                float scale;

                // Content that already fits keeps scale 1; otherwise the smaller ratio shrinks it
                // to fit. Example: content 400x100 in 200x200 gives scale min(0.5, 2) = 0.5, a
                // 200x50 box, dx 0 and dy 75.
                if (border <= boundsRect.width() && borderY <= boundsRect.height()) {
                    scale = 1;
                } else {
                    scale = Math.min(boundsRect.width() / border, boundsRect.height() / borderY);
                }

                float dx = (boundsRect.width() - border * scale) * 0.5f;
                float dy = (boundsRect.height() - borderY * scale) * 0.5f;

                tempMatrix.setScale(scale, scale);
                tempMatrix.postTranslate(dx, dy);
                tempMatrix.mapRect(outRect, tempRect);

                recycleRect(tempRect);
                recycleMatrix(tempMatrix);

                outRect.left += boundsRect.left;
                outRect.right += boundsRect.left;
                outRect.top += boundsRect.top;
                outRect.bottom += boundsRect.top;
                // FIT_CENTER 保持宽高比，缩放图片的长边至显示边界，居中显示在 View 中。 FIT_START 保持宽高比，缩放图片的长边至显示边界，显示在 View 的头部。 FIT_END 保持宽高比，缩放图片的长边至显示边界，显示在 View 的尾部。 FIT_XY 缩放图片的长宽至显示边界，填满 View
            } else if (ImageView.ScaleType.FIT_CENTER.equals(scaleType)) {
                // setRectToRect with CENTER scales uniformly to fit and centres the result.
                // srcRect and tempRect hold the same box, so mapping tempRect yields the fitted
                // content box.
                final Matrix tempMatrix = obtainMatrix();
                final RectF srcRect = makeRect(0, 0, border, borderY);
                final RectF tempRect = makeRect(0, 0, border, borderY);
                final RectF destRect = makeRect(0, 0, boundsRect.width(), boundsRect.height());

                tempMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.CENTER);
                tempMatrix.mapRect(outRect, tempRect);

                recycleRect(destRect);
                recycleRect(srcRect);
                recycleRect(tempRect);
                recycleMatrix(tempMatrix);

                outRect.left += boundsRect.left;
                outRect.right += boundsRect.left;
                outRect.top += boundsRect.top;
                outRect.bottom += boundsRect.top;
            } else if (ImageView.ScaleType.FIT_START.equals(scaleType)) {
                final Matrix tempMatrix = obtainMatrix();
                final RectF srcRect = makeRect(0, 0, border, borderY);
                final RectF tempRect = makeRect(0, 0, border, borderY);
                final RectF destRect = makeRect(0, 0, boundsRect.width(), boundsRect.height());

                tempMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.START);
                tempMatrix.mapRect(outRect, tempRect);

                recycleRect(destRect);
                recycleRect(srcRect);
                recycleRect(tempRect);
                recycleMatrix(tempMatrix);

                outRect.left += boundsRect.left;
                outRect.right += boundsRect.left;
                outRect.top += boundsRect.top;
                outRect.bottom += boundsRect.top;
            } else if (ImageView.ScaleType.FIT_END.equals(scaleType)) {
                final Matrix tempMatrix = obtainMatrix();
                final RectF srcRect = makeRect(0, 0, border, borderY);
                final RectF tempRect = makeRect(0, 0, border, borderY);
                final RectF destRect = makeRect(0, 0, boundsRect.width(), boundsRect.height());

                tempMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.END);
                tempMatrix.mapRect(outRect, tempRect);

                recycleRect(destRect);
                recycleRect(srcRect);
                recycleRect(tempRect);
                recycleMatrix(tempMatrix);

                outRect.left += boundsRect.left;
                outRect.right += boundsRect.left;
                outRect.top += boundsRect.top;
                outRect.bottom += boundsRect.top;
            } else {
                outRect.set(boundsRect);
            }
        }
    }
}
