package com.prinono.cloud.view.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.ld.cloud.core.LdMessage;
import com.ld.cloud.core.LdMessage.KeyEvent;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.SimDevice;

/** The game screen's on-screen keys of each kind, in a layout of the user's own, pressed as a player presses them. */
@RunWith(RobolectricTestRunner.class)
public class GameKeysTest extends ScreenTest {

    private ActivityController<Activity> tab;
    private GameKeyConfig published;
    private GameKeyConfig mine;
    private GameActivity screen;

    /** The published layout is the game's again for the tests after this one; no screen of this test stays open. */
    @After
    public void restore() {
        if (mine != null) {
            GameConfigManager.getInstance().removeConfig(mine.keyConfigId);
            GameConfigManager.getInstance().setCurrentConfig(published);
        }
        closeScreens();
        if (tab != null) tab.pause().stop().destroy();
    }

    /** Opens Notepad on the PC as the games tab does, picks a layout of the user's own with these keys and enters game mode. */
    private void play(boolean gamepad, GameKeyConfig.GameKey... keys) throws InterruptedException {
        Device pc = core.getDeviceController().getCurrentDevice();
        boolean[] listed = new boolean[1];
        Observer<Boolean> games = changed -> listed[0] = true;
        core.getHomeController().gameChangeLiveData.observeForever(games);
        try {
            waitFor("the channel", () -> core.getChannel().isConnected());
            core.getDeviceController().queryDeviceGamePlayer(pc.deviceId);
            waitFor("Notepad", () -> listed[0] && pc.getGameList().stream().anyMatch(g -> "Notepad".equals(g.name)));
        } finally {
            core.getHomeController().gameChangeLiveData.removeObserver(games);
        }
        AppInfo game = pc.getGameList().stream().filter(g -> "Notepad".equals(g.name)).findFirst().get();
        tab = Robolectric.buildActivity(Activity.class).setup();
        GameActivity.start2(tab.get(), game.deviceId, game.deviceCode, 0, 1);
        screen = (GameActivity) started(tab.get());
        for (Thread t : Thread.getAllStackTraces().keySet()) { // the video renderers are held (see ScreenTest)
            if (t instanceof HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) shadowOf(((HandlerThread) t).getLooper()).pause();
        }
        waitFor("the game's stream", () -> !screen.findViewById(R.id.video_status).isShown());

        // the user's own layout, as the layout menu makes and picks it
        published = GameConfigManager.getInstance().getCurrentConfig();
        mine = GameConfigManager.getInstance().copyConfig(published);
        mine.configModel = gamepad ? 1 : 0;
        mine.keyList.clear();
        for (GameKeyConfig.GameKey k : keys) mine.keyList.add(k);
        GameConfigManager.getInstance().setCurrentConfig(mine);
        click(screen.findViewById(R.id.enter_game));
        waitFor("the layout's keys", () -> key(keys[keys.length - 1].style) != null);
    }

    /** A key of this style at this place of the screen (fractions), a fifth of the screen high. */
    private static GameKeyConfig.GameKey key(int style, int keyCode, float x, float y) {
        GameKeyConfig.GameKey k = new GameKeyConfig.GameKey();
        k.style = style;
        k.keyCode = keyCode;
        k.keyName = KeyEvent.forNumber(keyCode) != null ? KeyEvent.forNumber(keyCode).name().substring(3) : "";
        k.position.posX = x;
        k.position.posY = y;
        k.highPercent = 0.2f;
        k.ratio = 1;
        k.fTransparency = 1;
        return k;
    }

    /** The shown key view of this style. */
    private ViewVirtualKey key(int style) {
        return find(screen.getWindow().getDecorView(), style);
    }

