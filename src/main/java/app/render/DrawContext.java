/*
 * Holds one draw item's state: setBounds fills the vertex array, drawBitmap swaps the texture id,
 * and the filter and flip flag are only stored.
 */
package app.render;

import android.graphics.Bitmap;

/**
 * GlDrawer 的一个绘制项：一张贴图、它在裁剪空间里的四个角和绘制时的过滤器
 */
public class DrawContext {
    private DrawFilter filter;
    private boolean flipped;
    private int textureId;
    /**
     * 顶点顺序同 GlDrawer.updateVertices：左上、左下、右下、右上
     */
    private final float[] vertices = new float[8];

    public void setFilter(DrawFilter filter) {
        this.filter = filter;
    }

    public DrawFilter getFilter() {
        return filter;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * Returns the internal array, not a copy, so writes by the caller move this quad.
     */
    public float[] getVertices() {
        return vertices;
    }

    /**
     * 在 GL 线程上传贴图，替换之前的贴图
     */
    public void drawBitmap(Bitmap bitmap) {
        // Id 0 means no texture yet; otherwise the old texture is deleted so repeated uploads
        // don't keep earlier ones alive.
        if (textureId != 0) {
            android.opengl.GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = GlDrawer.createTexture(bitmap);
    }

    /**
     * (x, y) 为左上角，y 向上为正，单位为裁剪空间
     */
    public void setBounds(float x, float y, float w, float h) {
        // setBounds(-1, 1, 2, 2) covers clip space: (-1,1), (-1,-1), (1,-1), (1,1).
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = x;
        vertices[3] = y - h;
        vertices[4] = x + w;
        vertices[5] = y - h;
        vertices[6] = x + w;
        vertices[7] = y;
    }
}
