package com.prinono.cloud.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.view.game.keywidget.ViewVirtualKey;

import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicReference;

import standin.SimDevice;

/** The game screen, opened on a game of the account's PC as the games tab opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a 16:9 screen: no left menu (and its first-time guide, which takes the first tap) over the picture
public class GameActivityTest extends ScreenTest {

    /** Opens the game with this name on the PC the way the games tab does. */
    private GameActivity play(String name) throws InterruptedException {
        return open(list(name));
    }

    private ActivityController<Activity> tab;

    /** Opens the game the way the games tab does. */
    private GameActivity open(AppInfo game) throws InterruptedException {
        tab = Robolectric.buildActivity(Activity.class).setup();
        GameActivity.start2(tab.get(), game.deviceId, game.deviceCode, 0, 1);
        GameActivity screen = (GameActivity) started(tab.get());
        com.bralavan.connect.AppRun.holdRenderer(); // also one the screen brought up (see ScreenTest)
        return screen;
    }

    /** The game screen is closed first (ScreenTest), then the tab that opened it: no screen of this test stays open. */
    @After
    public void closeTab() {
        closeScreens();
        if (tab != null) tab.pause().stop().destroy();
    }

    /** Waits until the screen plays its own stream (its loading status goes away once its stream starts). */
    private static void streaming(GameActivity screen) throws InterruptedException {
        waitFor("the game's stream", () -> !screen.findViewById(R.id.video_status).isShown());
    }

    /** Game mode, as a person enters it: the scene switcher over the picture, its button or, once a layout is on, the layout's name and then the layout in the list that drops. */
    public static void enterGame(Activity screen) throws InterruptedException {
        com.bralavan.connect.AppRun.tap(screen.findViewById(R.id.switch_scene_view));
        idle(500);
        View list = find(screen.getWindow().getDecorView(), com.prinono.cloud.view.game.interactionview.GameConfigDropListPop.class);
        if (list != null) {
            String layout = GameConfigManager.getInstance().getCurrentConfig().configName;
            com.bralavan.connect.AppRun.tap(com.bralavan.connect.AppRun.find(list, android.widget.TextView.class).stream()
                    .filter(t -> layout.contentEquals(t.getText())).findFirst().get());
            idle(500);
        }
    }

    /** An item of the game menu, as a person picks it (out of window mode): the bar's Keys button slides the menu in, then a tap on the item. */
    public static void menu(Activity screen, int item) throws InterruptedException {
        com.bralavan.connect.AppRun.tap(screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_key_setting));
        idle(500);
        com.bralavan.connect.AppRun.tap(screen.findViewById(R.id.menu_view).findViewById(item));
        idle(500); // the menu slides out before the next step, as a person sees it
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
        streaming(screen);
        View more = screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_windows_more);

        enterGame(screen);
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        waitFor("game mode: no tool menu", () -> more.getVisibility() == View.INVISIBLE);
        // checked at once: any game-list reply (the PC's channel reconnecting under load) may turn the screen to full screen
        menu(screen, R.id.exit_game);
        assertEquals("window mode again", View.VISIBLE, more.getVisibility());
    }

    @Test
    public void theFloatingMenuButtonShowsOnceTheGameStreams() throws Exception {
        GameActivity screen = play("Solitaire");
        streaming(screen);
        View floating = screen.findViewById(R.id.float_menu_view);
        assertTrue("the floating menu button", floating.isShown() && floating.getAlpha() == 1f);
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
    public void theGamesGuideBannerShowsAndCloses() throws Exception {
        AppInfo notepad = list("Notepad");
        // the resource server's guide for this game, as its operators publish it
        String object = "gameGuide/" + (notepad.category & 0xFFFFFF) + ".json";
        String guide = "{content:'Press F1 for the map',copyColor:'#FF2000',guideNumber:3,guideShowTime:600,linkUrl:'https://example.com',transparency:'80'}";
        synchronized (server.store()) { server.store().objects.put(object, guide.getBytes()); }
        try {
            GameActivity screen = open(notepad);
            waitFor("the guide banner", () -> !texts(screen, "Press F1 for the map").isEmpty());
            click(screen.findViewById(R.id.game_guide_close));
            assertTrue(texts(screen, "Press F1 for the map").isEmpty());
        } finally {
            synchronized (server.store()) { server.store().objects.remove(object); }
        }
    }

    @Test
    public void aGameThePcDoesNotNameAsKnownIsAddedAfterPlayingIt() throws Exception {
        // a game that the PC's agent does not know, as its window info tells
        GameActivity screen = play("Notepad");
        streaming(screen);
        enterGame(screen);
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        View space = key(screen, "Space");
        for (int i = 0; i < 20; i++) { // played with its keys
            space.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            space.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        menu(screen, R.id.enter_full);
        idle(500);
        com.bralavan.connect.AppRun.tap(screen.findViewById(R.id.select_window_view)); // its window picked on the picture
        waitFor("the window in full screen", () -> screen.findViewById(R.id.exit_full).getVisibility() == View.VISIBLE);
        menu(screen, R.id.exit_full);
        idle(500);
        waitFor("the add-game dialog", () -> find(screen.getWindow().getDecorView(), DialogGameAdd.class) != null);
        View add = find(screen.getWindow().getDecorView(), DialogGameAdd.class);
        ((android.widget.EditText) add.findViewById(R.id.edit_config_name)).setText("Chess");
        click(add.findViewById(R.id.confirm_btn));
        try {
            waitFor("the game added on the PC", () -> pcOnServer().games.values().stream().anyMatch(g -> g.name.equals("Chess")));
        } finally {
            synchronized (server.store()) { pcOnServer().games.values().removeIf(g -> g.name.equals("Chess")); }
        }
    }

    @Test
    public void aPinchZoomsThePcsPictureUntilTheGameSettingsTurnZoomOff() throws Exception {
        GameActivity screen = play("Notepad");
        streaming(screen);
        enterGame(screen);
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        // the surface of the game's keys over the picture, which hands what the keys leave to the PC and zooming
        View picture = ((com.prinono.cloud.view.game.interactionview.KeyControlView) screen.findViewById(R.id.game_control_view)).getMoveView();
        int before = received(LdMessage.Msg.Type.SetVideoCaptureROIReq).size();
        pinch(picture, true);
        waitFor("the zoomed part asked of the PC", () -> received(LdMessage.Msg.Type.SetVideoCaptureROIReq).stream().skip(before)
                .anyMatch(m -> m.getSetVideoCaptureROIReq().getRoiRect(0).getStrength() > 0));
        idle(3000);
        int asked = received(LdMessage.Msg.Type.SetVideoCaptureROIReq).size();
        menu(screen, R.id.menu_setting);
        idle(500);
        android.widget.Switch zoom = screen.findViewById(R.id.game_zoom_allow);
        com.bralavan.connect.AppRun.tap(zoom); // off
        try {
            assertTrue(!zoom.isChecked() && !GameConfigManager.getInstance().isAllowZoom());
            View root = picture.getRootView(); // a tap on the picture closes the settings
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 0));
            idle(500);
            pinch(picture, false); // with zoom, this zooms the picture back
            idle(3000);
            assertEquals("no zoom once turned off", asked, received(LdMessage.Msg.Type.SetVideoCaptureROIReq).size());
        } finally { // zoom allowed again for the tests after this one
            if (!zoom.isChecked()) zoom.performClick();
        }
    }

    /** Two fingers spreading apart (out) or closing in on the view. */
    private static void pinch(View view, boolean out) {
        View screen = view.getRootView(); // at the screen's middle: the picture fills the screen
        float cx = screen.getWidth() / 2f, cy = screen.getHeight() / 2f, d = 0;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + 20, cy + 20, 0));
        for (int i = 1; i <= 10; i++) {
            d = 20 + (out ? i : 11 - i) * Math.min(cx, cy) / 12f;
            view.dispatchTouchEvent(fingers(t, t + i * 20, i == 1 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE, cx, cy, d));
        }
        view.dispatchTouchEvent(fingers(t, t + 240, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, d));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, cx + d, cy + d, 0));
    }

    private static MotionEvent fingers(long down, long at, int action, float cx, float cy, float d) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i].x = i == 0 ? cx + d : cx - d;
            c[i].y = i == 0 ? cy + d : cy - d;
            c[i].pressure = 1;
            c[i].size = 1;
        }
        return MotionEvent.obtain(down, at, action, 2, p, c, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aTapOnAGameLandsInTheWindowThatThePcTellsForIt() throws Exception {
        GameActivity screen = play("Solitaire");
        streaming(screen);
        AppInfo game = GameConfigManager.getInstance().getDevice();
        waitFor("the game's window info", () -> game.videoInfo != null);
        enterGame(screen);
        int before = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        View picture = ((com.prinono.cloud.view.game.interactionview.KeyControlView) screen.findViewById(R.id.game_control_view)).getMoveView();
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        // in the game's window (its handle, 4: a point of the window), not on the PC's screen
        waitFor("the tap in the window", () -> received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().skip(before)
                .anyMatch(m -> m.getVirtualKeyEventReqEx().getHWnd() == SimDevice.window(game.deviceCode) && m.getVirtualKeyEventReqEx().getExtraInfo() == 4));
    }

    @Test
    public void aTouchCancelledUnderTheMenuLeavesTheNextTapToTheGame() throws Exception {
        GameActivity screen = play("Solitaire");
        streaming(screen);
        AppInfo game = GameConfigManager.getInstance().getDevice();
        waitFor("the game's window info", () -> game.videoInfo != null);
        enterGame(screen);
        View keys = screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_key_setting);
        View picture = ((com.prinono.cloud.view.game.interactionview.KeyControlView) screen.findViewById(R.id.game_control_view)).getMoveView();
        com.bralavan.connect.AppRun.tap(keys); // the menu slides in
        idle(500);
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        com.bralavan.connect.AppRun.tap(keys); // and out again
        idle(500);
        int before = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        picture.dispatchTouchEvent(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(100, 120, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        waitFor("the tap in the window", () -> received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().skip(before)
                .anyMatch(m -> m.getVirtualKeyEventReqEx().getHWnd() == SimDevice.window(game.deviceCode) && m.getVirtualKeyEventReqEx().getExtraInfo() == 4));
    }

    /** What the app sent the PC on its control stream (keys, mouse, touches) of this type. */
    private List<LdMessage.Msg> received(LdMessage.Msg.Type type) {
        return pcOnServer().input.stream().filter(m -> m.getType() == type).collect(Collectors.toList());
    }

    @Test
    public void anOnScreenKeyIsPressedAndReleasedOnThePc() throws Exception {
        GameActivity screen = play("Notepad");
        streaming(screen);
        enterGame(screen);
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        int before = received(LdMessage.Msg.Type.VirtualKeyEventReqEx).size();
        int bit = LdMessage.KeyEvent.LD_SPACE_VALUE - 1;
        View space = key(screen, "Space");
        space.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, space.getWidth() / 2f, space.getHeight() / 2f, 0));
        // each content that the PC streams hears the control stream, so a key may be heard more than once
        waitFor("the key down", () -> received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().skip(before)
                .anyMatch(m -> m.getVirtualKeyEventReqEx().getKeyEvents(bit / 32) == 1 << (bit % 32)));
        space.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, space.getWidth() / 2f, space.getHeight() / 2f, 0));
        waitFor("the key up", () -> received(LdMessage.Msg.Type.VirtualKeyEventReqEx).stream().reduce((a, b) -> b).get()
                .getVirtualKeyEventReqEx().getKeyEventsList().stream().allMatch(word -> word == 0));
    }

    @Test
    public void thePublishedLayoutIsPickedSavedAndExported() throws Exception {
        GameActivity screen = play("Notepad");
        AppInfo game = GameConfigManager.getInstance().getDevice();
        enterGame(screen);
        waitFor("the game's keys", () -> !texts(screen, "Space").isEmpty());
        GameKeyConfig published = GameConfigManager.getInstance().getCurrentConfig();
        assertEquals("the layout of the server's zip", "server_" + game.category, published.keyConfigId);

        // the user's own copy of it, as the layout menu makes it: kept, exported as JSON and picked again on the next start
        GameKeyConfig mine = GameConfigManager.getInstance().copyConfig(published);
        try {
            GameConfigManager.getInstance().setCurrentConfig(mine);
            File exported = new File(GameConfigManager.exConfigPath + game.category, mine.configName);
            assertTrue(exported.exists());
            GameConfigManager.getInstance().loadDeviceConfigs(game);
            assertEquals(mine.keyConfigId, GameConfigManager.getInstance().getCurrentConfig().keyConfigId);
            assertEquals("Space", GameConfigManager.getInstance().getCurrentConfig().keyList.get(0).keyName);
        } finally { // the published layout is the game's again for the tests after this one
            GameConfigManager.getInstance().removeConfig(mine.keyConfigId);
            GameConfigManager.getInstance().setCurrentConfig(published);
        }
    }

    @Test
    public void anAccountWithTwoPcsSignsInAndAGameOnEachShowsItsPublishedLayout() throws Exception {
        String first = core.getDeviceController().getCurrentDevice().deviceId, second;
        synchronized (server.store()) {
            second = String.valueOf(server.store().addDevice(core.getAccountManager().getUserInfo().userId, "PC-2", 1, 1).channelId);
        }
        try {
            core.getDeviceController().fetchPersonalDevices();
            waitFor("the second PC", () -> core.getDeviceController().findDeviceOrSharedPlayer(second) != null && core.getChannel().isConnected());
            AtomicReference<Boolean> added = new AtomicReference<>(); // a game that only the second PC has
            core.getDeviceController().queryAddGame(second, "Chess", added::set);
            waitFor("the added game", () -> added.get() != null);
            tab = Robolectric.buildActivity(Activity.class).setup(); // signed in again with both PCs, on a screen in front
            com.bralavan.connect.AppRun.signOut();
            signIn(); // the app fetches the published layouts
            for (String[] pcAndGame : new String[][] {{first, "Notepad"}, {second, "Chess"}}) {
                closeTab(); // the screen before
                core.getDeviceController().updateDevice(core.getDeviceController().findDeviceOrSharedPlayer(pcAndGame[0]));
                AppInfo game = list(pcAndGame[1]);
                waitFor("the published layouts", () -> !app.gamekey.parse.GameKeyParser.loadServerConfigs(game.category).isEmpty());
                GameActivity screen = open(game);
                enterGame(screen);
                waitFor(pcAndGame[1] + "'s keys", () -> !texts(screen, "Space").isEmpty());
                assertEquals("server_" + game.category, GameConfigManager.getInstance().getCurrentConfig().keyConfigId);
            }
        } finally {
            core.getDeviceController().updateDevice(core.getDeviceController().findDeviceOrSharedPlayer(first));
            core.getDeviceController().deleteComputer(core.getDeviceController().findDeviceOrSharedPlayer(second), (d, code) -> { });
            waitFor("the second PC gone", () -> core.getDeviceController().findDeviceOrSharedPlayer(second) == null);
        }
    }

    @Test
    public void theBarsWinKeyReachesThePcAKeyFailureIsRepairedAndTheMenuQuits() throws Exception {
        GameActivity screen = play("Notepad");
        streaming(screen);
        int actions = received(LdMessage.Msg.Type.ImeActionReq).size();
        click(screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_windows_back));
        waitFor("the Win key on the PC", () -> received(LdMessage.Msg.Type.ImeActionReq).size() > actions);
        pcOnServer().keyDriverFails(GameConfigManager.getInstance().getDevice().category);
        waitFor("the key-failure notice", () -> screen.findViewById(R.id.repair_btn) != null && screen.findViewById(R.id.repair_btn).isShown());
        click(screen.findViewById(R.id.repair_btn));
        waitFor("the repair on the PC", () -> !pcOnServer().keyDriverBroken);

        enterGame(screen); // the menu is game mode's
        menu(screen, R.id.menu_quit);
        com.bralavan.connect.AppRun.tap(exitDialog(screen).findViewById(R.id.back_home));
        assertTrue(screen.isFinishing());
    }

    /** The exit dialog the screen shows (its exit item shares its id with the game menu's). */
    public static View exitDialog(Activity screen) {
        return find(screen.getWindow().getDecorView(), DialogGameExitView.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean running(String game) {
        synchronized (server.store()) {
            return pcOnServer().games.values().stream().anyMatch(g -> g.name.equals(game) && g.running);
        }
    }

    @Test
    public void quittingFromTheMenuAsksAndExitStopsTheGameOnThePc() throws Exception {
        GameActivity screen = play("Solitaire");
        waitFor("the game running on the PC", () -> running("Solitaire"));
        streaming(screen);
        enterGame(screen); // the menu is game mode's
        menu(screen, R.id.menu_quit);
        com.bralavan.connect.AppRun.tap(exitDialog(screen).findViewById(R.id.exit_game));
        idle(500);
        assertTrue(screen.isFinishing());
        waitFor("the game stopped on the PC", () -> !running("Solitaire"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a 16:9 screen: no left menu over the picture
    public void aWindowPickedForFullScreenIsCapturedAndAWindowInFrontOfItAsksToSwitch() throws Exception {
        GameActivity screen = open(list("Add game manually")); // a game of the PC that it does not know: its window is picked by a tap
        streaming(screen);
        enterGame(screen); // it has no layout yet: the first of those offered is picked
        com.bralavan.connect.AppRun.tap(((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.keyconfig_recyclerview)).getChildAt(0));
        idle(500);
        menu(screen, R.id.enter_full);
        idle(500);
        View pick = screen.findViewById(R.id.select_window_view);
        assertTrue(pick.isShown());
        int asked = pcOnServer().captures.size();
        com.bralavan.connect.AppRun.tap(pick); // a tap at the middle of the screen, on the PC's picture
        waitFor("the window there captured", () -> pcOnServer().captures.stream().skip(asked).anyMatch(g -> g.getCaptureMode() == 4
                && Math.abs(g.getCursorX() - 0.5) < 0.1 && Math.abs(g.getCursorY() - 0.5) < 0.1));
        assertTrue(!pick.isShown());
        // another window comes in front of the game's on the PC
        pcOnServer().windowNotInFront(true); // as the app reads it: exit asks to switch, no exit tells the window closed
        waitFor("the prompt", () -> !texts(screen, screen.getString(R.string.other_windows_pop_up)).isEmpty());
        int before = pcOnServer().captures.size();
        clickText(screen, screen.getString(R.string.do_switch));
        waitFor("the game's window captured again", () -> pcOnServer().captures.stream().skip(before).anyMatch(g -> g.getCaptureMode() == 2));
    }
}
