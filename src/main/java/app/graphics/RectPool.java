/*
 * Pool of RectF objects; new and reused rectangles both reach callers empty, with all four edges
 * zero.
 */
package app.graphics;

import android.graphics.RectF;

public class RectPool extends ObjectPool<RectF> {

    public RectPool(int size) {
        super(size);
    }

    @Override
    protected RectF createItem() {
        return new RectF();
    }

    @Override
    protected RectF resetItem(RectF rectF) {
        rectF.setEmpty();
        return rectF;
    }
}
