/*
 * Checks that game input reaches the device as VirtualKeyEventReqEx messages on a real-time
 * sequential data stream. streamGame signs in, picks an online device and its first game, and
 * starts playback. It then logs a second ZegoExpressEngine into the same room, subscribes it to
 * the control stream, and collects each parsed message in a list that keeps growing. The tests
 * feed either on-screen key touches through GameInputController or Android KeyEvents through
 * KeyEventsUtils, poll the list's size, and check a press's bit words and that the release clears
 * every word. Each test ends by stopping all streams.
 */
package app.gamekey.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.bralavan.connect.ConnectApplication;
import com.ld.cloud.core.LdMessage;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.game.GameConfigManager;
import com.prinono.cloud.view.game.GameKeyConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.stream.StreamSession;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import media.control.MediaControllerTest;
import standin.CloudServer;
import media.control.MediaRequest;

/** Game input as the game screen sends it: a touched on-screen key reaches the device as key events on the control stream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class GameInputTest {

    /** Before the app is created, so that its start already talks to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    /**
     * Runs after every test so a Choreographer pause set during one test does not hold frame
     * callbacks in the next.
     */
    @After
    public void resumeVsync() {
        ShadowChoreographer.setPaused(false);
    }

    /** Streams the first game of the PC as the game screen does; returns what the device receives on the control stream. */
    public static List<LdMessage.Msg> streamGame(Activity activity) throws Exception {
        // signIn returns the LinkCoreManager that the rest of the setup reads devices and streams
        // from.
        LinkCoreManager core = MediaControllerTest.signIn();
        // Takes the first online device whose type is 1; get() throws NoSuchElementException if
        // sign-in brought none online.
        Device pc = core.getDeviceController().getOnlineDevices().stream().filter(d -> d.type == 1).findFirst().get();
        // The game list fills after sign-in, so it is polled rather than read at once.
        MediaControllerTest.waitFor("games", () -> !pc.games.isEmpty());
        // The first value in the map's iteration order; with a single game this is that game.
        AppInfo game = pc.games.values().iterator().next();
        // Registers the chosen game with GameConfigManager before playback starts.
        GameConfigManager.getInstance().setDevice(game);

        // Receives the start result codes from the play callback; synchronized because the
        // callback and the polling test may run on different threads.
        List<Integer> started = Collections.synchronizedList(new ArrayList<>());
        MediaRequest request = MediaControllerTest.play(game, new TextureView(activity), MediaRequest.SCENE_REPLAY_PREVIEW, started, new ArrayList<>());
        MediaControllerTest.waitFor("started", () -> !started.isEmpty());
        // A started stream reports a first code of 0.
        assertEquals(Integer.valueOf(0), started.get(0));

        // the device listens on the control stream of the room it streams in
        StreamSession.SessionConfig config = core.getMediaController().getItems().get(0).getConfig();
        // Synchronized for the same reason: the data handler adds from the engine's thread while
        // the test reads the size.
        List<LdMessage.Msg> received = Collections.synchronizedList(new ArrayList<>());
        // A separate engine instance plays the device side, so what it receives is what the app
        // sent over the network, not an in-process call.
        ZegoExpressEngine device = new ZegoExpressEngine();
        // Joins the room whose id the app's stream session uses, turned into the string form
        // loginRoom takes.
        device.loginRoom(String.valueOf(config.roomId), new ZegoUser("device", "device"), new ZegoRoomConfig());
        ZegoRealTimeSequentialDataManager input = device.createRealTimeSequentialDataManager(String.valueOf(config.roomId));
        input.setEventHandler(new IZegoRealTimeSequentialDataEventHandler() {
            @Override
            public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager manager, byte[] data, String streamID) {
                try {
                    // Each payload is one serialized LdMessage.Msg.
                    received.add(LdMessage.Msg.parseFrom(data));
                } catch (Exception e) {
                    // A payload that does not parse raises an AssertionError instead of being
                    // dropped without trace.
                    throw new AssertionError(e);
                }
            }
        });
        // The handler is set before subscribing, so every delivered message passes through it.
        input.startSubscribing(request.controlStreamId);
        // The list is live: callers poll its size while messages keep arriving.
        return received;
    }

    @Test
    public void aTouchedKeyIsPressedThenReleasedOnTheDevice() throws Exception {
        // The activity only supplies a context for the views the input code needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LdMessage.Msg> received = streamGame(activity);
        LinkCoreManager core = LinkCoreManager.getInstance();

        GameKeyConfig.GameKey key = new GameKeyConfig.GameKey();
        key.keyCode = LdMessage.KeyEvent.LD_ENTER_VALUE;
        // Style 0 is the plain key style the touch listener turns into one press and one release.
        key.style = 0;
        View keyView = new View(activity);
        // Press at event time 0 at point (10, 10) of the key view.
        GameInputController.getKeyTouchListener().onKeyTouch(key, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0), keyView);
        // Waits for the press to arrive before releasing, so the two messages come in
        // press-then-release order.
        MediaControllerTest.waitFor("key down", () -> received.size() >= 1);
        // Release 20 ms later with the same key and view, so it ends the press started above.
        GameInputController.getKeyTouchListener().onKeyTouch(key, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10, 0), keyView);
        MediaControllerTest.waitFor("key up", () -> received.size() >= 2);

        LdMessage.VirtualKeyEventReqEx down = received.get(0).getVirtualKeyEventReqEx();
        assertEquals(LdMessage.Msg.Type.VirtualKeyEventReqEx, received.get(0).getType());
        // A press message carries 8 words, and a key code n sets bit n-1 of the first word: a code
        // of 5, for example, would give 1 << 4 = 16.
        assertEquals(8, down.getKeyEventsCount());
        assertEquals(1 << (LdMessage.KeyEvent.LD_ENTER_VALUE - 1), down.getKeyEvents(0));
        LdMessage.VirtualKeyEventReqEx up = received.get(1).getVirtualKeyEventReqEx();
        // On release every word is 0, so no key is left held on the device.
        assertTrue(up.getKeyEventsList().stream().allMatch(word -> word == 0));
        core.getMediaController().stopAllStreams();
    }

    @Test
    public void aKeyboardKeyIsPressedThenReleasedOnTheDevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LdMessage.Msg> received = streamGame(activity);
        View view = new View(activity);
        // The game the key tests send for, as GameInputController holds it after streamGame.
        AppInfo game = GameInputController.device;
        // a key the mapper does not know is left to the system
        assertFalse(KeyEventsUtils.sendKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN), game, view, null, true));
        // true means the mapper handled the key and sent it on instead of leaving it to the
        // system.
        assertTrue(KeyEventsUtils.sendKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), game, view, null, true));
        MediaControllerTest.waitFor("key down", () -> received.size() >= 1);
        assertTrue(KeyEventsUtils.sendKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER), game, view, null, true));
        MediaControllerTest.waitFor("key up", () -> received.size() >= 2);

        assertEquals(1 << (LdMessage.KeyEvent.LD_ENTER_VALUE - 1), received.get(0).getVirtualKeyEventReqEx().getKeyEvents(0));
        // The message names its target through uniIndexEmu, which must equal the game's
        // deviceCode.
        assertEquals(game.deviceCode, received.get(0).getUniIndexEmu());
        assertTrue(received.get(1).getVirtualKeyEventReqEx().getKeyEventsList().stream().allMatch(word -> word == 0));
        LinkCoreManager.getInstance().getMediaController().stopAllStreams();
    }

    @Test
    public void aModifierLetGoBeforeTheZOfShiftCtrlZIsLetGoOnTheDevice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LdMessage.Msg> received = streamGame(activity);
        View view = new View(activity);
        AppInfo game = GameInputController.device;
        // Presses Shift, Ctrl and Z in that order.
        for (int code : new int[] {KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_Z}) {
            KeyEventsUtils.sendKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, code), game, view, null, true);
        }
        // Releases them in a different order: Ctrl first, then Z, then Shift.
        for (int code : new int[] {KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_SHIFT_LEFT}) {
            KeyEventsUtils.sendKeyUp(new KeyEvent(KeyEvent.ACTION_UP, code), game, view, null, true);
        }
        // Shift down, Ctrl down, Ctrl up, Shift up; Z is the app's own and not sent
        MediaControllerTest.waitFor("four key messages", () -> received.size() >= 4);
        // Checks the newest message rather than index 3, so extra messages do not break the check;
        // after Shift is let go nothing may stay held.
        assertTrue(received.get(received.size() - 1).getVirtualKeyEventReqEx().getKeyEventsList().stream().allMatch(word -> word == 0));
        LinkCoreManager.getInstance().getMediaController().stopAllStreams();
    }
}
