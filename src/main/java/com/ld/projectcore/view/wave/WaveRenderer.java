/*
 * Per-frame drawing steps that WaveView calls: drawBitmapLayer once to set up an optional mask,
 * buildWaveCurve to extend each path, then applyWavePaint before each fill.
 */
package com.ld.projectcore.view.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public interface WaveRenderer {
    void buildWaveCurve(Path path, WaveLine line, float width, float waveHeightMultiple);
    void applyWavePaint(Paint paint, Path path, WaveLine line, int length, int height, int tileWidth, int tileHeight);
    int drawBitmapLayer(Canvas canvas, Bitmap bitmap, Paint paint, int width, int height);
}
