/*
 * Text view that fades its text toward transparent when the text is wider than a given width.
 * setAvailableWidth builds a horizontal gradient and captures the text paint along with its
 * current shader; onDraw then picks either the gradient or the captured shader before each draw.
 * Until setAvailableWidth is called, drawing is left unchanged.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewGradient extends AppCompatTextView {

    private TextPaint paint;
    private Shader normalShader;
    private LinearGradient gradient;
    private boolean gradientEnabled = true;
    private int availableWidth = 0;


    public TextViewGradient(Context context) {
        super(context);
    }

    public TextViewGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewGradient(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAvailableWidth(int aw) {
        availableWidth = aw;
        // Solid text color over the first two thirds of aw, then fading to color 0 (transparent)
        // at aw; with aw 300 the text stays solid up to 200 px. The color is read now, so later
        // color changes are not picked up.
        gradient = new LinearGradient(0, 0, aw, 0, new int[]{getCurrentTextColor(), getCurrentTextColor(), 0}, new float[]{0, 0.66666666667f, 1.0f}, Shader.TileMode.CLAMP);

        paint = getPaint();
        normalShader = paint.getShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint != null && gradient != null) {
            // Measures the whole text string; for example, 350 px against an availableWidth of 300
            // selects the gradient.
            if (gradientEnabled && paint.measureText(getText().toString()) > availableWidth) {
                paint.setShader(gradient);
            } else {
                paint.setShader(normalShader);
            }
        }
        super.onDraw(canvas);
    }
}
