/*
 * Draws a frame held as three byte planes, one full size and two at half width and half height,
 * into one TextureView through an EGL window surface. setEglState has to come before bindTarget,
 * because the window surface is only made once the EGL handles are set, and createTarget has to
 * come before onDraw or release can act on anything. setFrame only stores the frame and marks it
 * dirty. The next onDraw makes the surface current, uploads the planes once into three
 * single-channel textures, draws them with the vertical flip and the target's rotation, and swaps
 * buffers. release deletes the textures and detaches the view.
 */
package com.prinono.cloud.core.control.render.engine;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.TextureView;

import video.egl.EglHelper;

import app.render2.FrameBuffer;
import app.render2.TileLayout;
import app.util2.GlUtil;

import java.nio.ByteBuffer;

public class TextureRenderer implements TextureView.SurfaceTextureListener {

    /**
     * The one target made by createTarget; onDraw and release only ever act on this instance.
     */
    private RenderTarget target;

    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    /**
     * Textures from the last upload. While this is null, drawTarget draws nothing and does not
     * swap.
     */
    private int[] frameTextures;
    /**
     * Reused across uploads for planes whose stride is wider than the plane, and replaced only
     * when a larger one is needed, so it grows but never shrinks.
     */
    private ByteBuffer scratchBuffer;
    private app.util2.TextureRenderer renderer;
    private FrameBuffer frame;
    /**
     * Set by setFrame and cleared after the upload, so an unchanged frame is not uploaded again on
     * every draw.
     */
    private boolean frameDirty;
    /**
     * Three texture names, made on the first upload and reused for every later frame; release
     * clears them together with frameTextures.
     */
    private int[] textureIds;
    /**
     * The buffer given to glTexImage2D for each plane: either the plane itself or scratchBuffer
     * after its padding is removed.
     */
    private ByteBuffer[] planeBuffers = new ByteBuffer[3];
    /**
     * Read in the column-major order that android.opengl.Matrix uses, this maps a coordinate y to
     * 1 - y when w is 1, so 0.25 becomes 0.75, flipping the image vertically.
     */
    private float flipMatrix[] = new float[]{
            1.0f, 0, 0, 0,
            0, -1.0f, 0, 0,
            0, 0, 1.0f, 0,
            0, 1f, 0.0f, 0.0f
    };

    /**
     * State for one output view: its EGL surface, its rotation matrix and the tile layout used to
     * pick what to draw.
     */
    public class RenderTarget {
        public int id;
        public int width;
        public int height;
        public int rotation;
        /**
         * drawTarget reads its id and count, so setFrameInfo must run before the first onDraw.
         */
        public TileLayout frameInfo;
        /**
         * Filled by setRotation; it is passed to the renderer as the target's transform.
         */
        public float[] transformMatrix = new float[16];
        public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        public TextureView textureView;

        RenderTarget() {
        }
    }

    public TextureRenderer() {
        renderer = new app.util2.TextureRenderer();

    }

    /**
     * Before setEglState, eglConfig is still null, so this returns false.
     */
    public boolean isInit() {
        return eglContext != EGL14.EGL_NO_CONTEXT && eglDisplay != EGL14.EGL_NO_DISPLAY && eglConfig != null;
    }

    public void setEglState(EGLContext ctx, EGLDisplay display, EGLConfig cfg) {
        this.eglContext = ctx;
        this.eglDisplay = display;
        this.eglConfig = cfg;
    }

    /**
     * The GL delete acts on whatever context is current on the calling thread. The target object
     * itself is kept, so it can be bound again.
     */
    public void release() {
        if (frameTextures != null) {
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            frameTextures = null;
            textureIds = null;
        }
        if (target != null) {
            releaseTarget(target);
        }
    }

