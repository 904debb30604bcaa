/*
 * Holds one sprite's bitmap, position and size and hands them to a draw context lazily. Setters
 * only store values and raise dirty flags, and applyLayout pushes just what changed since its last
 * call. It turns pixel bounds into clip space through the MatrixHelper that
 * TextureRenderer.attachSprite injects.
 */
package video.render;

import android.graphics.Bitmap;

import app.render.DrawContext;
import app.render.DrawFilter;
import app.render.MatrixHelper;

/**
 * 渲染图层
 */
public class RenderLayer implements DrawFilter {
    private MatrixHelper transform;
    private int layerId;
    private boolean visible;

    private float left;
    private float top;

    private float mWidth;
    private float mHeight;

    /**
     * Cleared only once a non-zero size is pushed, so bounds with a zero width or height wait
     * until a real size arrives.
     */
    private boolean layoutDirty;
    private boolean bitmapDirty;
    private Bitmap mBitmap;

    /**
     * Read only at attach time to choose the background or video frame list, so set it before
     * adding the layer.
     */
    private boolean zOnTop = false;

    public void setTransform(MatrixHelper transform) {
        this.transform = transform;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setBounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;

        this.mWidth = width;
        this.mHeight = height;

        layoutDirty = true;
    }

    public void setBitmap(Bitmap bitmap) {
        bitmapDirty = true;
        this.mBitmap = bitmap;
    }

    @Override
    public boolean applyLayout(DrawContext context) {
        // Each setBitmap leads to at most one drawBitmap call.
        if (bitmapDirty && mBitmap != null) {
            bitmapDirty = false;
            context.drawBitmap(mBitmap);
        }

        if (layoutDirty && mWidth != 0 && mHeight != 0) {
            layoutDirty = false;
            // convert to clip space.
            float width = transform.toNormalizedWidth(mWidth);
            float height = transform.toNormalizedHeight(mHeight);
            float[] pos = transform.mapToScene(context.isFlipped(), left, top);
            context.setBounds(pos[0], pos[1], width, height);
        }
        // Returns visibility, not whether anything was pushed.
        return visible;
    }

    public void setZOrderOnTop(boolean onTop) {
        zOnTop = onTop;
    }

    public boolean isZOrderOnTop() {
        return zOnTop;
    }
}
