/*
 * Runs a thread that owns one EGL context and draws through a GlRenderer onto a window surface
 * made from a SurfaceTexture. Other threads only set flags or queue work under this object's
 * monitor and call notifyAll. The loop waits on that monitor, copies the flags, surface and size
 * under the lock, then does GL work outside it. Queued events run before any surface or draw step.
 * setSurface must come before notifySurfaceCreated, or no window surface is made and frames are
 * skipped. Created, changed, error and released events go to the listener on the GL thread.
 */
package gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.ArrayDeque;
import java.util.Queue;

import video.egl.EglHelper;

/**
 * 自带 EGL 上下文的渲染线程，画到一个 SurfaceTexture 上。事件（queueEvent）在 GL 线程按顺序执行；
 * 连续模式每帧都画，否则只在 requestRender、尺寸或表面变化后画一次。
 */
public class GlThread extends Thread {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;
    /**
     * Pause after each drawing pass, giving at most about 60 passes a second; it also keeps
     * continuous mode from spinning.
     */
    private static final long FRAME_INTERVAL_MS = 16;
    /**
     * Asks for an RGBA 8-bit config usable with OpenGL ES 2; EGL_NONE ends the attribute list.
     */
    private static final int[] CONFIG_ATTRIBUTES = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
    };

    public interface Listener {
        void onEvent(GlEvent glEvent);
    }

    public static class Builder {
        private int renderMode = RENDERMODE_WHEN_DIRTY;
        private SurfaceTexture surface;
        private GlRenderer renderer;

        public Builder setRenderMode(int renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public Builder setSurface(SurfaceTexture surface) {
            this.surface = surface;
            return this;
        }

        public Builder setRenderer(GlRenderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public GlThread build() {
            // Only RENDERMODE_CONTINUOUSLY turns continuous drawing on; any other value, unknown
            // ones included, means draw when dirty.
            return new GlThread(renderer, surface, renderMode == RENDERMODE_CONTINUOUSLY);
        }
    }

    private final GlRenderer renderer;
    private final Queue<Runnable> events = new ArrayDeque<>();
    private Listener listener;
    private SurfaceTexture surface;
    private boolean continuous;
    private boolean surfaceCreated;
    private boolean surfaceChanged;
    private boolean renderRequested;
    private boolean released;
    private int width;
    private int height;

    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    /**
     * Starts with no surface, so the loop skips drawing until the first window surface exists.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    private GlThread(GlRenderer renderer, SurfaceTexture surface, boolean continuous) {
        super("GlThread");
        this.renderer = renderer;
        this.surface = surface;
        this.continuous = continuous;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Events run first in, first out, one per loop pass, before any pending surface or draw work,
     * so a steady stream of events delays drawing.
     */
    public synchronized void queueEvent(Runnable event) {
        events.add(event);
        notifyAll();
    }

    public synchronized void setRenderContinuously(boolean continuous) {
        this.continuous = continuous;
        notifyAll();
    }

    public synchronized void requestRender() {
        renderRequested = true;
        notifyAll();
    }

    /**
     * Only stores the surface; the GL thread builds a window surface from it at the next
     * notifySurfaceCreated.
     */
    public synchronized void setSurface(SurfaceTexture surface) {
        this.surface = surface;
    }

    /**
     * 表面可用后调用，GL 线程随后为它建窗口表面并回调 onSurfaceCreated
     */
    public synchronized void notifySurfaceCreated() {
        surfaceCreated = true;
        notifyAll();
    }

    public synchronized void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        surfaceChanged = true;
        notifyAll();
    }

    public synchronized void release() {
        released = true;
        notifyAll();
    }

    /**
     * Reads the listener under the lock but calls it outside, so the monitor is not held during
     * the callback.
     */
    private void report(int type, String message) {
        Listener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onEvent(new GlEvent(type, message));
        }
    }

    @Override
    public void run() {
        try {
            eglDisplay = EglHelper.getDisplay();
            eglConfig = EglHelper.chooseConfig(eglDisplay, CONFIG_ATTRIBUTES);
            eglContext = EglHelper.createContext(null, eglDisplay, eglConfig);
            loop();
        } catch (RuntimeException e) {
            report(GlEvent.EGL_ERROR, e.getMessage());
        } catch (InterruptedException e) {
            // Keeps the interrupt flag; an interrupt during wait or sleep ends the thread with no
            // error report.
            Thread.currentThread().interrupt();
        } finally {
            // Cleanup runs on this thread, and RELEASED is reported last on every exit, after
            // errors too.
            if (eglDisplay != null) {
                EglHelper.destroySurface(eglDisplay, eglSurface);
                EglHelper.destroyContext(eglContext, eglDisplay, eglConfig);
            }
            report(GlEvent.RELEASED, null);
        }
    }

    private void loop() throws InterruptedException {
        while (true) {
            Runnable event = null;
            boolean create = false;
            boolean change = false;
            boolean draw = false;
            SurfaceTexture target;
            int w;
            int h;
            synchronized (this) {
                // Waits only when nothing is pending; continuous mode never waits.
                while (!released && events.isEmpty() && !surfaceCreated && !surfaceChanged && !renderRequested && !continuous) {
                    wait();
                }
                // Release wins over pending work: events still queued are dropped.
                if (released) {
                    return;
                }
                if (!events.isEmpty()) {
                    event = events.poll();
                } else {
                    create = surfaceCreated;
                    change = surfaceChanged;
                    surfaceCreated = false;
                    surfaceChanged = false;
                    // A create or change forces one draw even when dirty-only. Example:
                    // onSizeChanged(1080, 1920) alone gives change and draw true, so this pass
                    // calls onSurfaceChanged(1080, 1920), then onDrawFrame.
                    draw = renderRequested || continuous || create || change;
                    renderRequested = false;
                }
                target = surface;
                w = width;
                h = height;
            }
            if (event != null) {
                event.run();
                continue;
            }
            // A create with no surface set is used up with no effect.
            if (create && target != null) {
                EglHelper.destroySurface(eglDisplay, eglSurface);
                eglSurface = EglHelper.createWindowSurface(eglDisplay, eglConfig, target);
                EglHelper.makeCurrent(eglSurface, eglContext, eglDisplay);
                renderer.onSurfaceCreated();
                report(GlEvent.SURFACE_CREATED, null);
                // A new surface always gets onSurfaceChanged with the latest size; width and
                // height stay 0 until onSizeChanged is called.
                change = true;
            }
            // With no window surface nothing is drawn; the sleep still paces continuous mode.
            if (eglSurface == EGL14.EGL_NO_SURFACE) {
                if (draw) {
                    Thread.sleep(FRAME_INTERVAL_MS);
                }
                continue;
            }
            if (change) {
                renderer.onSurfaceChanged(w, h);
                report(GlEvent.SURFACE_CHANGED, null);
            }
            // Buffers are swapped only when the renderer reports new content.
            if (draw && renderer.onDrawFrame()) {
                EglHelper.swapBuffers(eglSurface, eglDisplay);
            }
            if (draw) {
                Thread.sleep(FRAME_INTERVAL_MS);
            }
        }
    }
}
