package com.prinono.cloud.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.ld.cloud.core.LdMessage;
import com.ld.cloud.core.LdMessage.KeyEvent;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.storage.KeyValueStore;
import app.util.ScreenUtils;
import standin.SimDevice;

/** The game screen's on-screen keys of each kind, in a layout of the user's own, pressed as a player presses them. */
@RunWith(RobolectricTestRunner.class)
public class GameKeysTest extends ScreenTest {

    private ActivityController<Activity> tab;
    private GameKeyConfig published;
    private GameKeyConfig mine;
    private GameKeyConfig saved;
    private GameActivity screen;

    /** The published layout is the game's again for the tests after this one; no screen of this test stays open. */
    @After
    public void restore() {
        if (saved != null) GameConfigManager.getInstance().removeConfig(saved.keyConfigId);
        if (mine != null) {
            GameConfigManager.getInstance().removeConfig(mine.keyConfigId);
            GameConfigManager.getInstance().setCurrentConfig(published);
        }
        closeScreens();
        if (tab != null) tab.pause().stop().destroy();
    }

    /** Opens Notepad on the PC as the games tab does, picks a layout of the user's own with these keys and enters game mode. */
    private void play(boolean gamepad, GameKeyConfig.GameKey... keys) throws InterruptedException {
        tab = Robolectric.buildActivity(Activity.class).setup();
        list("Notepad");
        waitFor("Notepad", () -> notepad() != null);
        AppInfo game = notepad();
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
        mine.keyConfigId = mine.makeConfigID(); // its id names its mode, as the layout menu's do
        mine.keyList.clear();
        mine.showSwitchMouseKey = true;
        for (GameKeyConfig.GameKey k : keys) {
            if (k.style == 16) mine.showMouseKey = k;
            else if (k.style == 13) mine.switchMouseKey = k;
            else mine.keyList.add(k);
        }
        GameConfigManager.getInstance().setCurrentConfig(mine);
        click(screen.findViewById(R.id.enter_game));
        waitFor("the layout's keys", () -> key(keys[keys.length - 1].style) != null);
    }

    /** Plays a keyboard layout of one wheel of this type (its style) and presses it near its right edge, moving further right; returns how many key messages the PC had before. */
    private int dragWheelRight(int style, int wheelType) throws InterruptedException {
        play(false, key(style, wheelType, 0.1f, 0.6f));
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(key(style), MotionEvent.ACTION_DOWN, 0.9f, 0.5f);
        touch(key(style), MotionEvent.ACTION_MOVE, 0.95f, 0.5f);
        return from;
    }

