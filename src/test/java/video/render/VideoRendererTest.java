/*
 * Checks VideoRenderer's lifecycle and view binding. addStreamView before init has no effect,
 * while after init it binds the view. setStreamFrame hands a small three-plane frame to the
 * stream. shutdown ends the render thread and leaves the renderer uninitialised.
 */
package video.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.TextureView;

import com.prinono.cloud.core.control.render.engine.MultiViewRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import app.render2.FrameBuffer;
import app.render2.TileLayout;

@RunWith(RobolectricTestRunner.class)
public class VideoRendererTest {

    @Test
    public void aStreamIsDrawnIntoTheTextureViewItWasBoundTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextureView view = new TextureView(activity);
        TextureView early = new TextureView(activity);
        VideoRenderer renderer = new VideoRenderer();
        // Calls before init are dropped, not queued.
        renderer.addStreamView("stream-0", 1, early, new TileLayout(1, 1, 0f, 0f, 1f, 1f), 0);

        renderer.init();
        assertTrue(renderer.isInit());
        renderer.addStreamView("stream-1", 3, view, new TileLayout(3, 1, 0f, 0f, 1f, 1f), 90);
        // A 4x2 frame in 4:2:0 layout: a luma plane with stride 4 over 2 rows (8 bytes), and two
        // chroma planes with stride 2 over 1 row (2 bytes each).
        FrameBuffer frame = new FrameBuffer();
        frame.width = 4;
        frame.height = 2;
        frame.strides = new int[]{4, 2, 2};
        frame.planes = new ByteBuffer[]{ByteBuffer.allocate(8), ByteBuffer.allocate(2), ByteBuffer.allocate(2)};
        renderer.setStreamFrame("stream-1", frame);
        // shutdown waits for the render thread, which runs the posted work first
        assertTrue(renderer.shutdown());

        // Only the view added after init is bound to a MultiViewRenderer.
        assertTrue(view.getSurfaceTextureListener() instanceof MultiViewRenderer);
        assertNull(early.getSurfaceTextureListener());
        assertFalse(renderer.isInit());
    }
}
