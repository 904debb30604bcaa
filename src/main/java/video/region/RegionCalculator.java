/*
 * Geometry on normalized rectangles, where 0 to 1 spans each axis. The region methods place a
 * width-by-height window centred on a source rect and push it back inside 0..1 at either edge.
 * They snap its origin to a pixel grid or to two decimal places. The focus method grows a rect by
 * 30% within the canvas, and the expanded method scales each edge coordinate. Each call returns a
 * new RectF.
 */
package video.region;

import android.graphics.RectF;

import java.math.BigDecimal;

public class RegionCalculator {
    /**
     * Width divided by height as a float; a zero height gives infinity or NaN.
     */
    private float mRatio;

    public void setRatio(int width, int height) {
        mRatio = ((float) width) / height;
    }


    /**
     * dx and dy are half the size the window adds around fromRect. A window that would cross 0 is
     * pinned at 0, and one that would pass 1 is pinned at 1. Otherwise its left and top are
     * snapped to whole pixels of pixelWidth and pixelHeight. Width and height are kept exactly in
     * every case.
     */
    public RectF computeRegion(RectF canvasRect, RectF fromRect, float width, float height, int pixelWidth, int pixelHeight) {
        final float dx = (width - fromRect.width()) / 2;
        final float dy = (height - fromRect.height()) / 2;

        RectF regionRect = new RectF();
        if (fromRect.left - dx < 0) {
            regionRect.left = 0;
            regionRect.right = regionRect.left + width;
        } else if (fromRect.right + dx > 1) {
            regionRect.right = 1;
            regionRect.left = regionRect.right - width;
        } else {
            // The value is non-negative here, so the int cast floors it to whole pixels. Example:
            // 0.15 with pixelWidth 7 gives 1.05, then 1, then 1/7 ≈ 0.143.
            regionRect.left = (int) ((fromRect.left - dx) * pixelWidth) / (float) pixelWidth;
            regionRect.right = regionRect.left + width;
        }

        if (fromRect.top - dy < 0) {
            regionRect.top = 0;
            regionRect.bottom = regionRect.top + height;
        } else if (fromRect.bottom + dy > 1) {
            regionRect.bottom = 1;
            regionRect.top = regionRect.bottom - height;
        } else {
            regionRect.top = (int) ((fromRect.top - dy) * pixelHeight) / (float) pixelHeight;
            regionRect.bottom = regionRect.top + height;
        }

        return regionRect;
    }


    /**
     * Places the window as computeRegion does, but in the free case rounds left and top half-up to
     * two decimals instead of snapping to pixels.
     */
    public RectF computeRegionRounded(RectF canvasRect, RectF fromRect, float width, float height) {
        float dy, dx;
        dx = (width - fromRect.width()) / 2;
        dy = (height - fromRect.height()) / 2;

        RectF regionRect = new RectF();
        if (fromRect.left - dx < 0) {
            regionRect.left = 0;
            regionRect.right = regionRect.left + width;
        } else if (fromRect.right + dx > 1) {
            regionRect.right = 1;
            regionRect.left = regionRect.right - width;
        } else {
            // new BigDecimal(float) takes the exact binary value of the float; for example, 0.125
            // is exact and rounds to 0.13.
            BigDecimal b = new BigDecimal(fromRect.left - dx);
            regionRect.left = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            regionRect.right = regionRect.left + width;
        }

        if (fromRect.top - dy < 0) {
            regionRect.top = 0;
            regionRect.bottom = regionRect.top + height;
        } else if (fromRect.bottom + dy > 1) {
            regionRect.bottom = 1;
            regionRect.top = regionRect.bottom - height;
        } else {
            BigDecimal b = new BigDecimal(fromRect.top - dy);
            regionRect.top = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            regionRect.bottom = regionRect.top + height;
        }

        return regionRect;
    }

    // Grows the rect by 30% of its size, clamped to the canvas edges
    public RectF computeFocusRegion(RectF canvasRect, RectF fromRect) {
        final RectF focusRect = new RectF();
        // futureW is the total growth, split evenly as dx on each side. Example: 0.1..0.3 on a
        // 0..1 canvas gives futureW 0.06, dx 0.03, and a result of 0.07..0.33. The low-side check
        // compares with 0, not canvasRect.left.
        final float futureW = fromRect.width() * 0.3f;
        final float futureH = fromRect.height() * 0.3f;
        final float dx = futureW / 2;
        final float dy = futureH / 2;

        if (fromRect.left - dx < 0) {
            focusRect.left = 0;
            focusRect.right = fromRect.width() + futureW;
        } else if (fromRect.right + dx > canvasRect.right) {
            focusRect.right = canvasRect.right;
            focusRect.left = canvasRect.right - fromRect.width() - futureW;
        } else {
            focusRect.left = fromRect.left - dx;
            focusRect.right = fromRect.right + dx;
        }

        if (fromRect.top - dy < 0) {
            focusRect.top = 0;
            focusRect.bottom = fromRect.height() + futureH;
        } else if (fromRect.bottom + dy > canvasRect.bottom) {
            focusRect.bottom = canvasRect.bottom;
            focusRect.top = canvasRect.bottom - fromRect.height() - futureH;
        } else {
            focusRect.top = fromRect.top - dy;
            focusRect.bottom = fromRect.bottom + dy;
        }

        return focusRect;
    }

    // Moves each edge outward by scaling its coordinate, capped at 1
    public RectF computeExpandedRegion(RectF canvasRect, RectF fromRect) {
        // Example: 0.2..0.6 becomes 0.14..0.78. Each edge is scaled about 0 rather than about the
        // rect's centre, so edges nearer 0 move less.
        RectF futureRect = new RectF();
        futureRect.left = Math.min(1, fromRect.left * 0.7f);
        futureRect.top = Math.min(1, fromRect.top * 0.7f);
        futureRect.right = Math.min(1, fromRect.right * 1.3f);
        futureRect.bottom = Math.min(1, fromRect.bottom * 1.3f);

        return futureRect;
    }
}
