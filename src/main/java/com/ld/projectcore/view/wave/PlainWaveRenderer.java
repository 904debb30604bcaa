/*
 * Builds and paints waves with no bitmap mask. The curve and fill steps match those of the bitmap
 * renderer. drawBitmapLayer does nothing and returns 0, so WaveView never restores a layer for it.
 */
package com.ld.projectcore.view.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class PlainWaveRenderer implements WaveRenderer {

    @Override
    public void buildWaveCurve(Path path, WaveLine line, float width, float waveHeightMultiple) {
        // Each call appends one full period that is width wide: a crest reaching amplitude times
        // multiple above the baseline over the first half, then a trough the same depth below it
        // over the second half.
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
        // The path drops from the curve's end by height, goes back left by length and closes.
        // length must equal the total width of the curves added, or the closing edge slants.
        path.rLineTo(0, height);
        path.rLineTo(-length, 0);
        path.close();
        // A single color clears any gradient left on the shared paint. Otherwise only the first
        // two colors form a vertical gradient from a quarter of tileHeight down to tileHeight.
        if (line.colors.size() == 1) {
            paint.setShader(null);
            paint.setColor(line.colors.get(0));
        } else {
            paint.setShader(new LinearGradient(tileWidth / 2, tileHeight / 4, tileWidth / 2, tileHeight,
                    line.colors.get(0), line.colors.get(1), Shader.TileMode.CLAMP));
        }
        paint.setStrokeWidth(line.strokeWidth);
    }

    @Override
    public int drawBitmapLayer(Canvas canvas, Bitmap bitmap, Paint paint, int width, int height) {
        // No layer is opened, and zero tells WaveView to skip restoreToCount.
        return 0;
    }
}
