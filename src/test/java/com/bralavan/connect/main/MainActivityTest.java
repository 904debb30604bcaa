package com.bralavan.connect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.ld.home.TabHomeFragment;
import com.ld.mian.databinding.ActMainBinding;
import com.ld.mian.view.TabBarItemView;
import com.ld.mine.databinding.ModifyUserNameLayoutBinding;
import com.ld.mine.fragment.GlobalBuyVipFragment;
import com.ld.mine.fragment.ModifyUserNameFragment;
import com.ld.mine.fragment.TabMineFragment;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.view.dialog.DialogGotVipView;
import com.prinono.cloud.view.dialog.DialogMultiUserUpdateView;
import com.prinono.cloud.view.dialog.DialogVipExpireView;
import com.prinono.cloud.view.dialog.ScanQrCodeLoginConfirmPopup;
import com.prinono.cloud.view.room.TabRoomFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.storage.KeyValueStore;
import standin.CloudServer;

/** The main screen of the global edition, signed in as the demo user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void threeTabsEachAThirdOfTheBarOpenTheirPagesAndTheRoomTabsRedDotGoesOnceOpened() throws Exception {
        MainActivity main = AppRun.openMain();
        ActMainBinding screen = (ActMainBinding) main.getBinding();
        List<TabBarItemView> titles = AppRun.find(screen.magicIndicator, TabBarItemView.class);
        assertEquals(3, titles.size());
        assertEquals(3, screen.viewPager.getAdapter().getItemCount());
        View dot = titles.get(1).findViewById(com.ld.mian.R.id.small_red_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The red dot on the second tab must have a real size and lie wholly inside that tab's
        // rectangle in window coordinates.
        assertTrue(!onScreen(dot).isEmpty() && onScreen(titles.get(1)).contains(onScreen(dot))); // seen, in its tab's share

        View content = screen.getRoot(); // at the window's corner, under the notices the update check may pop up
        List<Class<? extends Fragment>> pages = List.of(TabHomeFragment.class, TabRoomFragment.class, TabMineFragment.class);
        // Taps right to left (tab 2, then 1, then 0), and checks that the pager shows each page
        // before making the next tap.
        for (int i = 2; i >= 0; i--) { // a tap on each tab's middle, where the screen shows it
            int[] at = new int[2];
            titles.get(i).getLocationInWindow(at);
            assertEquals(360 / 3, titles.get(i).getWidth());
            // Left edges: tab 0 at 0, tab 1 at 120, and tab 2 at 2 * 360 / 3 = 240. Multiplying
            // before dividing keeps the integer result exact.
            assertEquals(i * 360 / 3, at[0]);
            TextView name = titles.get(i).findViewById(com.ld.mian.R.id.name); // its icon and whole title in its share, apart
            Rect share = onScreen(titles.get(i)), icon = onScreen(titles.get(i).findViewById(com.ld.mian.R.id.icon)), title = onScreen(name);
            assertTrue(share.contains(icon) && share.contains(title) && !icon.isEmpty() && !Rect.intersects(icon, title));
            // The title view must be at least as wide as its text measured with its own paint, so
            // the title is not cut off.
            assertTrue(title.width() >= name.getPaint().measureText(name.getText().toString()));
            // x is 60 px past the tab's left edge, half of its 120 px share, and y is half the
            // tab's height; for tab 1, x = 120 + 60 = 180.
            float x = at[0] + 60, y = at[1] + titles.get(i).getHeight() / 2f;
            // Sent to the root view, the down and up pair is routed by its coordinates, like a
            // real tap; the up comes at 20 ms, after the down at 0.
            content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            content.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
            // Copies the loop index into an effectively final local so the lambda can use it.
            int page = i;
            AppRun.waitFor("tab " + i, () -> screen.viewPager.getCurrentItem() == page);
            // The page's fragment must be resumed, not just attached.
            assertTrue(AppRun.fragment(main, pages.get(i)).isResumed());
        }
        assertEquals(View.GONE, dot.getVisibility());
        // After the room tab has been opened, the stored flag small_red_point_2 must read true.
        assertTrue(KeyValueStore.getBoolean("small_red_point_2", false));
    }

    /**
     * Gives a view's bounds in window coordinates: its location in the window plus its current
     * width and height.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void aSecondBackWithinThreeSecondsClosesTheApp() throws Exception {
        MainActivity main = AppRun.openMain();
        // The first back press only shows the press-again toast and keeps the screen open; the
        // second, right after it, finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(com.ld.mian.R.string.click_again_exit), AppRun.lastToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreadNoticesShowAfterTheUpdateCheckAndAreKeptAsRead() throws Exception {
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        // Waits until the app config has notice ids, then copies them, so later changes to that
        // list do not affect the checks.
        AppRun.waitFor("the app config", () -> !AppConfig.configInfo.noticeIds.isEmpty());
        List<Long> ids = new ArrayList<>(AppConfig.configInfo.noticeIds);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One update-notice view per id must be in the window before any of them is tapped.
        AppRun.waitFor("the notices", () -> AppRun.find(main.getWindow().getDecorView(), DialogMultiUserUpdateView.class).size() == ids.size());
        for (DialogMultiUserUpdateView notice : AppRun.find(main.getWindow().getDecorView(), DialogMultiUserUpdateView.class)) {
            AppRun.tap(notice.findViewById(com.ld.playstream.R.id.image));
        }
        // A notice counts as read when the key notice_<id> holds the id itself; -1 is the value
        // returned for a missing key.
        AppRun.waitFor("the notices to be kept as read", () -> ids.stream().allMatch(id -> KeyValueStore.getLong("notice_" + id, -1L) == id));
    }

    @Test
    public void anAccountWithoutANameIsAskedForOne() throws Exception {
        CloudServer server = CloudServer.start();
        String phone = "13700000003";
        synchronized (server.store()) {
            // The nameless account has only a phone number, and it is created only if it is
            // missing.
            if (server.store().findAccount(phone) == null) server.store().createAccount(null, null, phone);
        }
        AppRun.signInBySms(phone);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no name on the account, the main screen must open the fragment host that shows the
        // rename form.
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        ModifyUserNameLayoutBinding form = (ModifyUserNameLayoutBinding) AppRun.fragment(host, ModifyUserNameFragment.class).getBinding();
        form.nickNameEt.setText("newcomer");
        form.modifyBtn.performClick();
        // The host finishing shows that the name was saved; after that, both the local account and
        // the server's copy must hold the new name.
        AppRun.waitFor("the name to be kept", host::isFinishing);
        assertEquals("newcomer", AppRun.accounts().getUserInfo().userName);
        synchronized (server.store()) {
            assertEquals("newcomer", server.store().findAccount(phone).username);
        }
    }

    @Test
    public void aScannedSignInCodeIsConfirmedForTheSignedInAccount() throws Exception {
        CloudServer server = CloudServer.start();
        ScanQrCodeLoginConfirmPopup confirm = AppRun.scanSignInCode("qr-scan-1");
        confirm.findViewById(com.ld.playstream.R.id.auth_login).performClick();
        // The server records the code as "confirmed:" followed by the signed-in user's id.
        AppRun.waitFor("the sign-in to be confirmed", () -> ("confirmed:" + AppRun.accounts().getUserInfo().userId).equals(server.store().qrcodes.get("qr-scan-1")));
        AppRun.waitFor("the confirmation to close", () -> !confirm.isShow());
    }

    @Test
    public void aVipChangeIsShownAndAcknowledged() throws Exception {
        CloudServer server = CloudServer.start();
        synchronized (server.store()) {
            // Adds a pending VIP popup, keyed 501, for the demo user's uid, with a JSON payload.
            server.store().vipPopups.put(501L, new String[]{server.store().findAccount(CloudServer.DEMO_USER).uid, "2", "{\"value\":\"7\",\"unit\":\"day\"}"});
        }
        MainActivity main = AppRun.openMain();
        AppRun.waitFor("the VIP change", () -> !AppRun.find(main.getWindow().getDecorView(), DialogGotVipView.class).isEmpty());
        AppRun.waitFor("the change to be acknowledged", () -> {
            synchronized (server.store()) {
                // The popup counts as acknowledged once the server has dropped its key.
                return !server.store().vipPopups.containsKey(501L);
            }
        });
    }

    @Test
    public void aVipEndingWithinADayIsOfferedTheRenewal() throws Exception {
        CloudServer server = CloudServer.start();
        String phone = "13720000001"; // an account of this test's own, VIP for three more hours
        // Server times are in seconds: the gift runs from a day ago (now - 86400) to three hours
        // ahead (now + 10800).
        long now = System.currentTimeMillis() / 1000;
        synchronized (server.store()) {
            if (server.store().findAccount(phone) == null) server.store().createAccount("ending", null, phone);
            server.store().findAccount(phone).vipGift = new long[]{now - 86400, now + 3 * 3600};
        }
        AppRun.signInBySms(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<DialogVipExpireView> prompt = new ArrayList<>();
        // addAll returns true only once something has been added, so the wait ends at the first
        // prompt found, and the list keeps it.
        AppRun.waitFor("the renewal prompt", () -> prompt.addAll(AppRun.find(main.getWindow().getDecorView(), DialogVipExpireView.class)));
        prompt.get(0).findViewById(com.ld.playstream.R.id.confirm).performClick();
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        // Finding the purchase fragment in the host is the final check.
        AppRun.fragment(host, GlobalBuyVipFragment.class);
    }
}