    /**
     * Detaches this listener first and then destroys the surface; each handle is reset so a second
     * call does nothing.
     */
    private void releaseTarget(RenderTarget renderTarget) {
        try {
            if (renderTarget.textureView != null) {
                renderTarget.textureView.setSurfaceTextureListener(null);
                renderTarget.textureView = null;
            }
            if (renderTarget.eglSurface != EGL14.EGL_NO_SURFACE) {
                EglHelper.destroySurface(eglDisplay, renderTarget.eglSurface);
                renderTarget.eglSurface = EGL14.EGL_NO_SURFACE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RenderTarget getTarget() {
        return target;
    }

    /**
     * Does nothing for a null view or for the view already bound. Any other view gets its own new
     * surface, which stays EGL_NO_SURFACE if the view is not yet available.
     */
    public void bindTarget(RenderTarget renderTarget, TextureView textureView) {
        if (textureView != null) {
            if (renderTarget.textureView != null && renderTarget.textureView == textureView) {
                return;
            }
            // This also runs when no view was bound before, so a leftover surface is destroyed
            // before a new one replaces it.
            if (renderTarget.textureView != textureView) {
                releaseTarget(renderTarget);
            }
            renderTarget.textureView = textureView;
            renderTarget.textureView.setSurfaceTextureListener(this);
            renderTarget.eglSurface = createEglSurface(textureView);
        }
    }

    public void createTarget() {
        target = new RenderTarget();
    }

    public void setFrameInfo(RenderTarget renderTarget, TileLayout frameInfo) {
        renderTarget.frameInfo = frameInfo;
    }

    /**
     * The matrix is reset to identity before rotating about the z axis by the given degrees, so
     * calls replace each other instead of adding up. For example, 90 followed by 90 gives 90, not
     * 180.
     */
    public void setRotation(RenderTarget renderTarget, int rotation) {
        renderTarget.rotation = rotation;
        Matrix.setIdentityM(renderTarget.transformMatrix, 0);
        Matrix.rotateM(renderTarget.transformMatrix, 0, rotation, 0, 0, 1);
    }

    /**
     * Only records the frame; the upload is left to drawTarget, where the EGL context is current.
     */
    public void setFrame(FrameBuffer frame) {
        this.frame = frame;
        frameDirty = true;
    }

    /**
     * Returns EGL_NO_SURFACE when the EGL state is missing, the view is not available, it has no
     * SurfaceTexture, or creation throws.
     */
    private EGLSurface createEglSurface(TextureView textureView) {
        if (!isInit()) {
            return EGL14.EGL_NO_SURFACE;
        }
        if (textureView == null || !textureView.isAvailable()) {
            return EGL14.EGL_NO_SURFACE;
        }
        try {
            SurfaceTexture st = textureView.getSurfaceTexture();
            if (st != null) {
                Surface surface = new Surface(st);
                return EglHelper.createWindowSurface(eglDisplay, eglConfig, surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EGL14.EGL_NO_SURFACE;
    }

    public void onDraw() {
        if (target != null) {
            drawTarget(target);
        }
    }

    /**
     * The context is released on both the normal path and the exception path, so it is never left
     * current on this thread.
     */
    protected void drawTarget(RenderTarget renderTarget) {
        try {
            EglHelper.makeCurrent(renderTarget.eglSurface, eglContext, eglDisplay);

            if (frameDirty && frame != null) {
                frameTextures = uploadPlanes(frame.width, frame.height, frame.strides, frame.planes);
                frameDirty = false;
            }

            // Draws only when selectRect accepts the layout's id and count, and uses the whole
            // view size as the viewport.
            if (frameTextures != null && renderer.selectRect(renderTarget.frameInfo.id, renderTarget.frameInfo.count)) {
                renderer.drawFrame(frameTextures, flipMatrix, renderTarget.transformMatrix, frame.width, frame.height, 0, 0, renderTarget.textureView.getWidth(), renderTarget.textureView.getHeight());

                // Buffers are swapped only after an actual draw.
                EglHelper.swapBuffers(renderTarget.eglSurface, eglDisplay);
            }
            EglHelper.releaseCurrent(eglDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            EglHelper.releaseCurrent(eglDisplay);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the caller, as the TextureView
     * contract says.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Plane sizes come from the frame size: 1280x720 gives 640x360 for planes 1 and 2, and an odd
     * width such as 1281 rounds down to 640.
     */
    public int[] uploadPlanes(int width, int height, int[] strides, ByteBuffer[] planes) {
        int[] planesWidth = new int[3];
        planesWidth[0] = width;
        planesWidth[1] = (width / 2);
        planesWidth[2] = planesWidth[1];
        int[] alignedWidth = new int[3];
        for (int i = 0; i < 3; i += 1) {
            if (planesWidth[i] % 4 == 0) {
                alignedWidth[i] = planesWidth[i];
            } else {
                alignedWidth[i] = (planesWidth[i] / 4 + 1) * 4;
            }
        }
        int[] planesHeight = new int[3];
        planesHeight[0] = height;
        planesHeight[1] = (height / 2);
        planesHeight[2] = planesHeight[1];
        // The size is in bytes: the largest width times height among the padded planes. For
        // example, a 640x360 plane with stride 704 needs 230400.
        int scratchFloats = 0;
        for (int i = 0; i < 3; i += 1) {
            int pixelsStride = strides[i];
            if (pixelsStride > planesWidth[i]) {
                scratchFloats = Math.max(scratchFloats, planesWidth[i] * planesHeight[i]);
            }
        }

        if (scratchFloats > 0 && (scratchBuffer == null || scratchBuffer.capacity() < scratchFloats)) {
            scratchBuffer = ByteBuffer.allocateDirect(scratchFloats);
        }

        if (textureIds == null) {
            textureIds = new int[3];
            for (int i = 0; i < 3; i += 1) {
                textureIds[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        for (int i = 0; i < 3; i += 1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // A tightly packed plane is uploaded as it is. Otherwise its rows are packed into
            // scratchBuffer, which can serve every plane in turn because glTexImage2D copies the
            // data before it returns.
            if (strides[i] == planesWidth[i]) {
                planeBuffers[i] = planes[i];
            } else {
                scratchBuffer.clear();
                planes[i].position(0);
                // copy each row without its stride padding
                ByteBuffer row = planes[i].duplicate();
                for (int y = 0; y < planesHeight[i]; y++) {
                    int start = y * strides[i];
                    // The bound is start plus width rather than start plus stride, so a last row
                    // without trailing padding is still copied. With stride 704 and width 640, row
                    // 359 needs a limit of at least 253376.
                    if (start + planesWidth[i] > planes[i].limit()) {
                        break;
                    }
                    row.limit(start + planesWidth[i]);
                    row.position(start);
                    scratchBuffer.put(row);
                }
                planeBuffers[i] = scratchBuffer;
            }
            planeBuffers[i].position(0);
            // Plane i becomes a one-byte-per-texel texture on texture unit i, so planes 0, 1 and 2
            // land on units 0, 1 and 2.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planesWidth[i], planesHeight[i], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planeBuffers[i]);
        }
        // The same array is returned every time, so frameTextures and textureIds refer to one
        // object.
        return textureIds;
    }

}
