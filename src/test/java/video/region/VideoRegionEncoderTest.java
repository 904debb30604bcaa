/*
 * Checks that VideoRegionEncoder sends the device capture-rect requests that follow the zoom of a
 * game view. The test starts a game stream through GameInputTest and uses that stream's id. It
 * drives the encoder with zoom and touch-end calls. It reads the requests out of the received
 * messages through rects, waiting on the main looper for each new one.
 */
package video.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;

import com.bralavan.connect.ConnectApplication;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.LinkCoreManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import app.gamekey.parse.GameInputTest;
import media.control.MediaControllerTest;
import standin.CloudServer;

/** A zoomed game view asks the device to encode only the visible region of its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class VideoRegionEncoderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    @After
    public void resumeVsync() {
        ShadowChoreographer.setPaused(false);
    }

    private static List<LdMessage.RectInfo> rects(List<LdMessage.Msg> received) {
        List<LdMessage.RectInfo> rects = new ArrayList<>();
        // Iterates over a copy, since messages may be added to received while this runs; only
        // VideoCaptureRectReq messages count.
        for (LdMessage.Msg msg : new ArrayList<>(received)) {
            if (msg.getType() == LdMessage.Msg.Type.VideoCaptureRectReq) rects.add(msg.getVideoCaptureRectReq().getRectReq());
        }
        return rects;
    }

    @Test
    public void zoomingIntoACornerSendsThatRegionAndZoomingOutTheWholeScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LdMessage.Msg> received = GameInputTest.streamGame(activity);
        String streamId = LinkCoreManager.getInstance().getMediaController().getItems().get(0).getConfig().streamId;

        VideoRegionEncoder encoder = new VideoRegionEncoder();
        List<RectF> begun = new ArrayList<>();
        encoder.setListener(new RegionListener() {
            public void onRegionBegin(int screenWidth, int screenHeight, RectF rect) {
                begun.add(rect);
            }

            public void onRegionUpdate(RectF rect) {
            }

            public void onRegionEnd() {
            }
        });
        // Enabled, given the stream and initialised at 1920x1080, the encoder sends one
        // full-screen request.
        encoder.setEnable(true);
        encoder.setStreamInfo("game", 0, streamId);
        encoder.init(1920, 1080);
        MediaControllerTest.waitFor("whole screen at start", () -> rects(received).size() == 1);
        assertTrue(VideoRegionEncoder.isFullRect(new RectF(rects(received).get(0).getLeft(), rects(received).get(0).getTop(),
                rects(received).get(0).getRight(), rects(received).get(0).getBottom())));
        // Assumes the first received message is that request; it carries the stream's id.
        assertEquals(streamId, received.get(0).getVideoCaptureRectReq().getStreamID());

        // a 1920x1080 screen shows a 1280x720 video; zoomed twice, the top left quarter is visible
        encoder.updateVideoSize(1920, 1080, 1280, 720);
        // A normalised top-left quarter begins a region at once, with no looper time passing.
        encoder.onRectUpdate(new RectF(0, 0, 0.5f, 0.5f));
        assertEquals(1, begun.size());
        // Content of 3840x2160 in a 1920x1080 view is a 2x zoom at the origin. The request that
        // follows starts at 0,0 and ends at or past 0.5 but short of 1 on each axis, covering at
        // least the visible quarter and less than the whole screen.
        encoder.onTouchEnd(new RectF(0, 0, 3840, 2160), new RectF(0, 0, 1920, 1080));
        MediaControllerTest.waitFor("the region", () -> rects(received).size() == 2);
        LdMessage.RectInfo region = rects(received).get(1);
        assertEquals(0f, region.getLeft(), 0.001f);
        assertEquals(0f, region.getTop(), 0.001f);
        assertTrue(region.getRight() >= 0.5f && region.getRight() < 1f);
        assertTrue(region.getBottom() >= 0.5f && region.getBottom() < 1f);

        // zoomed out: the visible part is larger than the video can cover, so the whole screen again
        encoder.onTouchEnd(new RectF(0, 0, 1920, 1080), new RectF(0, 0, 1920, 1080));
        MediaControllerTest.waitFor("whole screen again", () -> rects(received).size() == 3);
        LdMessage.RectInfo whole = rects(received).get(2);
        assertTrue(VideoRegionEncoder.isFullRect(new RectF(whole.getLeft(), whole.getTop(), whole.getRight(), whole.getBottom())));
        // A right edge of 0.998 is not taken as full, so isFullRect allows less than 0.002 of
        // slack.
        assertFalse(VideoRegionEncoder.isFullRect(new RectF(0, 0, 0.998f, 1)));
        // Stopped here so no later test inherits this stream.
        LinkCoreManager.getInstance().getMediaController().stopAllStreams();
    }
}
