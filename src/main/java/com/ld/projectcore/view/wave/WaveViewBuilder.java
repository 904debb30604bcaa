/*
 * Mutable settings holder for WaveView, created only through newBuilder and filled by chained
 * setters. WaveView.setConfig reads every field. Unset fields keep Java defaults: zero durations
 * leave the view's current values, a zero background color skips the fill, and a null bitmap
 * selects the plain renderer. Lines must be set before setConfig, because the view iterates them
 * right away.
 */
package com.ld.projectcore.view.wave;

import android.graphics.Bitmap;

import java.util.List;

public class WaveViewBuilder {
    private List<WaveLine> lines;
    private boolean stroke;
    private int duration;
    private int riseDuration;
    private WaveClipper clipper;
    private boolean autoRise;
    private Bitmap bitmap;
    private int backgroundColor;

    /**
     * Private, so instances come only from newBuilder.
     */
    private WaveViewBuilder() {
    }

    public static WaveViewBuilder newBuilder() {
        return new WaveViewBuilder();
    }

    /**
     * The clipper's path is applied as a clip every frame, and a nonzero color it returns fills
     * the clipped area.
     */
    public WaveViewBuilder setClipper(WaveClipper clipper) {
        this.clipper = clipper;
        return this;
    }

    /**
     * The list is passed by reference, and setConfig sorts it in place by stroke width.
     */
    public WaveViewBuilder setLines(List<WaveLine> lines) {
        this.lines = lines;
        return this;
    }

    public List<WaveLine> getLines() {
        return lines;
    }

    public WaveClipper getClipper() {
        return clipper;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A non-null bitmap makes setConfig choose BitmapWaveRenderer, which masks the waves to this
     * bitmap's pixels.
     */
    public WaveViewBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public WaveViewBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public boolean isAutoRise() {
        return autoRise;
    }

    public WaveViewBuilder setAutoRise(boolean autoRise) {
        this.autoRise = autoRise;
        return this;
    }

    public boolean isStroke() {
        return stroke;
    }

    public WaveViewBuilder setStroke(boolean stroke) {
        this.stroke = stroke;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Zero means the view keeps its current wave duration.
     */
    public WaveViewBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getRiseDuration() {
        return riseDuration;
    }

    public WaveViewBuilder setRiseDuration(int riseDuration) {
        this.riseDuration = riseDuration;
        return this;
    }
}