    /** Notepad as the game screen will look it up: in the current device's games and the players' cache (a reconnect may have made both anew). */
    private AppInfo notepad() {
        return core.getDeviceController().getCurrentDevice().getGameList().stream()
                .filter(g -> "Notepad".equals(g.name) && DeviceController.findPlayer(g.deviceId, g.deviceCode) == g).findFirst().orElse(null);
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

    /** The key view of this name in the layout on screen. */
    private ViewVirtualKey named(String name) {
        ViewGroup keys = screen.findViewById(R.id.game_config_view_container);
        for (int i = 0; i < keys.getChildCount(); i++) {
            View v = keys.getChildAt(i);
            if (v instanceof ViewVirtualKey && name.equals(((ViewVirtualKey) v).getGameKey().keyName)) return (ViewVirtualKey) v;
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

    /** The last pad state the PC was sent. */
    private LdMessage.VirtualPadKeyEventReq lastPad() {
        return received(LdMessage.Msg.Type.VirtualPadKeyEventReq).stream().reduce((a, b) -> b).get().getVirtualPadKeyEventReq();
    }

    private static boolean holds(LdMessage.VirtualKeyEventReqEx m, KeyEvent k) {
        return (m.getKeyEvents((k.getNumber() - 1) / 32) & 1 << (k.getNumber() - 1) % 32) != 0;
    }

    @Test
    public void theWasdWheelHoldsTheKeyOfItsDirection() throws Exception {
        int from = dragWheelRight(5, KeyEvent.LD_WSAD_WHEEL_VALUE);
        ViewVirtualKey wheel = key(5);
        waitForKeys("D held", from, m -> holds(m, KeyEvent.LD_D) && !holds(m, KeyEvent.LD_W));
        touch(wheel, MotionEvent.ACTION_MOVE, 0.5f, 0.05f);
        waitForKeys("W held", from, m -> holds(m, KeyEvent.LD_W) && !holds(m, KeyEvent.LD_D));
        touch(wheel, MotionEvent.ACTION_UP, 0.5f, 0.05f);
        waitFor("all let go", () -> pcHolds());
    }

    @Test
    public void theMouseDirectionWheelLetsGoOfItsKeyWhenReleased() throws Exception {
        int from = dragWheelRight(4, KeyEvent.LD_DIRECT_WHEEL_VALUE);
        ViewVirtualKey wheel = key(4);
        waitForKeys("the wheel held", from, m -> holds(m, KeyEvent.LD_DIRECT_WHEEL));
        touch(wheel, MotionEvent.ACTION_UP, 0.95f, 0.5f);
        waitFor("let go", () -> pcHolds());
    }

    @Test
    public void theMobaMoveWheelTapsSWhenReleasedAndLetsGoOfIt() throws Exception {
        int from = dragWheelRight(7, KeyEvent.LD_MOBA_MOVE_WHEEL_VALUE);
        ViewVirtualKey wheel = key(7);
        waitForKeys("the right button held", from, m -> holds(m, KeyEvent.LD_RBUTTON));
        touch(wheel, MotionEvent.ACTION_UP, 0.95f, 0.5f);
        waitForKeys("S pressed", from, m -> holds(m, KeyEvent.LD_S));
        waitFor("let go", () -> pcHolds());
    }

    @Test
    public void theWasdWheelLetsGoWhenItsGestureIsCancelled() throws Exception {
        int from = dragWheelRight(5, KeyEvent.LD_WSAD_WHEEL_VALUE);
        ViewVirtualKey wheel = key(5);
        waitForKeys("D held", from, m -> holds(m, KeyEvent.LD_D));
        touch(wheel, MotionEvent.ACTION_CANCEL, 0.95f, 0.5f);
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
        waitFor("d-pad let go", () -> lastPad().getWButtons() == 0);

        ViewVirtualKey stick = key(4);
        touch(stick, MotionEvent.ACTION_DOWN, 0.9f, 0.5f);
        touch(stick, MotionEvent.ACTION_MOVE, 0.95f, 0.5f);
        waitFor("left stick right", () -> lastPad().getSThumbLX() > 10000);
        touch(stick, MotionEvent.ACTION_UP, 0.9f, 0.5f);
        waitFor("stick centred", () -> lastPad().getSThumbLX() == 0);
    }

    @Test
    public void aMobaSkillKeyAimsAndCastsItsSkillWithTheLeftButton() throws Exception {
        play(false, key(6, KeyEvent.LD_MOBA_SKILL_Q_VALUE, 0.7f, 0.6f));
        ViewVirtualKey skill = key(6);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(skill, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(skill, MotionEvent.ACTION_MOVE, 1f, 0.5f); // aimed to the right
        waitForKeys("Q held, aimed right", from, m -> holds(m, KeyEvent.LD_Q) && holds(m, KeyEvent.LD_CURSORMOVE) && m.getExtraInfo() == 2 && m.getPosX() > 0);
        touch(skill, MotionEvent.ACTION_UP, 1f, 0.5f);
        waitForKeys("cast: Q with the left button", from, m -> holds(m, KeyEvent.LD_Q) && holds(m, KeyEvent.LD_LBUTTON));
        waitFor("all let go", () -> pcHolds());
    }

    @Test
    public void aMobaSkillKeyDraggedOutToCancelAndBackCastsWhenReleased() throws Exception {
        play(false, key(6, KeyEvent.LD_MOBA_SKILL_Q_VALUE, 0.7f, 0.6f));
        ViewVirtualKey skill = key(6);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(skill, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(skill, MotionEvent.ACTION_MOVE, -2.5f, 0.5f); // out past the cancel distance
        touch(skill, MotionEvent.ACTION_MOVE, 0.25f, 0.5f); // and back on the key
        touch(skill, MotionEvent.ACTION_UP, 0.25f, 0.5f);
        waitForKeys("cast: Q with the left button", from, m -> holds(m, KeyEvent.LD_Q) && holds(m, KeyEvent.LD_LBUTTON));
        waitFor("all let go", () -> pcHolds());
        assertTrue("not cancelled", received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().skip(from)
                .noneMatch(m -> holds(m.getVirtualKeyEventReqEx(), KeyEvent.LD_RBUTTON)));
    }

    @Test
    public void aSkillRingTapsTheKeyItIsPulledTo() throws Exception {
        GameKeyConfig.GameKey ring = key(12, 0, 0.4f, 0.5f);
        for (KeyEvent k : new KeyEvent[] {KeyEvent.LD_1, KeyEvent.LD_2, KeyEvent.LD_3, KeyEvent.LD_4}) {
            GameKeyConfig.GameKey.SingleKeyConfig entry = new GameKeyConfig.GameKey.SingleKeyConfig();
            entry.keyCode = k.getNumber();
            entry.keyName = k.name().substring(3);
            ring.skillRingKeyList.add(entry);
        }
        play(false, ring);
        ViewVirtualKey view = key(12);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(view, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, 0.5f, -0.6f); // pulled up, to the ring's first key
        touch(view, MotionEvent.ACTION_UP, 0.5f, -0.6f);
        waitForKeys("1 pressed", from, m -> holds(m, KeyEvent.LD_1) && !holds(m, KeyEvent.LD_2));
        waitFor("and let go", () -> pcHolds());
    }

    @Test
    public void theTurnViewKeyMovesTheMouseWhileItIsHeld() throws Exception {
        play(false, key(15, KeyEvent.LD_CTRL_VALUE, 0.4f, 0.3f));
        ViewVirtualKey turn = key(15);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(turn, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(turn, MotionEvent.ACTION_MOVE, 0.9f, 0.5f);
        waitForKeys("the mouse moved right", from, m -> holds(m, KeyEvent.LD_CURSORMOVE) && m.getExtraInfo() == 1 && m.getPosX() > 0 && m.getPosY() == 0);
        touch(turn, MotionEvent.ACTION_UP, 0.9f, 0.5f);
        waitFor("let go", () -> pcHolds());
    }

    @Test
    public void theMouseKeyHoldsItsKeyAndTheChatKeyTapsItsKeysAndOpensTheTextField() throws Exception {
        GameKeyConfig.GameKey chat = key(14, KeyEvent.LD_SHOW_INPUT_KEYBOARD_VALUE, 0.4f, 0.3f);
        GameKeyConfig.GameKey.SingleKeyConfig enter = new GameKeyConfig.GameKey.SingleKeyConfig();
        enter.keyCode = KeyEvent.LD_ENTER_VALUE;
        enter.keyName = "Enter";
        chat.combineKeyList.add(enter);
        play(false, chat, key(16, KeyEvent.LD_ALT_VALUE, 0.7f, 0.3f));
        ViewVirtualKey mouse = key(16);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(mouse, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        waitForKeys("Alt held", from, m -> holds(m, KeyEvent.LD_ALT));
        touch(mouse, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        waitFor("Alt let go", () -> pcHolds());

        ViewVirtualKey talk = key(14);
        int before = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(talk, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(talk, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        waitForKeys("Enter pressed", before, m -> holds(m, KeyEvent.LD_ENTER));
        waitFor("Enter let go and the text field open", () -> pcHolds() && screen.findViewById(R.id.edit).isShown());
    }

    @Test
    public void whileTheSwitchKeyIsHeldATapOnThePictureIsARightClick() throws Exception {
        play(false, key(13, KeyEvent.LD_SWITCH_MOUSE_VALUE, 0.1f, 0.2f));
        ViewVirtualKey switchKey = key(13);
        View picture = ((com.prinono.cloud.view.game.interactionview.InteractionView) screen.findViewById(R.id.interaction_view))
                .getBinding().virtualKeyboard.getMoveView();
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        touch(switchKey, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(picture, MotionEvent.ACTION_DOWN, 0.6f, 0.5f);
        touch(picture, MotionEvent.ACTION_UP, 0.6f, 0.5f);
        waitForKeys("a right click", from, m -> holds(m, KeyEvent.LD_RBUTTON));
        touch(switchKey, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        waitFor("let go", () -> pcHolds());
        org.junit.Assert.assertTrue("no left click", received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().skip(from)
                .noneMatch(m -> holds(m.getVirtualKeyEventReqEx(), KeyEvent.LD_LBUTTON)));
    }

    /** The user's layout in a row (keyboard or gamepad) of the layout list, which the bar's layouts button opens. */
    private View layoutTile(int row) throws InterruptedException {
        com.bralavan.connect.AppRun.tap(screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_game));
        idle(500);
        RecyclerView layouts = screen.findViewById(row);
        for (int i = 0; i < layouts.getChildCount(); i++) {
            if (mine.configName.contentEquals(((TextView) layouts.getChildAt(i).findViewById(R.id.tv_text)).getText())) return layouts.getChildAt(i);
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w640dp-h360dp-land") // a 16:9 screen: no left menu (and its first-time guide, which takes the first tap) over the picture
    public void aGamepadLayoutOpenedInTheEditorAndPickedAgainStaysOneLayout() throws Exception {
        for (String guide : new String[] {"SwitchMouseKeyGuide", "firstAddPadKey"}) {
            KeyValueStore.putBoolean(guide, false); // a user who has seen the guides, which cover the screen until tapped away
        }
        play(true, key(11, 0, 0.1f, 0.5f));
        mine.isServerConfig = false; // one made blank in the layout menu, not copied from the published one
        com.bralavan.connect.AppRun.tap(layoutTile(R.id.joypad_recyclerview).findViewById(R.id.edit_btn)); // the editor on the user's gamepad layout
        idle(500);
        com.bralavan.connect.AppRun.tap(layoutTile(R.id.joypad_recyclerview).findViewById(R.id.tv_text)); // picked again: the editor closes, its edits kept
        idle(500);
        assertEquals("the layouts of that name", 1, GameConfigManager.getInstance().getJoystickConfigs().stream()
                .filter(c -> mine.configName.equals(c.configName)).count());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w640dp-h360dp-land") // a 16:9 screen: no left menu (and its first-time guide, which takes the first tap) over the picture
    public void aKeyAddedAndMovedInTheEditorIsSavedExportedAndLoadedAgain() throws Exception {
        for (String guide : new String[] {"ShowMouseKeyGuide", "ShowInputKeyGuide", "SwitchMouseKeyGuide", "firstAddKey"}) {
            KeyValueStore.putBoolean(guide, false); // a user who has seen the keys' guides, which cover the screen until tapped away
        }
        play(false, key(0, KeyEvent.LD_SPACE_VALUE, 0.85f, 0.5f), key(0, KeyEvent.LD_J_VALUE, 0.1f, 0.5f)); // beside the panel of a picked key
        assertTrue("no editor header while playing", !screen.findViewById(R.id.header_normal).isShown());
        com.bralavan.connect.AppRun.tap(layoutTile(R.id.keyboard_recyclerview).findViewById(R.id.edit_btn)); // the editor on the user's layout
        idle(500);
        View editor = screen.findViewById(R.id.edit_view);
        assertTrue("the editor's header", editor.findViewById(R.id.header_normal).isShown());
        click(editor.findViewById(R.id.add_key));
        clickText(screen, "Q");
        click(editor.findViewById(R.id.input_close));
        ViewVirtualKey q = named("Q");
        float x = (q.getX() + 200) / ScreenUtils.getScreenWidth(screen), y = (q.getY() + 150) / ScreenUtils.getScreenHeight(screen);
        touch(q, MotionEvent.ACTION_DOWN, 0, 0); // dragged 200 px right, 150 px down
        MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 150, 0);
        q.dispatchTouchEvent(move);
        move.setAction(MotionEvent.ACTION_UP);
        q.dispatchTouchEvent(move);
        idle(500);
        com.bralavan.connect.AppRun.tap(q); // picked: the item bar shows, with Q's panel under its row
        idle(500);
        ((TextView) editor.findViewById(R.id.key_name)).setText("Wren dash"); // Q's description
        com.bralavan.connect.AppRun.tap(named("SPACE")); // another key picked
        com.bralavan.connect.AppRun.tap(editor.findViewById(R.id.close)); // the item bar and its panel go, the menu bar comes back
        idle(500);
        com.bralavan.connect.AppRun.tap(named("J"));
        idle(500);
        com.bralavan.connect.AppRun.tap(editor.findViewById(R.id.item_del));
        idle(500);
        com.bralavan.connect.AppRun.tap(screen.findViewById(R.id.confirm_btn)); // J removed: the item bar and its panel go with it
        idle(500);
        assertTrue("the item bar after Delete", !editor.findViewById(R.id.header_edit_key).isShown() && editor.findViewById(R.id.header_normal).isShown());
        com.bralavan.connect.AppRun.tap(editor.findViewById(R.id.more_button));
        com.bralavan.connect.AppRun.tap(editor.findViewById(R.id.save_config_button));
        saved = GameConfigManager.getInstance().getCurrentConfig();
        idle(500);
        int from = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        com.bralavan.connect.AppRun.tap(named("SPACE")); // in play, the first touch after saving reaches the PC
        waitForKeys("SPACE held", from, m -> holds(m, KeyEvent.LD_SPACE));

        // kept (KeyValueStore) and picked again on the game's next start; exported as JSON
        AppInfo game = GameConfigManager.getInstance().getDevice();
        GameConfigManager.getInstance().loadDeviceConfigs(game);
        GameKeyConfig loaded = GameConfigManager.getInstance().getCurrentConfig();
        File file = new File(GameConfigManager.exConfigPath + game.category, saved.configName);
        GameKeyConfig exported = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), GameKeyConfig.class);
        for (GameKeyConfig c : new GameKeyConfig[] {loaded, exported}) {
            assertEquals(saved.keyConfigId, c.keyConfigId);
            GameKeyConfig.GameKey added = c.keyList.stream().filter(k -> "Q".equals(k.keyName)).findFirst().get();
            assertEquals(KeyEvent.LD_Q_VALUE, added.keyCode);
            assertEquals("Wren dash", added.describe);
            assertEquals(x, added.position.posX, 0.001);
            assertEquals(y, added.position.posY, 0.001);
            assertTrue(c.keyList.stream().anyMatch(k -> "SPACE".equals(k.keyName)));
            assertTrue(c.keyList.stream().noneMatch(k -> "J".equals(k.keyName)));
        }
    }
}
