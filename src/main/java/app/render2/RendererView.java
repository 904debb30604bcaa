/*
 * Draws three-plane YUV frames onto a TextureView through an EGL window surface built on the
 * view's SurfaceTexture, using an EGL context, display and config handed in by the caller.
 * drawFrame uploads the planes into three luminance textures, unless the caller passes its own
 * array, which is then handed to TextureRenderer as is. It then applies either the quad from the
 * frame listener or the crop from the frame source, draws with a Y-flip transform and a z-axis
 * rotation, swaps and detaches the context. redraw repeats the last draw from the saved texture
 * ids and frame size. Surface creation is deferred: the SurfaceTexture callback only raises a
 * flag, and ensureSurface rebuilds the EGL surface on the next draw.
 */
package app.render2;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.prinono.cloud.core.log.AppLog;

import app.util2.GlUtil;
import app.util2.ShaderProgram;
import app.util2.TextureRenderer;

import java.nio.ByteBuffer;

public class RendererView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "RendererView";
    private Surface surface;
    /**
     * Static, so every instance sharing the EGL display serializes eglMakeCurrent and
     * eglSwapBuffers on one monitor.
     */
    public static final Object lock = new Object();
    private TextureView mTextureView;
    private EGLContext eglContext;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private int frameWidth;
    private int frameHeight;
    private ShaderProgram copier;
    /**
     * Used for cropping only while frameListener is null.
     */
    private TileLayout frameSource;
    /**
     * When non-null, its quad takes precedence over the crop from frameSource.
     */
    private QuadCoords frameListener;
    private boolean flipped;
    /**
     * Texture ids from the last successful drawFrame, which redraw reuses.
     */
    private int[] planeSizes;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int[] textureIds;
    private int textureId = 0;
    private TextureRenderer renderer = null;
    private TextureRenderer secondaryRenderer = null;
    /**
     * Column-major matrix that maps texture coordinate t to 1 - t, flipping the image vertically
     * while leaving s unchanged.
     */
    private float[] textureTransform = new float[]{1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 1f, 0f, 0f};
    private float[] rotationMatrix = new float[16];
    private FpsCounter drawTask = new FpsCounter("draw");
    private FpsCounter redrawTask = new FpsCounter("redraw");
    private boolean surfaceAvailable = false;
    private ByteBuffer scratchBuffer;
    private ByteBuffer[] planeBuffers = new ByteBuffer[3];


    public RendererView(EGLContext context, EGLDisplay eglDisplay, EGLConfig eglConfig, TileLayout source, int rotation) {
        this.eglContext = context;
        this.eglDisplay = eglDisplay;
        this.eglConfig = eglConfig;
        Matrix.setIdentityM(rotationMatrix, 0);
        frameSource = source;
        // Rotation is in degrees about the z axis, so 90 turns the image a quarter turn in the
        // screen plane.
        Matrix.rotateM(rotationMatrix, 0, rotation, 0, 0, 1);
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isFlipped() {
        return this.flipped;
    }


    public void setFrameListener(QuadCoords quad) {
        this.frameListener = quad;
    }

    public void setFrameSource(TileLayout source) {
        this.frameSource = source;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * Returns false instead of throwing, so draw paths can simply bail out when no surface exists
     * or binding fails.
     */
    private boolean makeCurrent() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(TAG, "No EGLSurface - can't make current");
            return false;
        }
        synchronized (lock) {
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
                return false;
            }
        }
        return true;
    }

    public void drawFrame(FrameBuffer frame, int[] lineSize) {
        if (mTextureView == null) {
            Log.e(TAG, "draw error view is null");
            return;
        }

        ensureSurface();
        // Skips the frame when the third plane's stride is zero or negative.
        if (frame == null || eglSurface == EGL14.EGL_NO_SURFACE || frame.strides[2] <= 0) {
            return;
        }
        if (renderer == null) {
            renderer = new TextureRenderer();
        }
        if (!makeCurrent()) {
            return;
        }
        // A non-null lineSize is passed straight to the renderer as its texture array, so no
        // upload happens for that frame.
        int[] planeSizes = lineSize;
        if (lineSize == null) planeSizes = uploadPlanes(frame.width, frame.height, frame.strides, frame.planes);
        int[] vp = computeViewport(frame.width, frame.height, viewWidth, viewHeight);
        if (frameListener != null) {
            if (!renderer.setQuad(frameListener)) {
                return;
            }
        } else {
            if (!renderer.setCrop(frameSource)) {
                return;
            }
        }
        //save
        this.planeSizes = planeSizes;
        frameWidth = frame.width;
        frameHeight = frame.height;
        renderer.drawFrame(planeSizes, textureTransform, rotationMatrix, frame.width, frame.height, vp[0], vp[1], vp[2], vp[3]);
        swapBuffers();
        detachCurrent();
    }

    /**
     * Needs at least one completed drawFrame, since planeSizes and renderer are set there.
     */
    public void redraw() {
        if (planeSizes == null || renderer == null) {
            Log.e(TAG, "draw error mTextures is null");
            return;
        }
        if (mTextureView == null) {
            Log.e(TAG, "draw error view is null");
            return;
        }

        ensureSurface();
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        if (!makeCurrent()) {
            return;
        }
        int[] vp = computeViewport(frameWidth, frameHeight, viewWidth, viewHeight);
        if (frameListener != null) {
            if (!renderer.setQuad(frameListener)) {
                return;
            }
        } else {
            if (!renderer.setCrop(frameSource)) {
                return;
            }
        }
        renderer.drawFrame(planeSizes, textureTransform, rotationMatrix, frameWidth, frameHeight, vp[0], vp[1], vp[2], vp[3]);
        swapBuffers();
        detachCurrent();
    }

    public void setRotation(int dr) {
        // Resets before rotating so the angle is absolute, not added to the previous one.
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.rotateM(rotationMatrix, 0, dr, 0, 0, 1);
    }

    public int setTextureView(TextureView textureView) {
        // Passing the view already attached is a no-op; every path returns 0.
        if (textureView != null && textureView == mTextureView) {
            return 0;
        }
        if (mTextureView != null) {
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                // The EGL surface belongs to the old view's SurfaceTexture, so it is torn down
                // before switching.
                releaseResources();
            }
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
            if (copier != null) {
                copier.release();
            }
        }
        mTextureView = textureView;
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(this);
        }
        return 0;
    }

    private void ensureSurface() {
        // Set by onSurfaceTextureAvailable; a new SurfaceTexture makes the existing EGL surface
        // stale, so it is destroyed and rebuilt below.
        if (surfaceAvailable) {
            // 如果当前有 EGLSurface 先释放旧的
            destroyEglSurface();
            surfaceAvailable = false;
        }

        // 1. View 已销毁 或 不可用
        if (mTextureView == null) return;
        if (!mTextureView.isAvailable()) return;

        // 2. 更新尺寸
        viewWidth = mTextureView.getWidth();
        viewHeight = mTextureView.getHeight();

        // 3. 已有 surface 和 context
        if (eglSurface != EGL14.EGL_NO_SURFACE && eglContext != EGL14.EGL_NO_CONTEXT && eglDisplay != EGL14.EGL_NO_DISPLAY)
            return;

        // 新的 SurfaceTexture
        SurfaceTexture st = mTextureView.getSurfaceTexture();
        if (st == null) return;
        surface = new Surface(st);
        // 6. 绑定 EGL surface
        try {
            initSurface(surface);

        } catch (Exception e) {

            // A zero view size leaves the viewport empty until a later call succeeds.
            viewWidth = 0;
            viewHeight = 0;
        }

    }

    /**
     * Binds the new surface once to check it, then always detaches so the context is not left
     * current on this thread; draws rebind it.
     */
    private void initSurface(Surface eglWindow) {
        try {
            createWindowSurface(eglWindow);
            makeCurrent();
        } catch (RuntimeException e) {
            releaseResources();
        }
        detachCurrent();

    }

    private void detachCurrent() {
        synchronized (lock) {
            if (!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                // Unlike makeCurrent, a failed detach throws.
                throw new RuntimeException("eglDetachCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }
    }

    private void createWindowSurface(Object surface) {
        // 参数检查
        if (!(surface instanceof android.view.Surface) && !(surface instanceof SurfaceTexture)) {
            throw new IllegalStateException("Input must be either a Surface or SurfaceTexture");
        }

        // 确保当前没有已存在的窗口表面
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Already has an EGLSurface");
        }

        // 构建 EGL 属性列表
        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };

        // 调用 eglCreateWindowSurface 创建窗口表面
        eglSurface = EGL14.eglCreateWindowSurface(
                eglDisplay,
                eglConfig,
                surface,
                surfaceAttribs,
                0
        );

        // 检查表面创建结果
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("Failed to create window surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }

        AppLog.logWithTag(TAG, "createSurface");
    }

    /**
     * Detaches after destroying the surface so the context is no longer bound to it, then frees
     * the Surface wrapper built in ensureSurface.
     */
    public void releaseResources() {
        if (textureId != 0) {
            int[] t = {textureId};
            GLES20.glDeleteTextures(1, t, 0);
            textureId = 0;
        }
        destroyEglSurface();
        detachCurrent();

        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void destroyEglSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    /**
     * Silently does nothing when no window surface exists.
     */
    public void swapBuffers() {
        if (eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        synchronized (lock) {
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    }

    /**
     * Drops the EGL handles and renderer objects; a later draw would need a new instance.
     */
    public void uninit() {
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }
        if (copier != null) {
            copier.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (secondaryRenderer != null) {
            secondaryRenderer.release();
        }
        eglContext = null;
        eglDisplay = null;
        eglConfig = null;
        copier = null;
        renderer = null;
        secondaryRenderer = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // No EGL work happens here; the flag is consumed by ensureSurface on the next drawFrame or
        // redraw.
        surfaceAvailable = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(TAG, "onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public int[] uploadPlanes(int width, int height, int[] lineSize, ByteBuffer[] planes) {
        // Chroma planes are half width and half height of luma, the 4:2:0 layout; width 1000 and
        // height 600 give planes of 1000x600, 500x300 and 500x300.
        int[] planeWidth = new int[]{width, width / 2, width / 2};
        int[] planeWidthAlign = new int[3];
        for (int i = 0; i < 3; i++) {
            if (planeWidth[i] % 4 == 0) {
                planeWidthAlign[i] = planeWidth[i];
            } else {
                planeWidthAlign[i] = (planeWidth[i] / 4 + 1) * 4;
            }
        }
        int[] planeHeight = new int[]{height, height / 2, height / 2};
        //alloc scratch buffer
        int bufSize = 0;
        // Sized to the largest tightly packed plane whose stride has padding; with strides 1024,
        // 512, 512 for the frame above, bufSize is max(600000, 150000, 150000) = 600000.
        for (int i = 0; i < 3; i++) {
            if (lineSize[i] > planeWidth[i]) {
                bufSize = Math.max(bufSize, planeWidth[i] * planeHeight[i]);
            }
        }
        if (bufSize > 0 && (scratchBuffer == null || scratchBuffer.capacity() < bufSize)) {
            scratchBuffer = ByteBuffer.allocateDirect(bufSize);
        }
        //alloc texture ids
        if (textureIds == null) {
            textureIds = new int[3];
            for (int i = 0; i < 3; i++) {
                textureIds[i] = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            }
        }

        // Rows of 500 bytes are not multiples of 4, so tight unpacking is needed; the GL default
        // of 4 is restored after the loop.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // When the stride equals the width the plane is already tightly packed and is uploaded
            // directly.
            if (lineSize[i] == planeWidth[i]) {
                planeBuffers[i] = planes[i];
            } else {
                // One scratch buffer is reused for each padded plane; this holds because
                // glTexImage2D has read the client data before it returns.
                scratchBuffer.clear();
                planes[i].position(0);
                // copy each row without its stride padding
                ByteBuffer row = planes[i].duplicate();
                // Row y occupies bytes y*stride to y*stride+width; with stride 1024 and width
                // 1000, row 2 is bytes 2048 to 3047. The loop stops early if a row would run past
                // the plane's limit.
                for (int y = 0; y < planeHeight[i] && y * lineSize[i] + planeWidth[i] <= planes[i].limit(); y++) {
                    row.limit(y * lineSize[i] + planeWidth[i]);
                    row.position(y * lineSize[i]);
                    scratchBuffer.put(row);
                }
                planeBuffers[i] = scratchBuffer;
            }
            // Rewinds the buffer, since the row copies leave the scratch buffer's position at its
            // end.
            planeBuffers[i].position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidth[i], planeHeight[i], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planeBuffers[i]);
        }
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        return textureIds;
    }

    /**
     * The viewport is always the whole view at origin 0,0, returned as x, y, width, height; the
     * frame size does not affect it.
     */
    private int[] computeViewport(int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        int[] res = new int[4];
        res[0] = 0;
        res[1] = 0;
        res[2] = viewWidth;
        res[3] = viewHeight;
        return res;
    }
}
