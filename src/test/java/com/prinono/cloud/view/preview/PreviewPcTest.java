/*
 * Drives the preview activity on the account's PC desktop and checks the input messages the PC
 * receives and the views the phone shows. Most tests follow one pattern. They count the PC's
 * received messages of a type, act on a view, wait until the count grows, and then read the new
 * messages at the counted index. The @Before and @After methods list and unlist the desktop around
 * every test, and closeScreens runs before the unlisting. Several tests change the shared server
 * store or a running game, and they undo the change in a finally block.
 */
package com.prinono.cloud.view.preview;

import static com.prinono.cloud.view.preview.PreviewActivityTest.barButton;
import static com.prinono.cloud.view.preview.PreviewActivityTest.clickLast;
import static com.prinono.cloud.view.preview.PreviewActivityTest.playing;
import static com.prinono.cloud.view.preview.PreviewActivityTest.received;
import static com.prinono.cloud.view.preview.PreviewActivityTest.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bralavan.connect.AppRun;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.view.ScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.storage.KeyValueStore;
import app.util.AesCipher;

import java.time.Duration;

/** The preview of a PC's desktop (landscape, as the desktop asks), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PreviewPcTest extends ScreenTest {

    /** The desktop of the account's PC (player 99999 of the PC selected on the home page). */
    static CloudDevice desktop() throws InterruptedException {
        // A one-slot array holds the player, because the polling lambda below can only assign to
        // an element of an effectively final variable.
        CloudDevice[] found = new CloudDevice[1];
        // Each poll looks the player up again under the current device's id, and the wait ends
        // only once a player exists and its status is 1, so the caller never gets a player that is
        // listed but not yet running.
        PreviewActivityTest.waitFor("the PC desktop", () -> (found[0] = DeviceController.findPlayer(LinkCoreManager.getInstance().getDeviceController().getCurrentDevice().deviceId, CloudDevice.ID_ANY)) != null
                && found[0].status == 1);
        return found[0];
    }

    @Before
    public void listTheDesktop() throws Exception {
        // Listing the desktop before each test means desktop() can find it in every test method.
        PreviewActivityTest.listDesktop(true);
    }

    @After
    public void unlistTheDesktop() throws Exception {
        // Screens close before the desktop is unlisted, so no open preview is left playing a
        // player that has just been removed.
        closeScreens();
        PreviewActivityTest.listDesktop(false);
    }

    /**
     * A tap at the video's centre must reach the PC as a left press and then a release. The two
     * bar buttons must send the Start-menu IME action and a Win+Tab chord followed by an all-up
     * request.
     */
    @Test
    public void touchesMoveThePcsMouseAndTheBarSendsWinKeys() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        // The count taken before the tap is the index of the first message the tap produces;
        // messages sent earlier by the session are skipped this way.
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        tap(preview.findViewById(R.id.video_view), 0.5f, 0.5f);
        PreviewActivityTest.waitFor("the click", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() > keys);
        // a tap is a left click where it fell: the button goes down, then up
        LdMessage.VirtualKeyEventReq press = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys).getVirtualKeyEventReq();
        // The press carries the tap's horizontal position as a fraction of the picture (0.5 for
        // the centre), checked to within 0.01.
        assertEquals(0.5f, press.getPosX(), 0.01f);
        // The first key word must be exactly 1, that is, only bit 0 (key 1 in pressed()) is set
        // and no other key in that word.
        assertEquals(1, press.getKeyEvents(0));
        PreviewActivityTest.waitFor("the release", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() > keys + 1);
        // The message after the press must have its first word at 0, so every key in that word is
        // up again.
        assertEquals(0, received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys + 1).getVirtualKeyEventReq().getKeyEvents(0));
        int actions = received(pc, LdMessage.Msg.Type.ImeActionReq).size();
        PreviewActivityTest.click(barButton(preview, R.id.btn_windows_back));
        PreviewActivityTest.waitFor("the Win key", () -> received(pc, LdMessage.Msg.Type.ImeActionReq).size() > actions);
        assertEquals(LdMessage.ImeAction.ACTION_WIN_START_MENU, received(pc, LdMessage.Msg.Type.ImeActionReq).get(actions).getImeActionReq().getAction());
        int tabs = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        PreviewActivityTest.click(barButton(preview, R.id.btn_windows_switch));
        PreviewActivityTest.waitFor("Win+Tab", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= tabs + 2);
        // Win+Tab goes down together, then every key comes up
        assertTrue(received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(tabs).getVirtualKeyEventReq().getKeyEventsList().stream().filter(k -> k != 0).count() == 2);
        assertTrue(received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(tabs + 1).getVirtualKeyEventReq().getKeyEventsList().stream().allMatch(k -> k == 0));
    }

    /** Whether the key is down in the request (one bit a key, 32 keys a word, from key 1). */
    static boolean pressed(LdMessage.VirtualKeyEventReq req, int key) {
        // Key k sits in word (k-1)/32 at bit (k-1)%32; key 33, for example, is bit 0 of word 1. A
        // request with too few words reports the key as up, and the count check runs first so
        // getKeyEvents is never called past the end. Java binds % before << and << before &, so
        // the mask is 1 shifted left by the bit number.
        return req.getKeyEventsCount() > (key - 1) / 32 && (req.getKeyEvents((key - 1) / 32) & 1 << (key - 1) % 32) != 0;
    }

    /** The shown text view of this text under the view. */
    static android.widget.TextView key(View under, String text) {
        // find collects every TextView under the view, and only shown ones whose whole text equals
        // the given text count. When no such key is visible the lookup fails the test with the
        // key's name.
        java.util.List<android.widget.TextView> found = new java.util.ArrayList<>();
        PreviewActivityTest.find(under, android.widget.TextView.class, found);
        return found.stream().filter(t -> t.isShown() && text.contentEquals(t.getText())).findFirst().orElseThrow(() -> new AssertionError("no key " + text));
    }

    /**
     * Covers the Windows key panel: a Ctrl then A chord, a custom Ctrl+S shortcut made in the add
     * dialog and pressed with one tap, and deleting that shortcut with a long press.
     */
    @Test
    public void theKeyPanelPressesKeysAndKeepsACustomShortcut() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        PreviewActivityTest.click(barButton(preview, R.id.btn_windows_keyboard));
        // the system shows the soft keyboard: the window's visible frame ends 600 px above the screen's bottom
        View decor = preview.getWindow().getDecorView();
        // The decor view is laid out 600 px taller than its current height, so its visible frame
        // now stops short of its bottom, as it does when a soft keyboard covers part of the
        // screen.
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() + 600);
        // Global-layout listeners run only when this is dispatched. The panel's visibility
        // asserted below is read after the listeners have seen the taller layout.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        View panel = preview.findViewById(R.id.windows_key);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.keyboardView).performClick();
        // Ctrl is clicked before A, so three requests are expected from this index: Ctrl alone,
        // Ctrl with A, and the release.
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        key(panel, "Ctrl").performClick();
        key(panel, "A").performClick();
        // Ctrl goes down, then Ctrl+A, then every key comes up
        PreviewActivityTest.waitFor("Ctrl+A", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 3);
        // Index keys+1 skips the Ctrl-only request and reads the chord itself, checked with the
        // left-control constant.
        LdMessage.VirtualKeyEventReq ctrlA = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys + 1).getVirtualKeyEventReq();
        assertTrue(pressed(ctrlA, LdMessage.KeyEvent.LD_LCONTROL_VALUE) && pressed(ctrlA, LdMessage.KeyEvent.LD_A_VALUE));
        // a shortcut of its own: picked on the add dialog's keyboard, named, then one tap presses it
        panel.findViewById(R.id.shortcutView).performClick();
        // The shortcut list needs time to lay out, or it would have no children to read below.
        idle(300);
        androidx.recyclerview.widget.RecyclerView shortcuts = panel.findViewById(R.id.rcy_user_key);
        // The last child of the recycler view is taken as the footer that adds a shortcut.
        View adding = shortcuts.getChildAt(shortcuts.getChildCount() - 1); // the list's footer
        while (!adding.hasOnClickListeners()) adding = ((android.view.ViewGroup) adding).getChildAt(0);
        // The loop went down through first children until it reached the view that holds the click
        // listener. A view with no listener that is not a ViewGroup would make that cast fail.
        click(adding);
        // The root view of the first "Save" text is the add dialog's window. Looking up Ctrl and S
        // there keeps the clicks off the panel's own keys with the same labels.
        View add = texts(preview, "Save").get(0).getRootView();
        key(add, "Ctrl").performClick();
        key(add, "S").performClick();
        clickText(preview, "Save");
        java.util.List<EditText> name = new java.util.ArrayList<>();
        PreviewActivityTest.find(preview.getWindow().getDecorView(), EditText.class, name);
        // Several EditTexts may be in the window, so the name field is picked by its id. get()
        // fails the test if that field is missing.
        name.stream().filter(e -> e.getId() == R.id.tv_content).findFirst().get().setText("save it");
        clickLast(preview, "Sure");
        int before = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        // The click goes to the label's parent, the row that carries the shortcut. The new request
        // is expected first, at index before, with a release after it.
        click((View) key(panel, "save it").getParent());
        PreviewActivityTest.waitFor("the shortcut", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= before + 2);
        LdMessage.VirtualKeyEventReq ctrlS = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(before).getVirtualKeyEventReq();
        // This checks the generic Ctrl constant, unlike the left-control constant used for the
        // panel's own Ctrl key.
        assertTrue(pressed(ctrlS, LdMessage.KeyEvent.LD_CTRL_VALUE) && pressed(ctrlS, LdMessage.KeyEvent.LD_S_VALUE));
        // a long press offers to delete it; once confirmed, the panel no longer lists it
        assertTrue(((View) key(panel, "save it").getParent()).performLongClick());
        idle(300);
        View offer = preview.getWindow().getDecorView().findViewById(R.id.fl_content);
        while (!offer.hasOnClickListeners()) offer = (View) offer.getParent();
        click(offer);
        clickLast(preview, "确定");
        // The test passes only once no view anywhere in the preview still shows the shortcut's
        // name.
        PreviewActivityTest.waitFor("the deletion", () -> texts(preview, "save it").isEmpty());
    }

    /**
     * Holding the left strip near its top must switch the next tap on the picture from a left
     * click to a right click, and a label names that mode.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land") // a long phone: the desktop leaves a strip on its left
    public void holdingTheLeftEdgesTopTurnsATapIntoARightClick() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View edge = preview.findViewById(R.id.fill_left);
        long t = android.os.SystemClock.uptimeMillis();
        // A down event at 10% of the strip's height starts the hold. No up follows until the end
        // of the test, so the strip stays held while the picture is tapped; the assertion also
        // requires the strip to consume the event.
        assertTrue(edge.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, edge.getWidth() / 2f, edge.getHeight() * 0.1f, 0)));
        idle(100);
        // Exactly one view shows the right-mode label while the strip is held.
        assertEquals(1, texts(preview, "Menu right mode").size());
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        tap(preview.findViewById(R.id.video_view), 0.5f, 0.5f);
        PreviewActivityTest.waitFor("the click", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() > keys);
        LdMessage.VirtualKeyEventReq press = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys).getVirtualKeyEventReq();
        // The tap's first request must have the right button down and the left button up.
        assertTrue(pressed(press, LdMessage.KeyEvent.LD_RBUTTON_VALUE) && !pressed(press, LdMessage.KeyEvent.LD_LBUTTON_VALUE));
        // The up event 2000 ms after the down ends the hold, so the strip does not stay in
        // right-click mode after the test.
        edge.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, edge.getWidth() / 2f, edge.getHeight() * 0.1f, 0));
    }

    /**
     * Covers both lock kinds: with no password, one tap on the unlock text hides the lock screen.
     * With a password, a wrong entry leaves the lock in place and shows a toast, while the right
     * entry opens the desktop.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aLockedPcIsUnlockedByOneTapOrWithItsPassword() throws Exception {
        // The flag is written before the preview opens, so the exit guide does not cover the
        // unlock views tapped below.
        KeyValueStore.putBoolean("showExitGuide", true); // a user who has seen the exit guide, which covers the desktop until tapped away
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View lock = preview.findViewById(R.id.cl_unlock_root);
        assertTrue("no record runs on the desktop: its record view is hidden", !preview.findViewById(R.id.ic_record_float_view).isShown());
        // locked without a password: one tap unlocks it
        PreviewActivityTest.device(pc).lock(null);
        PreviewActivityTest.waitFor("the lock screen", () -> lock.getVisibility() == View.VISIBLE);
        AppRun.tap(preview.findViewById(R.id.tv_unlock));
        idle(500);
        PreviewActivityTest.waitFor("the one-tap unlock", () -> lock.getVisibility() == View.GONE);
        // The password reaches the device encrypted with AesCipher, and the plain "secret" typed
        // later has to match it.
        PreviewActivityTest.device(pc).lock(new AesCipher().encrypt("secret"));
        PreviewActivityTest.waitFor("the lock screen", () -> lock.getVisibility() == View.VISIBLE);
        // one tap: the PC asks for its password
        AppRun.tap(preview.findViewById(R.id.tv_unlock));
        idle(500);
        PreviewActivityTest.waitFor("the password dialog", () -> preview.getWindow().getDecorView().findViewById(R.id.et_input) != null);
        EditText password = preview.getWindow().getDecorView().findViewById(R.id.et_input);
        password.setText("wrong");
        click(preview.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        // the app's toasts carry their own text view
        PreviewActivityTest.waitFor("the wrong-password tip", () -> ShadowToast.getLatestToast() != null
                && String.valueOf(((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText()).contains("10004"));
        // After the wrong password the lock screen must still be visible.
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The unlock-setting view opens the password dialog again for the second attempt.
        AppRun.tap(preview.findViewById(R.id.fl_unlock_setting));
        PreviewActivityTest.waitFor("the password dialog", () -> preview.getWindow().getDecorView().findViewById(R.id.et_input) != null);
        ((EditText) preview.getWindow().getDecorView().findViewById(R.id.et_input)).setText("secret");
        click(preview.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        PreviewActivityTest.waitFor("the unlocked desktop", () -> lock.getVisibility() == View.GONE);
    }

    /**
     * A game started on the PC must show the game key. Tapping that key must start GameActivity
     * for this device at the game's player index and finish the preview.
     */
    @Test
    public void aGameInFrontOnTheDesktopOpensWithItsKeys() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View gameKey = preview.findViewById(R.id.show_game_key);
        // the desktop's window info: no game in front, then the game the PC's user starts
        PreviewActivityTest.waitFor("no game key", () -> gameKey.getVisibility() == View.GONE);
        PreviewActivityTest.device(pc).runGame("Solitaire", true);
        try {
            PreviewActivityTest.waitFor("the game key", () -> gameKey.getVisibility() == View.VISIBLE);
            tap(gameKey, 0.5f, 0.5f);
            idle(500);
            // The shadow hands back the next intent the preview started. That intent must be the
            // game screen, carrying the PC's device id and the game's id as playerIndex.
            android.content.Intent game = org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity();
            assertEquals(com.prinono.cloud.view.game.GameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(pc.deviceId, game.getStringExtra("deviceId"));
            int solitaire = PreviewActivityTest.device(pc).games.values().stream().filter(g -> g.name.equals("Solitaire")).findFirst().get().id;
            // The -1 default makes a missing extra fail, unless the game's id were itself -1.
            assertEquals(solitaire, game.getIntExtra("playerIndex", -1));
            assertTrue(preview.isFinishing());
        } finally {
            // The game is stopped in finally, so later tests start with no game in front on the
            // shared device.
            PreviewActivityTest.device(pc).runGame("Solitaire", false);
        }
    }

    /** One finger on the view, at pixels of it. */
    static void touch(View view, int action, float x, float y) {
        // The event's down time and event time are both the current uptime, and (x, y) are pixels
        // in the view's own coordinates.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Whether the PC got a key request with the key down since the first {@code from} ones. */
    static boolean sent(CloudDevice pc, int from, int key) {
        // Only messages after the first from ones are checked, and any one of them with the key's
        // bit set is enough.
        return received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).stream().skip(from).anyMatch(m -> pressed(m.getVirtualKeyEventReq(), key));
    }

    /**
     * Holding the left strip mid-height enters no-delay mode, and a fast swipe up from there sends
     * a vertical scroll. Holding it at the bottom makes a tap on the picture move the cursor
     * without pressing a button.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land") // the desktop leaves a strip on its left
    public void theLeftEdgeScrollsThePcAndTurnsATouchIntoACursorMove() throws Exception {
        // With this flag false, the first swipe offers the gesture course opened below through
        // tv_see.
        KeyValueStore.putBoolean("firstGestureKey", false); // a user who has not swiped the edge yet
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View edge = preview.findViewById(R.id.fill_left);
        float x = edge.getWidth() / 2f, h = edge.getHeight();
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        // held in its middle, the edge is in no-delay mode; a quick swipe up scrolls the PC's window, on by itself near the top
        touch(edge, android.view.MotionEvent.ACTION_DOWN, x, h * 0.7f);
        // Exactly one view shows the no-delay label while the strip is held at 70% of its height.
        assertEquals(1, texts(preview, "Menu no delay mode").size());
        touch(edge, android.view.MotionEvent.ACTION_MOVE, x, h * 0.6f);
        // The moves jump from 60% of the height to 50 px and then 40 px from the top, which makes
        // the swipe fast and ends it near the top.
        touch(edge, android.view.MotionEvent.ACTION_MOVE, x, 50);
        touch(edge, android.view.MotionEvent.ACTION_MOVE, x, 40);
        PreviewActivityTest.waitFor("the scroll", () -> sent(pc, keys, LdMessage.KeyEvent.LD_SCROLL_VERTICAL_VALUE));
        assertEquals(1, texts(preview, "Menu scroll mode").size());
        touch(edge, android.view.MotionEvent.ACTION_UP, x, 40);
        // the first swipe offers the gesture course; its details list the gestures
        click(preview.getWindow().getDecorView().findViewById(R.id.tv_see));
        assertTrue(!texts(preview, preview.getString(R.string.gesture_title1)).isEmpty());
        // The pause lets the course settle before the strip is pressed again.
        idle(1000);
        // held at its bottom, the edge makes the next touch move the PC's cursor: no button goes down
        touch(edge, android.view.MotionEvent.ACTION_DOWN, x, h * 0.9f);
        // The count is taken after the down on the strip and before the tap, so only the tap's
        // requests are checked.
        int moves = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        tap(preview.findViewById(R.id.video_view), 0.5f, 0.5f);
        PreviewActivityTest.waitFor("the cursor move", () -> sent(pc, moves, LdMessage.KeyEvent.LD_CURSORMOVE_VALUE));
        // None of the tap's requests may have the left button down, because a cursor move must not
        // click.
        assertTrue(!sent(pc, moves, LdMessage.KeyEvent.LD_LBUTTON_VALUE));
        touch(edge, android.view.MotionEvent.ACTION_UP, x, h * 0.9f);
    }

    /**
     * A fast swipe right from the top of the left strip opens the edit menu. Its copy item must
     * send Ctrl+C to the desktop's player and then release every key.
     */
    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    public void theLeftEdgesEditMenuSendsCopyToThePc() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View edge = preview.findViewById(R.id.fill_left);
        float x = edge.getWidth() / 2f, y = edge.getHeight() * 0.1f;
        // a quick swipe to the right from the edge's top opens the edit menu
        touch(edge, android.view.MotionEvent.ACTION_DOWN, x, y);
        // A small step of 40 px comes before the jump to 750 px, so the strip sees a move that
        // starts the drag before the long one.
        touch(edge, android.view.MotionEvent.ACTION_MOVE, x + 40, y);
        touch(edge, android.view.MotionEvent.ACTION_MOVE, x + 750, y);
        touch(edge, android.view.MotionEvent.ACTION_UP, x + 750, y);
        idle(300);
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        clickText(preview, preview.getString(R.string.edit_shortcut_copy));
        // Ctrl+C goes down on the desktop, then every key comes up
        PreviewActivityTest.waitFor("Ctrl+C", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 2);
        LdMessage.Msg copy = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys);
        assertTrue(pressed(copy.getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_CTRL_VALUE) && pressed(copy.getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_C_VALUE));
        // The copy is addressed to player index 99999, the desktop's player named at desktop().
        assertEquals(99999, copy.getUniIndexEmu());
        assertTrue(received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).get(keys + 1).getVirtualKeyEventReq().getKeyEventsList().stream().allMatch(k -> k == 0));
    }

    @Test
    public void aFirstTimeUserIsShownTheExitGuideAndTheToolMenuTeachesTheGestures() throws Exception {
        // With the flag false, the preview shows the exit guide on top of the picture. A tap must
        // hide it, and the tool menu must then open the gesture course.
        KeyValueStore.putBoolean("showExitGuide", false); // a user who has not played a device yet
        PreviewActivity preview = playing(desktop());
        View guide = preview.findViewById(R.id.guide_container);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide must show at least one visible TextView, its hint.
        assertTrue(AppRun.find(guide, android.widget.TextView.class).stream().anyMatch(View::isShown)); // the hint it shows
        AppRun.tap(guide);
        assertEquals(View.GONE, guide.getVisibility());
        click(barButton(preview, R.id.btn_windows_more));
        clickText(preview, preview.getString(R.string.advanced_gestures));
        assertTrue(!texts(preview, preview.getString(R.string.gesture_title1)).isEmpty());
    }

    @Test
    public void anotherUserOperatingTheDesktopIsNamed() throws Exception {
        // When the device reports another operator, the preview must show the whoisoperator text
        // filled in with that operator's name.
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        PreviewActivityTest.device(pc).operatedBy(pc.deviceCode, "friend-uid", "Friend");
        PreviewActivityTest.waitFor("the operator", () -> !texts(preview, preview.getString(R.string.whoisoperator, "Friend")).isEmpty());
    }

    @Test
    public void theToolMenuRebootsThePcWhoseDesktopPlaysAgainOnceItIsBack() throws Exception {
        // Rebooting from the tool menu must stop the PC's running players and show the rebooting
        // text. Once the device restarts, the text must go and the video status view must be
        // hidden again.
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        // The players running now are collected first so the test can check they stopped and
        // restore them afterwards. The store is read under its own lock because the server uses it
        // too.
        java.util.List<standin.Store.Player> running = new java.util.ArrayList<>();
        synchronized (server.store()) {
            for (standin.Store.Player p : server.store().devices.get(Long.parseLong(pc.deviceId)).players) if (p.running) running.add(p);
        }
        click(barButton(preview, R.id.btn_windows_more));
        clickText(preview, preview.getString(R.string.reset_computer));
        clickLast(preview, preview.getString(R.string.restart));
        try {
            String rebooting = preview.getString(R.string.rebooting_with_ell);
            PreviewActivityTest.waitFor("the reboot", () -> !texts(preview, rebooting).isEmpty());
            // Once the rebooting text appears, every player that was running must have stopped.
            assertTrue(running.stream().noneMatch(p -> p.running));
            // the PC's agent starts again: the desktop plays anew
            PreviewActivityTest.device(pc).restart();
            PreviewActivityTest.waitFor("the desktop again", () -> texts(preview, rebooting).isEmpty()
                    && preview.findViewById(R.id.video_status).getVisibility() == View.GONE);
        } finally {
            synchronized (server.store()) {
                // The players are marked running again in finally, even if the test failed, so
                // later tests find the PC's players as they were.
                running.forEach(p -> p.running = true); // its players start with it
            }
        }
    }

    @Test
    public void textCopiedOnThePcLandsOnThisPhonesClipboard() throws Exception {
        // A copy on the PC side must reach the phone. The wait compares the first item of the
        // primary clip with the exact text.
        CloudDevice pc = desktop();
        playing(pc);
        PreviewActivityTest.device(pc).copy(pc.deviceCode, "copied on the PC");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        PreviewActivityTest.waitFor("the clipboard", () -> clipboard.hasPrimaryClip() && "copied on the PC".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void textCopiedOnThisPhoneLandsOnThePcsClipboard() throws Exception {
        // Setting the phone's primary clip must send an ImeClipboardReq carrying the same text to
        // the PC.
        CloudDevice pc = desktop();
        playing(pc);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "copied on the phone"));
        PreviewActivityTest.waitFor("the PC's clipboard", () -> received(pc, LdMessage.Msg.Type.ImeClipboardReq).stream()
                .anyMatch(m -> m.getImeClipboardReq().getText().equals("copied on the phone")));
    }

    /**
     * A cancelled touch on the picture must release the left button it pressed.
     */
    @Test
    public void aTouchTakenAwayLetsGoOfThePcsButton() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View video = preview.findViewById(R.id.video_view);
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        touch(video, android.view.MotionEvent.ACTION_DOWN, video.getWidth() / 2f, video.getHeight() / 2f);
        PreviewActivityTest.waitFor("the press", () -> sent(pc, keys, LdMessage.KeyEvent.LD_LBUTTON_VALUE));
        // the touch goes to another view before the finger lifts: the left button comes up on the PC
        touch(video, android.view.MotionEvent.ACTION_CANCEL, video.getWidth() / 2f, video.getHeight() / 2f);
        // Only the latest request is checked, and it must not have the left button down.
        PreviewActivityTest.waitFor("the release", () -> {
            java.util.List<LdMessage.Msg> sent = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq);
            return !pressed(sent.get(sent.size() - 1).getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_LBUTTON_VALUE);
        });
    }

    @Test
    public void theDesktopsInputFieldOpensAndClosesThisPhonesKeyboard() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        // the preview takes the whole screen (the stand-in theme of the screen keeps the status bar, with which no keyboard shows)
        preview.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The input-method shadow reports whether the soft keyboard is shown, and the waits below
        // poll it.
        org.robolectric.shadows.ShadowInputMethodManager keyboard = org.robolectric.Shadows.shadowOf(preview.getSystemService(android.view.inputmethod.InputMethodManager.class));
        // Turning the PC's input field on must open the keyboard, and turning it off must close
        // it.
        PreviewActivityTest.device(pc).imeEnabled(pc.deviceCode, true);
        PreviewActivityTest.waitFor("the keyboard", keyboard::isSoftInputVisible);
        PreviewActivityTest.device(pc).imeEnabled(pc.deviceCode, false);
        PreviewActivityTest.waitFor("no keyboard", () -> !keyboard.isSoftInputVisible());
    }

    /**
     * Tapping the floating ball opens the floating mouse. Dragging from the centre of its button
     * area must send two cursor-move requests, and the second must be further left.
     */
    @Test
    public void draggingTheFloatingMouseMovesThePcsCursor() throws Exception {
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        View ball = preview.findViewById(R.id.ic_circle_float_view);
        assertTrue(ball.isShown());
        tap(ball, 0.5f, 0.5f);
        View mouse = preview.findViewById(R.id.mouse_view);
        assertEquals(View.VISIBLE, mouse.getVisibility());
        // The pause lets the mouse lay out, so the button area's width and height read below are
        // not zero.
        idle(100);
        View buttons = mouse.findViewById(R.id.mouse_button_layout);
        float x = buttons.getWidth() / 2f, y = buttons.getHeight() / 2f; // the middle square moves the cursor
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        touch(mouse, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(mouse, android.view.MotionEvent.ACTION_MOVE, x - 100, y);
        touch(mouse, android.view.MotionEvent.ACTION_UP, x - 100, y);
        // The down, move and up each produce one request, so three new ones are waited for. The
        // subList holds the three requests that follow the counted index.
        PreviewActivityTest.waitFor("the moves", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 3);
        java.util.List<LdMessage.Msg> sent = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).subList(keys, keys + 3);
        assertTrue(pressed(sent.get(0).getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_CURSORMOVE_VALUE) && pressed(sent.get(1).getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_CURSORMOVE_VALUE));
        // the cursor goes where the mouse was dragged to
        assertTrue(sent.get(1).getVirtualKeyEventReq().getPosX() < sent.get(0).getVirtualKeyEventReq().getPosX());
    }

    /**
     * Pressing the floating mouse's middle button and dragging must keep that button down in every
     * request. The up must release it in the latest request.
     */
    @Test
    public void theFloatingMousesMiddleButtonStaysDownWhileDragged() throws Exception {
        // The flag is set before the preview opens, so no scroll guide covers the mouse.
        KeyValueStore.putBoolean("guide_scroll_video", true); // seen already
        CloudDevice pc = desktop();
        PreviewActivity preview = playing(pc);
        tap(preview.findViewById(R.id.ic_circle_float_view), 0.5f, 0.5f);
        View mouse = preview.findViewById(R.id.mouse_view), buttons = mouse.findViewById(R.id.mouse_button_layout);
        idle(100);
        // The point is in the mouse view's coordinates: the button area's offset plus 45% of its
        // width and 90% of its height.
        float x = buttons.getLeft() + buttons.getWidth() * 0.45f, y = buttons.getTop() + buttons.getHeight() * 0.9f; // its lower triangle: the middle button
        int keys = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size();
        touch(mouse, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(mouse, android.view.MotionEvent.ACTION_MOVE, x - 100, y);
        PreviewActivityTest.waitFor("the press and the drag", () -> received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 2);
        // The pause gives any stray release time to arrive, so the check that follows would see
        // it.
        idle(200);
        // down and dragged, the middle button is held, not clicked
        assertTrue(received(pc, LdMessage.Msg.Type.VirtualKeyEventReq).stream().skip(keys).allMatch(m -> pressed(m.getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_MBUTTON_VALUE)));
        touch(mouse, android.view.MotionEvent.ACTION_UP, x - 100, y);
        PreviewActivityTest.waitFor("the release", () -> {
            java.util.List<LdMessage.Msg> sent = received(pc, LdMessage.Msg.Type.VirtualKeyEventReq);
            return !pressed(sent.get(sent.size() - 1).getVirtualKeyEventReq(), LdMessage.KeyEvent.LD_MBUTTON_VALUE);
        });
    }
}
