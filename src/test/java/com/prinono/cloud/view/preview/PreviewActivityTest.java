package com.prinono.cloud.view.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import com.bralavan.connect.ConnectApplication;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.CloudServer;

/** The device preview screen, opened on a device of the account as the home list opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class PreviewActivityTest {

    static CloudServer server;

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // the clock runs with real time, so that delayed work and timeouts come as in a running app
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Signs the seed account in and waits until its devices are online with their players. */
    static LinkCoreManager signIn() throws Exception {
        // the video renderer's frame loop would otherwise move the test clock on at every frame (heartbeat timeouts);
        // a paused choreographer gives its one frame to either the renderer's thread or the main thread, not to both
        ShadowChoreographer.setFrameDelay(Duration.ZERO); 
        server = CloudServer.start();
        LinkCoreManager core = LinkCoreManager.getInstance();
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = CloudServer.DEMO_USER;
        info.password = CloudServer.DEMO_PASSWORD;
        String[] result = new String[1];
        core.getAccountManager().login(RuntimeEnvironment.getApplication(), info, (ctx, ok, msg) -> result[0] = ok + " " + msg);
        waitFor("sign-in", () -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true"));
        waitFor("the devices", () -> core.getDeviceController().getDevices(true).size() == 3
                && core.getDeviceController().getDevices(true).stream().allMatch(d -> d.online && !d.players.isEmpty()));
        return core;
    }

    static void signOut() throws InterruptedException {
        LinkCoreManager core = LinkCoreManager.getInstance();
        if (core.getAccountManager().isLogin()) core.getAccountManager().logout();
        waitFor("the channel to close", () -> !core.getChannel().isConnected());
    }

    /** The first player of a device, with the device selected as the home page selects the one it lists. */
    static CloudDevice player(String deviceName) {
        for (Device d : LinkCoreManager.getInstance().getDeviceController().getDevices(true)) {
            if (!deviceName.equals(d.name)) continue;
            LinkCoreManager.getInstance().getDeviceController().updateDevice(d);
            return d.players.values().iterator().next();
        }
        throw new AssertionError("no device " + deviceName);
    }

    /** Opens the preview of a player the way the home list does, and follows the started screen. */
    static PreviewActivity open(CloudDevice player) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(home, player.deviceId, player.deviceCode, 1);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @After
    public void tearDown() throws Exception {
        signOut();
    }

    @Test
    public void opensAPhoneAndPlaysItsStream() throws Exception {
        PreviewActivity preview = open(player("Phone-1"));
        VideoStatusView status = preview.findViewById(R.id.video_status);
        assertNotNull(status);
        ImageView delay = preview.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.menu_debug);
        // the bar's delay icon follows the quality reports of the playing stream
        waitFor("the stream", () -> delay.getDrawable() != null && shadowOf(delay.getDrawable()).getCreatedFromResId() == R.mipmap.ic_delay_good);
        assertEquals(View.GONE, status.getVisibility());
    }

    /** The messages of a type that the device got (send-only ones: input, IME text, keys). */
    static List<LdMessage.Msg> received(CloudDevice player, LdMessage.Msg.Type type) {
        return server.gateway().device(Long.parseLong(player.deviceId)).input.stream()
                .filter(m -> m.getType() == type).collect(Collectors.toList());
    }

    @Test
    public void textTypedWithTheLocalKeyboardReachesThePhone() throws Exception {
        CloudDevice phone = player("Phone-1");
        PreviewActivity preview = open(phone);
        SimulatorEditText edit = preview.findViewById(R.id.edit);
        InputConnection ime = edit.onCreateInputConnection(new EditorInfo());
        ime.setComposingText("hel", 1);
        ime.commitText("hello", 1);
        waitFor("the typed text", () -> received(phone, LdMessage.Msg.Type.ImeStringReq).size() == 1);
        assertEquals("hello", received(phone, LdMessage.Msg.Type.ImeStringReq).get(0).getImeStringReq().getText());
        assertEquals("hel", received(phone, LdMessage.Msg.Type.ImeComposingReq).get(0).getImeStringReq().getText());
        assertEquals(phone.deviceCode, received(phone, LdMessage.Msg.Type.ImeStringReq).get(0).getUniIndexEmu());
    }
}
