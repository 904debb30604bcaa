package com.prinono.cloud.view.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device preview screen, opened on a device of the account as the home list opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends ScreenTest {

    @Override
    @Before
    public void signIn() throws Exception {
        // the video renderer's frame loop would otherwise move the test clock on at every frame (heartbeat timeouts);
        // a paused choreographer gives its one frame to either the renderer's thread or the main thread, not to both
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        super.signIn();
    }

    /**
     * Lets the app's clock run slowly (1.2 s at most, in 12 s): with frames taking no time an animation would never end,
     * so the wait ends before the preview's loading animation (2 s after opening) could start.
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3));
            Thread.sleep(30);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The first player of a device, with the device selected as the home page selects the one it lists. */
    CloudDevice player(String deviceName) throws InterruptedException {
        Device[] found = new Device[1];
        waitFor(deviceName, () -> {
            for (Device d : core.getDeviceController().getDevices(true)) {
                if (deviceName.equals(d.name) && d.online && !d.players.isEmpty()) found[0] = d;
            }
            return found[0] != null;
        });
        core.getDeviceController().updateDevice(found[0]);
        return found[0].players.values().iterator().next();
    }

    /** Opens the preview of a player the way the home list does, and follows the started screen. */
    static PreviewActivity preview(CloudDevice player) throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(home, player.deviceId, player.deviceCode, 1);
        return (PreviewActivity) started(home);
    }

    @Test
    public void opensAPhoneAndPlaysItsStream() throws Exception {
        PreviewActivity preview = preview(player("Phone-1"));
        VideoStatusView status = preview.findViewById(R.id.video_status);
        assertNotNull(status);
        ImageView delay = preview.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.menu_debug);
        // the bar's delay icon follows the quality reports of the playing stream
        waitFor("the stream", () -> delay.getDrawable() != null && shadowOf(delay.getDrawable()).getCreatedFromResId() == R.mipmap.ic_delay_good);
        assertEquals(View.GONE, status.getVisibility());
    }
}
