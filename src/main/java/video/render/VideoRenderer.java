/*
 * Runs video drawing on a dedicated render thread that owns one EGL context, one shared texture
 * renderer and one renderer per stream id. init blocks until EGL setup on that thread finishes.
 * Each public call after that only posts a runnable to the thread and returns. Drawing is paced by
 * a Choreographer callback registered on the render thread: every vsync it re-arms itself and
 * posts a draw of all stream renderers. shutdown releases the renderers, then destroys the context
 * and stops the thread.
 */
package video.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;
import android.view.TextureView;

import app.render2.FrameBuffer;
import app.render2.TileLayout;

import com.blankj.utilcode.util.AppUtils;
import com.prinono.cloud.core.control.render.engine.MultiViewRenderer;
import com.prinono.cloud.core.control.render.engine.TextureRenderer;
import com.prinono.cloud.core.log.AppLog;

import video.egl.EglHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class VideoRenderer implements Choreographer.FrameCallback {
    /**
     * Key/value pairs ending with EGL_NONE, asking for an 8-bit-per-channel RGBA config usable
     * with OpenGL ES 2.
     */
    public static final int[] EGL_CONFIG_ATTRIBUTES = new int[]{
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
    };

    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLConfig eglConfig;

    private HandlerThread renderThread = null;
    private Handler renderHandler = null;
    /**
     * Written only on the render thread; while true, doFrame re-posts itself every vsync.
     */
    private boolean mIsRunning = false;

    /**
     * The imported TextureRenderer, which shadows the class of that name in this package; it holds
     * the single target used by bindTextureView and setFrameSource.
     */
    private TextureRenderer sharedRenderer;
    // parallel support
    private Map<String, MultiViewRenderer> streamRenderers;
    private boolean initialized = false;

    /**
     * True only after init's EGL setup succeeded and until shutdown. Every public call below
     * returns silently while it is false, so calls made before init or after shutdown are dropped.
     */
    public boolean isInit() {
        return renderThread != null && renderHandler != null && initialized;
    }

    public VideoRenderer() {
        // After construction, every access to the stream map happens in runnables posted to
        // renderHandler, which keeps it on the render thread.
        streamRenderers = new HashMap<>();
        sharedRenderer = new TextureRenderer();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // startRendering registers this callback from the render thread, so it runs on that
        // thread's Choreographer. Re-arming comes first, and the draw is posted as a separate
        // message.
        if (mIsRunning) {
            Choreographer.getInstance().postFrameCallback(this);
        }

        Handler handler = renderHandler; // null once shut down: a frame already due still comes
        // Drawing is skipped while the app is in the background, but the vsync loop keeps running.
        if (AppUtils.isAppForeground() && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only stream renderers are drawn here; this loop does not drive the shared
                    // renderer.
                    for (MultiViewRenderer r : streamRenderers.values()) {
                        r.onDraw();
                    }
                }
            });
        }

    }

    public void init() {
        AppLog.info("VideoRenderer:init");

        if (isInit()) {
            // already initialized
            return;
        }

        renderThread = new HandlerThread("VideoRenderer" + hashCode());
        renderThread.start();

        renderHandler = new Handler(renderThread.getLooper());

        // The latch is counted down on both the success and failure paths, so a failed EGL setup
        // still releases the waiting caller.
        final CountDownLatch barrier = new CountDownLatch(1);

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    eglDisplay = EglHelper.getDisplay();
                    eglConfig = EglHelper.chooseConfig(eglDisplay, EGL_CONFIG_ATTRIBUTES);
                    // No shared context is passed in; stream renderers created later reuse this
                    // context, display and config.
                    eglContext = EglHelper.createContext(null, eglDisplay, eglConfig);

                    sharedRenderer.createTarget();
                    sharedRenderer.setEglState(eglContext, eglDisplay, eglConfig);
                    // Set before startRendering so its isInit check passes; that call posts a
                    // message which runs after this runnable ends.
                    initialized = true;
                    startRendering();
                    barrier.countDown();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.info("VideoRenderer:init Exception");
                    initialized = false;
                    barrier.countDown();
                }
            }
        });

        try {
            // The countDown/await pair makes the EGL fields and the flag written on the render
            // thread visible to the caller.
            barrier.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works whether or not init ran, and returns true in every case.
     */
    public boolean shutdown() {
        if (renderThread != null && renderHandler != null) {
            final CountDownLatch barrier = new CountDownLatch(1);
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so doFrame stops re-arming itself.
                    mIsRunning = false;
                    // The shared and stream renderers are released while the context still exists.
                    sharedRenderer.release();
                    for (MultiViewRenderer r : streamRenderers.values()) {
                        r.release();
                    }
                    streamRenderers.clear();
                    EglHelper.destroyContext(eglContext, eglDisplay, eglConfig);
                    // isInit is still true here because renderHandler is cleared only after the
                    // latch, so this call still posts its message.
                    stopRendering();
                    barrier.countDown();
                }
            });

            try {
                barrier.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Drops messages still queued before the thread stops. quitSafely (API 18+) lets
            // messages already due run first; older versions fall back to quit.
            renderHandler.removeCallbacksAndMessages(null);
            renderHandler = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                renderThread.quitSafely();
            } else {
                renderThread.quit();
            }
            renderThread = null;
        }
        initialized = false;
        mIsRunning = false;
        return true;
    }

    public void startRendering() {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Guards against registering the frame callback twice when startRendering is
                // called again.
                if (mIsRunning) {
                    return;
                }
                mIsRunning = true;
                Choreographer.getInstance().postFrameCallback(VideoRenderer.this);
            }
        });
    }

    public void stopRendering() {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsRunning = false;
                // Must run on the render thread, because the callback is registered with that
                // thread's Choreographer instance.
                Choreographer.getInstance().removeFrameCallback(VideoRenderer.this);
            }
        });
    }

    public void bindTextureView(final TextureView textureView, final TileLayout tileData, final int orientation) {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // The shared renderer has a single target; each call rebinds it to the new view,
                // tile layout and rotation.
                sharedRenderer.bindTarget(sharedRenderer.getTarget(), textureView);
                sharedRenderer.setFrameInfo(sharedRenderer.getTarget(), tileData);
                sharedRenderer.setRotation(sharedRenderer.getTarget(), orientation);
            }
        });
    }

    /**
     * render frame only
     */
    public void setFrameSource(final FrameBuffer frame) {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                sharedRenderer.setFrame(frame);
            }
        });
    }

    /* parallel render support */
    public void addStreamView(final String streamId, final int viewId,
                              final TextureView textureView, final TileLayout tileData, final int orientation) {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // One MultiViewRenderer per stream id, created on first use with the shared EGL
                // state; later views for the same stream bind to it by viewId.
                MultiViewRenderer streamRenderer;
                if (streamRenderers.containsKey(streamId)) {
                    streamRenderer = streamRenderers.get(streamId);
                } else {
                    streamRenderer = new MultiViewRenderer();
                    streamRenderer.setEglState(eglContext, eglDisplay, eglConfig);
                    streamRenderers.put(streamId, streamRenderer);
                }
                streamRenderer.bindView(viewId, textureView, tileData, orientation);
            }
        });
    }

    public void setStreamFrame(final String streamId, final FrameBuffer frame) {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Frames for a stream id with no renderer yet are discarded.
                if (streamRenderers.containsKey(streamId)) {
                    MultiViewRenderer streamRenderer = streamRenderers.get(streamId);
                    streamRenderer.setFrame(frame);
                }
            }
        });
    }

    public void removeStreamView(final String streamId, final int viewId) {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (streamRenderers.containsKey(streamId)) {
                    MultiViewRenderer streamRenderer = streamRenderers.get(streamId);
                    // The stream's renderer is released before the view is removed, and its map
                    // entry stays in place.
                    streamRenderer.release();
                    streamRenderer.remove(viewId);
                }
            }
        });
    }

    /**
     * Releases and forgets every stream renderer, but leaves the render thread, EGL context and
     * shared renderer running, so addStreamView can start over.
     */
    public void removeAll() {
        if (!isInit()) {
            return;
        }

        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MultiViewRenderer r : streamRenderers.values()) {
                    r.release();
                }
                streamRenderers.clear();
            }
        });
    }
}
