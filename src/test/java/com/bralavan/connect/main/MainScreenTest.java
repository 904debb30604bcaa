package com.bralavan.connect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.huawei.hms.ml.scan.HmsScan;
import com.ld.home.TabHomeFragment;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.view.dialog.DialogGotVipView;
import com.prinono.cloud.view.dialog.ScanQrCodeLoginConfirmPopup;
import com.prinono.cloud.view.dialog.DialogVipSpecialView;
import com.prinono.cloud.view.dialog.TransActivity;
import com.prinono.cloud.view.home.MainViewModel;
import com.prinono.cloud.view.room.RoomUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.CloudServer;
import standin.Store;

/** The main screen's background jobs (global edition), signed in: refresh, room invites, VIP changes, the idle watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class MainScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void comingBackFetchesTheAccountAgainAtMostEveryTenSeconds() throws Exception {
        CloudServer server = CloudServer.start();
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        long opened = System.currentTimeMillis(); // the screen times its fetches by the wall clock
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen's own view model; the wait below treats a true flag as the first fetch being
        // done.
        MainViewModel model = new ViewModelProvider(screen.get()).get(MainViewModel.class);
        AppRun.waitFor("the first fetch", () -> Boolean.TRUE.equals(model.getFlagData().getValue()));
        // Changes the demo account's nickname on the server, without the app being involved; the
        // old name is put back in the finally block.
        Store.Account demo = server.store().findAccount(CloudServer.DEMO_USER);
        String before = demo.nickname;
        synchronized (server.store()) {
            demo.nickname = "renamed elsewhere";
        }
        try {
            // Keeps leaving and returning until the new name arrives or 40 s have passed since the
            // screen opened.
            while (!"renamed elsewhere".equals(AppRun.accounts().getUserInfo().nikeName) && System.currentTimeMillis() - opened < 40000) {
                screen.pause().resume(); // the user leaves the screen and comes back
                // Idles the main looper for about 500 ms of wall time, in 20 ms sleeps, so results
                // of the fetch can be posted back and run.
                for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("renamed elsewhere", AppRun.accounts().getUserInfo().nikeName);
            // The name may only arrive after more than 10 s, which shows that resumes within that
            // time did not fetch the account again.
            assertTrue(System.currentTimeMillis() - opened > 10000);
        } finally {
            synchronized (server.store()) {
                demo.nickname = before;
            }
        }
    }

    @Test
    public void aFriendsRoomInviteOnTheClipboardOffersTheRoomAndJoinsIt() throws Exception {
        CloudServer server = CloudServer.start();
        Store.Room lent;
        synchronized (server.store()) {
            lent = new Store.Room();
            // Builds a room owned by the account "friend", with only its owner as a member and an
            // invite code of "INV" plus its id, e.g. INV17 for id 17.
            lent.id = server.store().nextId();
            lent.name = "Friend's invite room";
            lent.ownerUid = server.store().findAccount("friend").uid;
            lent.users.add(lent.ownerUid);
            lent.code = "INV" + lent.id;
            server.store().rooms.put(lent.id, lent);
        }
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the friend's share text for that code on the clipboard before the main screen is
        // created.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", RoomUtils.buildShareText("friend", lent.code, 1)));
        // The controller is built first, but the activity is only created by setup(), after
        // sign-in.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        MainActivity main = screen.setup().get();
        // Gives the window focus explicitly before the test waits for the offer.
        screen.windowFocusChanged(true);
        String agree = main.getString(com.ld.playstream.R.string.agree);
        AppRun.waitFor("the join offer", () -> AppRun.find(main.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .anyMatch(t -> agree.contentEquals(t.getText()) && t.isShown()));
        // Once the offer is shown, the invite text must be gone from the clipboard.
        assertTrue("a friend's invite is taken off the clipboard", android.text.TextUtils.isEmpty(com.blankj.utilcode.util.ClipboardUtils.getText()));
        AppRun.find(main.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .filter(t -> agree.contentEquals(t.getText()) && t.isShown()).findFirst().get().performClick();
        String me = AppRun.accounts().getUserInfo().userId;
        // Joining is checked on the server: the room's member list must come to contain the user's
        // id.
        AppRun.waitFor("membership on the server", () -> {
            synchronized (server.store()) {
                return lent.users.contains(me);
            }
        });
        // getNextStartedActivity removes the intent it returns, so each poll drops one started
        // intent until one carries tab 1.
        AppRun.waitFor("the room tab", () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getIntExtra("tab", -1) == 1;
        });
        synchronized (server.store()) {
            server.store().rooms.remove(lent.id); // the friend's room goes, as the room tests expect an account without it
        }
    }

    @Test
    public void aSpecialVipOfferLeadsToTheGiftThatCameWithIt() throws Exception {
        CloudServer server = CloudServer.start();
        synchronized (server.store()) {
            String uid = server.store().findAccount(CloudServer.DEMO_USER).uid;
            // Two popups for the demo user: 601 with a title and content, and 602 with a value and
            // a unit.
            server.store().vipPopups.put(601L, new String[]{uid, "3", "{\"title\":\"Special\",\"content\":\"A gift came\"}"});
            server.store().vipPopups.put(602L, new String[]{uid, "2", "{\"value\":\"3\",\"unit\":\"day\"}"});
        }
        MainActivity main = AppRun.openMain();
        AppRun.waitFor("the special offer", () -> !AppRun.find(main.getWindow().getDecorView(), DialogVipSpecialView.class).isEmpty());
        // While the special offer is showing, the gift dialog must not be up yet; it comes only
        // after the offer's confirm button is tapped.
        assertTrue(AppRun.find(main.getWindow().getDecorView(), DialogGotVipView.class).isEmpty());
        AppRun.find(main.getWindow().getDecorView(), DialogVipSpecialView.class).get(0).findViewById(com.ld.playstream.R.id.confirm).performClick();
        AppRun.waitFor("the gift", () -> !AppRun.find(main.getWindow().getDecorView(), DialogGotVipView.class).isEmpty());
        AppRun.waitFor("both to be acknowledged", () -> {
            synchronized (server.store()) {
                return !server.store().vipPopups.containsKey(601L) && !server.store().vipPopups.containsKey(602L);
            }
        });
    }

    @Test
    public void aScannedSignInCodeTheUserRefusesIsRefusedOnTheServer() throws Exception {
        CloudServer server = CloudServer.start();
        ScanQrCodeLoginConfirmPopup confirm = AppRun.scanSignInCode("qr-scan-2");
        confirm.findViewById(com.ld.playstream.R.id.clear_auth_login).performClick();
        // When the user refuses, the server holds "refused" as the code's value.
        AppRun.waitFor("the sign-in to be refused", () -> "refused".equals(server.store().qrcodes.get("qr-scan-2")));
        AppRun.waitFor("the confirmation to close", () -> !confirm.isShow());
    }

    @Test
    public void aScannedLinkOpensInTheBrowserAndScannedTextIsShown() throws Exception {
        MainActivity main = AppRun.openMain();
        // Calls the result handler directly with an https link in the SCAN_RESULT extra; a view
        // intent carrying the same URL must follow.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("https://www.service.example/x?y=1")));
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it found for the asserts after the
        // wait.
        AppRun.waitFor("the browser", () -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        assertEquals("https://www.service.example/x?y=1", opened[0].getDataString());
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("SN 0042")));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Scanned text that is not a link is shown in a dialog whose message is a newline followed
        // by the text.
        assertEquals("\nSN 0042", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tenIdleMinutesOverTheHomesStreamsOpenTheWakeUpScreen() throws Exception {
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        // Try-with-resources closes the renderer handle when the test ends, even if it fails.
        try (AutoCloseable renderer = AppRun.holdRenderer()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the media controller has stream items for the home page.
            AppRun.waitFor("the home's streams", () -> !LinkCoreManager.getInstance().getMediaController().getItems().isEmpty());
            // the user's last touch, with the streams playing (on a slow run the check 10 s after the screen came up found none)
            View home = AppRun.fragment(main, TabHomeFragment.class).getView();
            home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // a frame a second: ten minutes of the screen's frames would take the run minutes, and with none at all a view
            // that the channel's reconnect (its heartbeat times out over the ten minutes) changes holds back the main thread
            ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
            // After 9 min 10 s with no input since the last touch, no activity has been started
            // yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10).plusMinutes(9)); // no touch or key meanwhile
            assertNull(shadowOf(main).peekNextStartedActivity());
            // One more minute, 10 min 10 s in all without input, must start the wake-up screen:
            // TransActivity with type TYPE_WAKEUP in its "arguments" bundle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Intent wake = shadowOf(main).getNextStartedActivity();
            assertEquals(TransActivity.class.getName(), wake.getComponent().getClassName());
            assertEquals(TransActivity.TYPE_WAKEUP, wake.getBundleExtra("arguments").getInt("type"));
        }
    }
}