    private static ViewVirtualKey find(View view, int style) {
        if (!view.isShown()) return null;
        if (view instanceof ViewVirtualKey && ((ViewVirtualKey) view).getGameKey().style == style && view.getWidth() > 0) return (ViewVirtualKey) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewVirtualKey found = find(((ViewGroup) view).getChildAt(i), style);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger on the view at this point of it (fractions of its size). */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, view.getWidth() * x, view.getHeight() * y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** What the PC got on its control stream of this type since the test's layout was put on screen. */
    private List<LdMessage.Msg> received(LdMessage.Msg.Type type) {
        return pc().input.stream().filter(m -> m.getType() == type).collect(Collectors.toList());
    }

    private SimDevice pc() {
        return server.gateway().device(Long.parseLong(core.getDeviceController().getCurrentDevice().deviceId));
    }

    /** Whether the PC's last key message holds exactly these keys (each content the PC streams hears the stream). */
    private boolean pcHolds(KeyEvent... keys) {
        List<LdMessage.Msg> all = received(LdMessage.Msg.Type.VirtualKeyEventReqEx);
        if (all.isEmpty()) return false;
        int[] words = new int[8];
        for (KeyEvent k : keys) words[(k.getNumber() - 1) / 32] |= 1 << (k.getNumber() - 1) % 32;
        List<Integer> held = all.get(all.size() - 1).getVirtualKeyEventReqEx().getKeyEventsList();
        for (int i = 0; i < 8; i++) if (held.get(i) != words[i]) return false;
        return true;
    }

    /** Waits until the PC got a key message since {@code from} that matches. */
    private void waitForKeys(String what, int from, Predicate<LdMessage.VirtualKeyEventReqEx> match) throws InterruptedException {
        waitFor(what, () -> received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().skip(from).anyMatch(m -> match.test(m.getVirtualKeyEventReqEx())));
    }

    private static boolean holds(LdMessage.VirtualKeyEventReqEx m, KeyEvent k) {
        return (m.getKeyEvents((k.getNumber() - 1) / 32) & 1 << (k.getNumber() - 1) % 32) != 0;
    }

    @Test
    public void theWasdWheelHoldsTheKeyOfItsDirection() throws Exception {
        play(false, key(5, KeyEvent.LD_WSAD_WHEEL_VALUE, 0.1f, 0.6f));
        ViewVirtualKey wheel = key(5);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(wheel, MotionEvent.ACTION_DOWN, 0.9f, 0.5f);
        touch(wheel, MotionEvent.ACTION_MOVE, 0.95f, 0.5f);
        waitForKeys("D held", from, m -> holds(m, KeyEvent.LD_D) && !holds(m, KeyEvent.LD_W));
        touch(wheel, MotionEvent.ACTION_MOVE, 0.5f, 0.05f);
        waitForKeys("W held", from, m -> holds(m, KeyEvent.LD_W) && !holds(m, KeyEvent.LD_D));
        touch(wheel, MotionEvent.ACTION_UP, 0.5f, 0.05f);
        waitFor("all let go", () -> pcHolds());
    }

    @Test
    public void theCrossKeyAndTheStickOfAGamepadLayoutMoveThePcsPad() throws Exception {
        play(true, key(11, 0, 0.1f, 0.5f), key(4, 0x40000, 0.7f, 0.5f));
        ViewVirtualKey cross = key(11);
        int from = received(LdMessage.Msg.Type.VirtualPadKeyEventReq).size();
        View up = cross.findViewById(R.id.ic_key_direction_up);
        float x = (up.getLeft() + up.getWidth() / 2f) / cross.getWidth(), y = (up.getTop() + up.getHeight() / 2f) / cross.getHeight();
        touch(cross, MotionEvent.ACTION_DOWN, x, y); // the up arrow
        waitFor("d-pad up", () -> received(LdMessage.Msg.Type.VirtualPadKeyEventReq).stream().skip(from)
                .anyMatch(m -> m.getVirtualPadKeyEventReq().getWButtons() == LdMessage.PadButtonsValue.XINPUT_GAMEPAD_DPAD_UP_VALUE));
        touch(cross, MotionEvent.ACTION_UP, x, y);
        waitFor("d-pad let go", () -> received(LdMessage.Msg.Type.VirtualPadKeyEventReq).stream().reduce((a, b) -> b).get().getVirtualPadKeyEventReq().getWButtons() == 0);

        ViewVirtualKey stick = key(4);
        touch(stick, MotionEvent.ACTION_DOWN, 0.9f, 0.5f);
        touch(stick, MotionEvent.ACTION_MOVE, 0.95f, 0.5f);
        waitFor("left stick right", () -> received(LdMessage.Msg.Type.VirtualPadKeyEventReq).stream().reduce((a, b) -> b).get().getVirtualPadKeyEventReq().getSThumbLX() > 10000);
        touch(stick, MotionEvent.ACTION_UP, 0.9f, 0.5f);
        waitFor("stick centred", () -> received(LdMessage.Msg.Type.VirtualPadKeyEventReq).stream().reduce((a, b) -> b).get().getVirtualPadKeyEventReq().getSThumbLX() == 0);
    }
}
