// Stand-in for XPopup's BubbleLayout (com.lxj.xpopup.widget): a frame drawn as a rounded bubble with an arrow on its top or bottom edge.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    /**
     * Only top and bottom arrows exist here; XPopup's BubbleLayout can also point its arrow left
     * or right.
     */
    public enum Look {TOP, BOTTOM}

    /** Moves the arrow along its edge, in px. */
    public int arrowOffset;
    private Look look = Look.BOTTOM;
    private int lookPosition;
    private boolean lookPositionCenter;
    private int lookWidth, lookLength, bubbleRadius, shadowRadius, arrowRadius;
    private int bubbleColor = 0xFFFFFFFF, shadowColor = 0x33000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        lookWidth = (int) (14 * density);
        lookLength = (int) (8 * density);
        bubbleRadius = (int) (6 * density);
        applyPadding();
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
    }

    public void setLookPosition(int position) {
        lookPosition = position;
    }

    public void setLookPositionCenter(boolean center) {
        lookPositionCenter = center;
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
        applyPadding();
    }

    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
        invalidate();
    }

    public void setLookWidth(int width) {
        lookWidth = width;
        invalidate();
    }

    public void setLookLength(int length) {
        lookLength = length;
        applyPadding();
    }

    public void setArrowRadius(int radius) {
        arrowRadius = radius;
        invalidate();
    }

    /** Keeps the children inside the bubble's body, clear of the arrow and the shadow. */
    private void applyPadding() {
        int top = shadowRadius + (look == Look.TOP ? lookLength : 0);
        int bottom = shadowRadius + (look == Look.BOTTOM ? lookLength : 0);
        setPadding(shadowRadius, top, shadowRadius, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF body = new RectF(shadowRadius, shadowRadius + (look == Look.TOP ? lookLength : 0),
                getWidth() - shadowRadius, getHeight() - shadowRadius - (look == Look.BOTTOM ? lookLength : 0));
        float center = lookPositionCenter ? getWidth() / 2f : lookPosition;
        center = Math.max(body.left + bubbleRadius + lookWidth / 2f,
                Math.min(center + arrowOffset, body.right - bubbleRadius - lookWidth / 2f));
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        float edge = look == Look.TOP ? body.top : body.bottom;
        float tip = look == Look.TOP ? body.top - lookLength : body.bottom + lookLength;
        Path arrow = new Path();
        arrow.moveTo(center - lookWidth / 2f, edge);
        arrow.lineTo(center, tip);
        arrow.lineTo(center + lookWidth / 2f, edge);
        arrow.close();
        paint.setColor(bubbleColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        paint.setPathEffect(null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(arrowRadius > 0 ? new CornerPathEffect(arrowRadius) : null);
        canvas.drawPath(arrow, paint);
    }
}
