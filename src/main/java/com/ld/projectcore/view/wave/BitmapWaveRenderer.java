/*
 * Draws waves masked by a bitmap. drawBitmapLayer opens an offscreen layer and draws the bitmap
 * stretched to the view. It then puts SRC_IN on the caller's paint, so wave fills drawn later show
 * only where the bitmap has pixels. It returns the layer's save count, which the caller must
 * restore. buildWaveCurve appends one wave period to a path, and applyWavePaint closes that path
 * into a filled band and picks a solid or gradient fill.
 */
package com.ld.projectcore.view.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class BitmapWaveRenderer implements WaveRenderer {

    private final Paint mPaint = new Paint();

    public BitmapWaveRenderer() {
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    public int drawBitmapLayer(Canvas canvas, Bitmap bitmap, Paint paint, int width, int height) {
        if(bitmap != null) {
            int bh = bitmap.getHeight();
            int bw = bitmap.getWidth();
            // The returned save count is handed back to WaveView, which calls restoreToCount with
            // it after drawing every wave; that step composites the masked layer.
            int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            Matrix m = new Matrix();
            // The x and y scales are set on their own, so aspect ratio is not kept: a 100x50
            // bitmap in a 300x300 view gets sx = 3 and sy = 6.
            float sx = 1.0f * width / bw;
            float sy = 1.0f * height / bh;
            m.postScale(sx, sy);
            Bitmap nb = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, m, true);

            canvas.drawBitmap(nb, 0, 0, mPaint);
            // Waves drawn afterwards only show where the bitmap is opaque
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            return sc;
        }
        // Zero tells WaveView that no layer was opened, so it skips restoreToCount.
        return 0;
    }

    @Override
    public void buildWaveCurve(Path path, WaveLine line, float width, float waveHeightMultiple) {
        // The first half runs from the baseline to half the width, bulging up by amplitude times
        // multiple; the second half bulges down by the same amount. With width 400, amplitude 20
        // and multiple 1, the path advances 200 with its control point at y -20, then 200 more
        // with its control point at +20, ending back on the baseline.
        float cpx1 = width / 4f;
        float cpy1 = - line.amplitude * waveHeightMultiple;
        float epx1 = width / 2f;
        float epy1 = 0;
        path.rQuadTo(cpx1, cpy1, epx1, epy1);

        float cpx2 = width / 4f;
        float cpy2 = line.amplitude * waveHeightMultiple;
        float epx2 = width / 2f;
        float epy2 = 0;
        path.rQuadTo(cpx2, cpy2, epx2, epy2);
    }

    @Override
    public void applyWavePaint(Paint paint, Path path, WaveLine line, int length, int height, int tileWidth, int tileHeight) {
        // From the curve's end the path drops by height, runs back left by length and closes,
        // which turns the open curve into a band that can be filled.
        path.rLineTo(0, height);
        path.rLineTo(-length, 0);
        path.close();
        if (line.colors.size() == 1) {
            paint.setShader(null);
            paint.setColor(line.colors.get(0));
        } else {
            // The gradient runs vertically from a quarter of the tile height down to its bottom
            // and uses only the first two colors; with tileHeight 400 it spans y 100 to 400.
            paint.setShader(new LinearGradient(tileWidth / 2, tileHeight / 4, tileWidth / 2, tileHeight,
                    line.colors.get(0), line.colors.get(1), Shader.TileMode.CLAMP));
        }
        paint.setStrokeWidth(line.strokeWidth);
    }
}
