// Stand-in for RWidgetHelper's RImageView (com.ruffian.library.widget): a ImageView.
package com.ruffian.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RImageView extends ImageView {
    public RImageView(Context context) {
        super(context);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Width in px of the border drawn around the image (light grey; 0 draws none). */
    public void setBorderWidth(int width) {
        borderPaint.setStyle(Paint.Style.STROKE);
        // Always light grey here; the library's RImageView takes the border colour from
        // setBorderColor or the layout.
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderPaint.getStrokeWidth() / 2;
        if (half > 0) {
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
