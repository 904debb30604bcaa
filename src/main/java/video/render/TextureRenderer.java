/*
 * Wraps a Renderer bound to one TextureView and gives it a pixel-based API. The view size and the
 * view's matrix configure a MatrixHelper, which attached RenderLayer sprites share to map their
 * pixel bounds into clip space. Sprites get ids from a static counter and join the renderer's
 * background or video frame list according to their z-order flag. Frames record the video size
 * before reaching the renderer, and RegionListener callbacks are forwarded to the renderer's
 * region calls.
 */
package video.render;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.TextureView;

import com.prinono.cloud.core.control.render.engine.Renderer;

import app.render.MatrixHelper;

import app.render2.FrameBuffer;

import video.region.RegionListener;

public class TextureRenderer implements RegionListener {
    public static final int DEFAULT_ID = 0;
    /**
     * Static and shared by every instance, so instance ids and sprite layer ids come from one
     * sequence.
     */
    private static int nextId;

    public static int allocateId(){
        return nextId++;
    }

    private TextureView mTextureView;
    private int viewWidth;
    private int viewHeight;
    int mVideoWidth, mVideoHeight;

    private int instanceId = DEFAULT_ID;
    private MatrixHelper transform = new MatrixHelper();
    private Renderer renderer = new Renderer();

    public TextureRenderer() {
        this.instanceId = allocateId();
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public Matrix getMatrix() {
        return transform.getMatrix();
    }

    /**
     * The view's getWidth and getHeight are zero before layout, so a later setViewSize is what
     * gives the transform a real size then.
     */
    public void setTextureView(TextureView texture) {
        mTextureView = texture;
        viewWidth = texture.getWidth();
        viewHeight = texture.getHeight();
        transform.setup(viewWidth, viewHeight, texture.getMatrix());
        renderer.bindTextureView(texture);
    }

    private void updateVideoSize(int width, int height) {
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void release() {
        renderer.release();
    }

    public void setVisible(boolean visible) {
        renderer.setVisible(visible);
    }

    public void setMatrix(Matrix matrix) {
        renderer.multiplyTransform(transform.toGlMatrix(matrix));
    }

    public void reset() {
        renderer.clearTransformChanged();
    }

    public void setClipRect(RectF clipRect) {
        renderer.setRegion(clipRect);
    }

    public void setViewport(RectF viewport) {
        renderer.setRegionNormalized(viewport);
    }

    public void addSprite(RenderLayer sprite) {
        attachSprite(sprite, true);
    }

    public void insertSprite(RenderLayer sprite) {
        attachSprite(sprite, false);
    }

    /**
     * Each attach draws a fresh id and stores it in the layer. removeSprite uses whichever id the
     * layer holds last. isAdded only records whether the call came from addSprite or insertSprite.
     */
    private void attachSprite(RenderLayer sprite, boolean isAdded) {
        int id = allocateId();
        sprite.setLayerId(id);
        sprite.setTransform(transform);
        if (sprite.isZOrderOnTop()) {
            renderer.addBackgroundFrame(id, sprite, isAdded);
        } else {
            renderer.addVideoFrame(id, sprite, isAdded);
        }
    }

    public void removeSprite(RenderLayer sprite) {
        renderer.removeDrawer(sprite.getLayerId());
    }

    public void clear() {
        renderer.clearDrawers();
    }

    public void setFrame(FrameBuffer frame) {
        updateVideoSize(frame.width, frame.height);
        renderer.setFrame(frame);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // The transform is rebuilt only once a view is known, because it needs the view's matrix;
        // the renderer gets the size either way.
        if (transform != null && mTextureView != null) {
            transform.setup(width, height, mTextureView.getMatrix());
        }
        renderer.setViewSize(width, height);
    }

    public void setOrientation(int degree) {
        renderer.setRotation(degree);
    }

    public void invalidate(){

    }

    public void onPause() {

    }

    /**
     * Pixels become clip-space units, and clip space spans 2 units. With viewWidth 1080, x = 540
     * gives dx = 1.0. y is negated because screen y grows downward while clip-space y grows
     * upward. The view size must be non-zero first.
     */
    public void translate(float x, float y) {
        float dx = x / viewWidth * 2;
        float dy = y / viewHeight * -2;
        renderer.translate(dx, dy, 0);
    }

    public void scale(float x, float y) {
        renderer.scale(x, y, 0);
    }

    @Override
    public void onRegionBegin(int mode, int dir, RectF rect) {
        if (renderer != null) {
            renderer.drawRegionBegin(mode, dir, rect);
        }
    }

    @Override
    public void onRegionUpdate(RectF rect) {
        if (renderer != null) {
            renderer.setRegionRect(rect);
        }
    }

    @Override
    public void onRegionEnd() {
        if (renderer != null) {
            renderer.drawRegionEnd();
        }
    }
}
