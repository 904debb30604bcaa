/*
 * Robolectric tests for the mine tab: the account shown on it, copying the phone, signing out, and
 * deleting the account. openMineTab and readNotices are also used by MineScreensTest, which opens
 * its screens from the same tab. Each test ends with a sign-out so the next one starts from its
 * own sign-in. The deletion test seeds its account in the server's store under the store's lock
 * and then checks the store after the account is deleted.
 */
package com.ld.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.login.OverseaLoginActivity;
import com.bralavan.connect.main.MainActivity;
import com.ld.mian.databinding.ActMainBinding;
import com.ld.mine.databinding.AccountManagerLayoutBinding;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.AppConfig;
import com.prinono.cloud.view.dialog.DialogMultiUserUpdateView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.storage.KeyValueStore;
import standin.CloudServer;

/** The mine tab of the global edition and the account management and settings it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class MineTabTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test of the class; the deletion test calls start again to get the server
        // object.
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    static FragMianeBinding openMineTab(MainActivity main) throws InterruptedException {
        ActMainBinding screen = (ActMainBinding) main.getBinding();
        // Selects the last page of the view pager, where the mine tab is placed.
        screen.viewPager.setCurrentItem(screen.viewPager.getAdapter().getItemCount() - 1);
        TabMineFragment mine = AppRun.fragment(main, TabMineFragment.class);
        // Returns only once the fragment has a binding and is resumed, so callers can read and
        // click its views right away.
        AppRun.waitFor("the mine tab", () -> mine.getBinding() != null && mine.isResumed());
        return (FragMianeBinding) mine.getBinding();
    }

    /** Reads the notices that the main screen puts over the tabs after its update check: a tap on each one's picture. */
    static void readNotices(MainActivity main) throws InterruptedException {
        // The loop condition below is true for an empty list, so the notices' ids must be known
        // before it is tested.
        AppRun.waitFor("the notices' ids", () -> !AppConfig.configInfo.noticeIds.isEmpty());
        // A notice counts as read once the key "notice_" plus its id holds the id itself; the
        // default of -1 means it is unread.
        while (!AppConfig.configInfo.noticeIds.stream().allMatch(id -> KeyValueStore.getLong("notice_" + id, -1L) == id)) {
            List<DialogMultiUserUpdateView> shown = new ArrayList<>();
            // addAll returns true only when at least one notice view was found, which ends the
            // wait.
            AppRun.waitFor("a notice", () -> shown.addAll(AppRun.find(main.getWindow().getDecorView(), DialogMultiUserUpdateView.class)));
            // The last view found is taken as the one on top, and it is the one tapped.
            DialogMultiUserUpdateView top = shown.get(shown.size() - 1);
            AppRun.tap(top.findViewById(com.ld.playstream.R.id.image));
            // The notice is closed once its view is detached; the loop then checks the stored ids
            // again.
            AppRun.waitFor("the notice to close", () -> top.getParent() == null);
        }
    }

    @Test
    public void showsTheAccountCopiesThePhoneAndSignsOut() throws Exception {
        MainActivity main = AppRun.openMain();
        FragMianeBinding mine = openMineTab(main);
        assertEquals(CloudServer.DEMO_USER, mine.nikeName.getText().toString());
        // The tab shows the phone masked, with the middle digits as asterisks.
        assertEquals("138****0000", mine.userName.getText().toString());
        mine.copyUserName.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the full, unmasked phone on the clipboard.
        assertEquals(CloudServer.DEMO_PHONE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The notices are cleared first, so the tap below lands on the account row.
        readNotices(main);
        AppRun.tap(mine.accountDetailContainer);
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        AccountManagerFragment account = AppRun.fragment(host, AccountManagerFragment.class);
        assertTrue("no \"Right\" on the toolbar", AppRun.find(host.getWindow().getDecorView(), TextView.class).stream()
                .noneMatch(t -> t.isShown() && "Right".contentEquals(t.getText())));
        AppRun.tap(((AccountManagerLayoutBinding) account.getBinding()).exitLogin);
        // The confirm button belongs to the sign-out dialog that the tap opened.
        View sure = host.getWindow().getDecorView().findViewById(com.ld.playstream.R.id.tv_confirm);
        AppRun.letRendererGo(); // the sign-out waits for it
        sure.performClick();
        AppRun.follow(OverseaLoginActivity.class);
        // The sign-out must end on the login screen with no account signed in.
        assertFalse(AppRun.accounts().isLogin());
    }

    @Test
    public void deletingTheAccountRemovesItAndSignsOut() throws Exception {
        CloudServer server = CloudServer.start();
        // A fixed phone, created only if missing, so a rerun after an earlier deletion recreates
        // it.
        String phone = "13700000004";
        synchronized (server.store()) {
            if (server.store().findAccount(phone) == null) server.store().createAccount("leaver", null, phone);
        }
        AppRun.signInBySms(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragMianeBinding mine = openMineTab(main);
        readNotices(main);
        AppRun.tap(mine.accountDetailContainer);
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        AppRun.tap(((AccountManagerLayoutBinding) AppRun.fragment(host, AccountManagerFragment.class).getBinding()).cancelAccount);
        View delete = host.getWindow().getDecorView().findViewById(com.ld.playstream.R.id.tv_confirm);
        // Moves the main looper 11 seconds ahead, past the confirm button's countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the confirm button's countdown
        AppRun.letRendererGo(); // the sign-out waits for it
        delete.performClick();
        AppRun.follow(OverseaLoginActivity.class);
        assertFalse(AppRun.accounts().isLogin());
        synchronized (server.store()) {
            // Deleting removes the account from the server's store, not only the session.
            assertNull(server.store().findAccount(phone));
        }
    }
}
