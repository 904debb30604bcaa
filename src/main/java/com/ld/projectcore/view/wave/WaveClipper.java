/*
 * Callback that writes a clip shape into a path; a nonzero returned color is painted inside that
 * shape.
 */
package com.ld.projectcore.view.wave;

import android.graphics.Canvas;
import android.graphics.Path;

public interface WaveClipper {
    int transform(Canvas canvas, Path clipPath, int width, int height);
}
