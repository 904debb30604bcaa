/*
 * Settings for one wave layer: a horizontal offset clamped to 0..1 as a fraction of the view
 * width, amplitude in pixels, a speed multiplier, stroke width and one or more colors. Instances
 * sort widest stroke first, so WaveView draws thicker lines beneath thinner ones.
 */
package com.ld.projectcore.view.wave;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class WaveLine implements Comparable {
    public float offset;
    public int amplitude;
    public int speed;
    public int strokeWidth;
    public List<Integer> colors = new ArrayList<>();

    @Override
    public int compareTo(Object o) {
        // The raw Comparable casts its argument, so comparing against anything other than a
        // WaveLine throws ClassCastException.
        return compareByStrokeWidth((WaveLine) o);
    }

    public WaveLine(float offset, int amplitude, int speed, int color, int strokeWidth) {
        // Out-of-range offsets are clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        this.offset = Math.max(0, Math.min(1, offset));
        this.amplitude = amplitude;
        this.speed = speed;
        this.colors.add(color);
        this.strokeWidth = strokeWidth;
    }

    public WaveLine(float offset, int amplitude, int speed, List<Integer> colors, int strokeWidth) {
        // A null or empty list falls back to a single blue. This keeps colors.get(0) valid for the
        // renderers.
        if(colors == null || colors.size() == 0) {
            this.colors.add(Color.BLUE);
        } else {
            this.colors.addAll(colors);
        }
        this.offset = Math.max(0, Math.min(1, offset));
        this.amplitude = amplitude;
        this.speed = speed;
        this.strokeWidth = strokeWidth;
    }

    // Wider strokes sort first
    public int compareByStrokeWidth(WaveLine o) {
        // With this stroke 2 and the other stroke 5 the result is 3, which is positive, so this
        // line sorts after the wider one.
        return o.strokeWidth - strokeWidth;
    }
}
