package com.prinono.cloud.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;

import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.stream.StreamSession;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoRealTimeSequentialDataEventHandler;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import standin.SimDevice;

/** The game screen, opened on a game of the account's PC as the games tab opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends ScreenTest {

    /** Holds every video renderer thread, also one the screen brought up (see ScreenTest). */
    private static void holdRenderers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) shadowOf(((HandlerThread) t).getLooper()).pause();
        }
    }

    /** Opens the game with this name on the PC the way the games tab does. */
    private GameActivity play(String name) throws InterruptedException {
        return open(list(name));
    }

    /** Opens the game the way the games tab does. */
    private GameActivity open(AppInfo game) throws InterruptedException {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        GameActivity.start2(tab, game.deviceId, game.deviceCode, 0, 1);
        GameActivity screen = (GameActivity) started(tab);
        holdRenderers();
        return screen;
    }

    /** The game with this name as the PC lists it now. */
    private AppInfo list(String name) throws InterruptedException {
        Device pc = core.getDeviceController().getCurrentDevice();
        // the PC's games as it lists them now (a reply, so the channel also carries requests again)
        AtomicBoolean listed = new AtomicBoolean();
        Observer<Boolean> games = changed -> listed.set(true);
        core.getHomeController().gameChangeLiveData.observeForever(games);
        listed.set(false); // not the last list, which it was handed at once
        waitFor("the channel", () -> core.getChannel().isConnected());
        core.getDeviceController().queryDeviceGamePlayer(pc.deviceId);
        waitFor(name, () -> listed.get() && pc.getGameList().stream().anyMatch(g -> name.equals(g.name)));
        core.getHomeController().gameChangeLiveData.removeObserver(games);
        return pc.getGameList().stream().filter(g -> name.equals(g.name)).findFirst().get();
    }

    private SimDevice pcOnServer() {
        return server.gateway().device(Long.parseLong(core.getDeviceController().getCurrentDevice().deviceId));
    }

    /** The game's on-screen key showing this name. */
    private static View key(Activity screen, String name) {
        View key = texts(screen, name).get(0);
        while (!(key instanceof ViewVirtualKey) && key.getParent() instanceof View) key = (View) key.getParent();
        return key;
    }

    @Test
    public void startsTheGameStreamsItAndSwitchesModes() throws Exception {
        GameActivity screen = play("Solitaire");
        waitFor("the game started on the PC", () -> pcOnServer().games.values().stream().anyMatch(g -> g.name.equals("Solitaire") && g.running));
        waitFor("the stream", () -> !core.getMediaController().getItems().isEmpty());
        View more = screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_windows_more);

        click(screen.findViewById(R.id.enter_game));
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        waitFor("game mode: no tool menu", () -> more.getVisibility() == View.INVISIBLE);
        click(screen.findViewById(R.id.exit_game));
        waitFor("window mode again", () -> more.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGameThePcNoLongerHasShowsTheStartFailedNotice() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        AtomicReference<Boolean> added = new AtomicReference<>();
        waitFor("the channel", () -> core.getChannel().isConnected());
        core.getDeviceController().queryAddGame(pc.deviceId, "Ghost", added::set);
        waitFor("the added game", () -> added.get() != null);
        list("Ghost");
        AppInfo ghost = pc.getGameList().stream().filter(g -> "Ghost".equals(g.name)).findFirst().get();
        pcOnServer().games.remove(ghost.deviceCode); // uninstalled on the PC meanwhile
        GameActivity screen = open(ghost);
        waitFor("the start-failed notice", () -> screen.findViewById(R.id.confirm_btn) != null && screen.findViewById(R.id.confirm_btn).isShown());
        click(screen.findViewById(R.id.confirm_btn));
        assertTrue(screen.findViewById(R.id.confirm_btn) == null || !screen.findViewById(R.id.confirm_btn).isShown());
    }

    @Test
    public void anOnScreenKeyIsPressedAndReleasedOnThePc() throws Exception {
        GameActivity screen = play("Notepad");
        waitFor("the stream", () -> !core.getMediaController().getItems().isEmpty() && core.getMediaController().getItems().get(0).getConfig().roomId != 0);
        StreamSession.SessionConfig config = core.getMediaController().getItems().get(0).getConfig();
        List<LdMessage.Msg> received = Collections.synchronizedList(new ArrayList<>());
        ZegoExpressEngine pc = new ZegoExpressEngine(); // the PC's side of the control stream
        pc.loginRoom(String.valueOf(config.roomId), new ZegoUser("pc", "pc"), new ZegoRoomConfig());
        ZegoRealTimeSequentialDataManager input = pc.createRealTimeSequentialDataManager(String.valueOf(config.roomId));
        input.setEventHandler(new IZegoRealTimeSequentialDataEventHandler() {
            @Override
            public void onReceiveRealTimeSequentialData(ZegoRealTimeSequentialDataManager manager, byte[] data, String streamID) {
                try {
                    LdMessage.Msg msg = LdMessage.Msg.parseFrom(data);
                    if (msg.getType() == LdMessage.Msg.Type.VirtualKeyEventReqEx) received.add(msg);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        input.startSubscribing(config.mediaRequest.controlStreamId);

        click(screen.findViewById(R.id.enter_game));
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        View space = key(screen, "Space");
        space.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, space.getWidth() / 2f, space.getHeight() / 2f, 0));
        waitFor("the key down", () -> received.size() >= 1);
        space.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, space.getWidth() / 2f, space.getHeight() / 2f, 0));
        waitFor("the key up", () -> received.size() >= 2);
        int bit = LdMessage.KeyEvent.LD_SPACE_VALUE - 1;
        assertEquals(1 << (bit % 32), received.get(0).getVirtualKeyEventReqEx().getKeyEvents(bit / 32));
        assertTrue(received.get(1).getVirtualKeyEventReqEx().getKeyEventsList().stream().allMatch(word -> word == 0));
    }

    @Test
    public void thePublishedLayoutIsPickedSavedAndExported() throws Exception {
        GameActivity screen = play("Notepad");
        AppInfo game = GameConfigManager.getInstance().getDevice();
        click(screen.findViewById(R.id.enter_game));
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        GameKeyConfig published = GameConfigManager.getInstance().getCurrentConfig();
        assertEquals("the layout of the server's zip", "server_" + game.category, published.keyConfigId);

        // the user's own copy of it, as the layout menu makes it: kept, exported as JSON and picked again on the next start
        GameKeyConfig mine = GameConfigManager.getInstance().copyConfig(published);
        GameConfigManager.getInstance().setCurrentConfig(mine);
        File exported = new File(GameConfigManager.exConfigPath + game.category, mine.configName);
        assertTrue(exported.exists());
        GameConfigManager.getInstance().loadDeviceConfigs(game);
        assertEquals(mine.keyConfigId, GameConfigManager.getInstance().getCurrentConfig().keyConfigId);
        assertEquals("Space", GameConfigManager.getInstance().getCurrentConfig().keyList.get(0).keyName);
        GameConfigManager.getInstance().removeConfig(mine.keyConfigId);
    }

    @Test
    public void aKeyFailureIsRepairedAndTheMenuQuits() throws Exception {
        GameActivity screen = play("Notepad");
        pcOnServer().keyDriverFails(GameConfigManager.getInstance().getDevice().category);
        waitFor("the key-failure notice", () -> screen.findViewById(R.id.repair_btn) != null && screen.findViewById(R.id.repair_btn).isShown());
        click(screen.findViewById(R.id.repair_btn));
        waitFor("the repair on the PC", () -> !pcOnServer().keyDriverBroken);

        click(screen.findViewById(R.id.menu_quit));
        assertTrue(screen.isFinishing());
    }
}
