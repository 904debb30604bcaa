/*
 * Signs into the local CloudServer and streams one of its players under Robolectric, checking that
 * the app's media controller binds, feeds and stops a stream. signIn logs in and then uses waitFor
 * to reach, in order, an answered login, a connected channel, a ready stream client and at least
 * one online player. play wraps that player and a TextureView in a MediaRequest whose listeners
 * write into lists the test owns. Each test then steps the main looper through waitFor until the
 * state it expects shows. Vsync is paused in signIn and unpaused after each test.
 */
package media.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.bralavan.connect.ConnectApplication;
import com.ld.cloud.core.LdMessage;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.control.render.engine.MultiViewRenderer;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.server.entity.AuthResp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.storage.KeyValueStore;
import app.stream.StreamSession;
import app.stream.StreamStats;
import standin.CloudServer;
import standin.Store;
import video.render.TextureRenderer;

/** Streaming a device as the home page does it: signed in, the channel up, a request played into a TextureView and stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class MediaControllerTest {

    /** Before the app is created, so that its start already talks to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    /**
     * JUnit runs this even when a test fails midway, so the paused vsync set in signIn never
     * outlasts its test.
     */
    @After
    public void resumeVsync() {
        ShadowChoreographer.setPaused(false);
    }

    /** Runs the main looper (the clock moving on with it) until done holds; done is asked once a round. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Checked once before any looper time passes, so a condition that already holds returns at
        // once.
        boolean ok = done.getAsBoolean();
        // At most 1000 rounds: 16 s of looper clock in 16 ms steps (one frame at 60 Hz) and at
        // least 10 s of real sleep, which gives work off the main thread time to move.
        for (int i = 0; i < 1000 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
            ok = done.getAsBoolean();
        }
        // what is the failure message, so a timeout names the state that never came.
        assertTrue(what, ok);
    }

    /** Signs the demo account in through the account manager, which starts the channel and the media controller. */
    public static LinkCoreManager signIn() throws Exception {
        // vsync (the render loop's frames) comes as the clock moves on, not at once
        ShadowChoreographer.setPaused(true);
        CloudServer.start();
        LinkCoreManager core = LinkCoreManager.getInstance();
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = CloudServer.DEMO_USER;
        info.password = CloudServer.DEMO_PASSWORD;
        // Both stay null until the login callback runs, and the first wait below watches for that.
        AtomicReference<Boolean> ok = new AtomicReference<>();
        AtomicReference<String> why = new AtomicReference<>();
        core.getAccountManager().login(RuntimeEnvironment.getApplication(), info, (c, success, msg) -> {
            why.set(msg);
            ok.set(success);
        });
        waitFor("signed in", () -> ok.get() != null);
        // The callback's message is the assertion text, so a refused login shows its reason.
        assertTrue(why.get(), ok.get());
        waitFor("channel up", () -> core.getChannel().isConnected());
        waitFor("stream client", () -> core.getMediaController().getStreamClient().isInit());
        // The device list is fetched only once the channel and stream client are up; the tests
        // then take the first online player.
        core.getDeviceController().fetchPersonalDevices();
        waitFor("devices", () -> !core.getDeviceController().getOnlinePlayers().isEmpty());
        return core;
    }

    /** Plays the player into the view as a screen does; started gets each item's startStream code. */
    public static MediaRequest play(CloudDevice player, TextureView view, int scene, List<Integer> started, List<StreamStats> stats) {
        MediaRequest.MediaRequestItem item = new MediaRequest.MediaRequestItem();
        item.player = player;
        item.textureView = view;
        // started gets the msgId from this startStream and also the state from the request
        // listener below, in arrival order, so callers read only its first entry.
        item.onMediaListener = new MediaListener() {
            public void startStream(int msgId, String clientId, String roomId, int width, int height, int backgroundColor, TextureRenderer textureRenderer) {
                started.add(msgId);
            }

            public void onStateChanged(StreamStats s) {
                stats.add(s);
            }

            public void onMessageResponse(int msgId, LdMessage.Msg msg) {
            }

            public void onMessage(int msgId, LdMessage.Msg msg) {
            }
        };
        // The single item is copied into an ArrayList, so the request holds a modifiable list
        // rather than the fixed-size singleton.
        MediaRequest request = new MediaRequest("test", scene, new ArrayList<>(Collections.singletonList(item)));
        request.mediaRequestListener = new MediaRequest.MediaRequestListener() {
            public void onMediaEvent(StreamSession s) {
            }

            public void onMediaEvent(StreamSession s, int state) {
                started.add(state);
            }
        };
        LinkCoreManager.getInstance().getMediaController().addRequest(request);
        return request;
    }

    @Test
    public void aDeviceStreamReachesItsViewAndStops() throws Exception {
        // the screen is up before the sign-in, as in the app
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkCoreManager core = signIn();
        CloudDevice player = core.getDeviceController().getOnlinePlayers().get(0);
        TextureView view = new TextureView(activity);
        // Synchronized lists, since listener callbacks write them while the wait conditions read
        // them.
        List<Integer> started = Collections.synchronizedList(new ArrayList<>());
        List<StreamStats> stats = Collections.synchronizedList(new ArrayList<>());
        MediaController media = core.getMediaController();

        play(player, view, MediaRequest.SCENE_PLAY, started, stats);
        waitFor("started", () -> !started.isEmpty());
        // A successful start records 0 as its first code.
        assertEquals(Integer.valueOf(0), started.get(0));
        // The view counts as bound once the controller has set a MultiViewRenderer as its surface
        // texture listener.
        waitFor("view bound to the stream's renderer", () -> view.getSurfaceTextureListener() instanceof MultiViewRenderer);
        StreamSession session = media.getItems().get(0);
        waitFor("frames", () -> session.pollFrame() != null);
        waitFor("quality", () -> !stats.isEmpty());
        // Ties the first quality report to this session's stream id, and a positive received frame
        // rate shows video arrived.
        assertEquals(session.getConfig().streamId, stats.get(0).streamId);
        assertTrue(stats.get(0).quality.videoRecvFPS > 0);

        media.stopAllStreams();
        // Asserted without running the looper, so stopAllStreams must empty the item list at once.
        assertTrue(media.getItems().isEmpty());
        // Each round drops buffered frames, then lets 500 ms of looper clock pass; the wait ends
        // with the first window in which no new frame arrives.
        waitFor("device stopped sending", () -> {
            session.clearFrames();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return session.pollFrame() == null;
        });
    }

    @Test
    public void aStoppedPhoneTellsItsTileThatItsPlayerIsDown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkCoreManager core = signIn();
        CloudDevice player = core.getDeviceController().getOnlinePlayers().get(0);
        // The test takes the server's store and changes it under the store's lock, as every access
        // here does.
        Store store = CloudServer.start().store();
        Store.Player simulated;
        synchronized (store) {
            // The device is found by its id parsed as a long and the player by an msid equal to
            // the device code; get() throws if no such player exists.
            simulated = store.devices.get(Long.parseLong(player.deviceId)).players.stream().filter(p -> p.msid == player.deviceCode).findFirst().get();
            simulated.running = false;
        }
        try {
            List<Integer> started = Collections.synchronizedList(new ArrayList<>());
            play(player, new TextureView(activity), MediaRequest.SCENE_PLAY, started, new ArrayList<>());
            waitFor("answer", () -> !started.isEmpty());
            // A player that is not running yields 10009 as the first recorded code, and the
            // controller keeps no session for it.
            assertEquals(Integer.valueOf(10009), started.get(0));
            assertTrue(core.getMediaController().getItems().isEmpty());
        } finally {
            synchronized (store) {
                simulated.running = true;
            }
        }
    }

    @Test
    public void aSignOutBeforeTheStreamAuthIsInDoesNotCrash() throws Exception {
        LinkCoreManager core = signIn();
        MediaController media = core.getMediaController();
        // signed out, in again, and out again before the server answers the stream auth request
        media.release();
        // Without a cached auth, init has to ask the server again.
        KeyValueStore.remove("stream_auth");
        media.init(core.getAccountManager().getUserInfo().userId, core.getAccountManager().getUserInfo().userName, new Handler(Looper.getMainLooper()));
        media.release();
        // The answer counts as arrived once it is saved under the key that was just cleared.
        waitFor("the stream auth's answer", () -> KeyValueStore.getParcelable("stream_auth", AuthResp.class, null) != null);
        // The late answer leaves the released controller without a stream client.
        assertNull(media.getStreamClient());
    }
}
