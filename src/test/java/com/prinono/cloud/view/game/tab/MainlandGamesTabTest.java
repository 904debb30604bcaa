/*
 * Robolectric tests of the games tab in the mainland edition, driven through the tab bar of a
 * fully built MainActivity. The edition is switched once before the class and the connect.edition
 * property is cleared after it, while closeAndSignOut tears down the activity, signs out and
 * unpauses frame callbacks after every test so each one starts from no account and no screen. Each
 * test seeds the first_open_Game_tab flag and signs in before building the activity, then reaches
 * the tab through tapTab. That helper advances the main looper by half a second and hands back the
 * guide's confirm button only while it is visible.
 */
package com.prinono.cloud.view.game.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.mian.view.TabBarItemView;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.storage.KeyValueStore;
import standin.CloudServer;

/** The games tab of the mainland edition (the only edition that has it): its guide for a first-time user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition")
public class MainlandGamesTabTest {
    private ActivityController<MainActivity> opened;

    @BeforeClass
    public static void mainlandEdition() throws Exception {
        // Runs once before any test, so every test in the class sees the mainland edition;
        // globalEditionAgain undoes it only after the last test.
        AppRun.mainland();
    }

    @After
    public void closeAndSignOut() {
        // Pause, stop, destroy walks the lifecycle back down in order; the null check covers a
        // test that never got as far as buildActivity.
        if (opened != null) opened.pause().stop().destroy();
        // Signing out here means the next test's sign-in starts with no account left over.
        AppRun.signOut();
        // Leaves the choreographer running for whatever runs next, whatever state the held
        // renderer left it in.
        ShadowChoreographer.setPaused(false);
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    /** Taps a tab of the main screen (the games tab is the third); returns the guide's button if the screen shows the guide. */
    private static View tapTab(MainActivity main, int index) {
        // The index counts TabBarItemView instances in the order AppRun.find returns them under
        // the decor view, so 2 is the third tab.
        AppRun.find(main.getWindow().getDecorView(), TabBarItemView.class).get(index).performClick();
        // Half a second of looper time lets the tab switch and anything it posts, such as the
        // guide, take effect before the button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View ok = main.getWindow().getDecorView().findViewById(R.id.confirm_btn);
        // A present but hidden button also yields null, so a caller can assertNull to prove the
        // guide did not come up.
        return ok != null && ok.isShown() ? ok : null;
    }

    @Test
    public void aFirstTimeUserIsGuidedOnce() throws Exception {
        // Set before the activity exists, because the tab is expected to show the guide on this
        // first visit.
        KeyValueStore.putBoolean("first_open_Game_tab", true); // a user who has not opened the tab yet
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        try (AutoCloseable renderer = AppRun.holdRenderer()) { // its frames would move the app's clock on (see AppRun)
            // setup() takes the activity through create, start and resume in one call.
            opened = Robolectric.buildActivity(MainActivity.class).setup(); // the channel connects while the app is in the foreground
            MainActivity main = opened.get();
            // Waits until the device controller lists at least one device whose online field is
            // set, so the tab opens with a PC present.
            AppRun.waitFor("an online device", () -> LinkCoreManager.getInstance().getDeviceController().getOnlineDevices().stream().anyMatch(d -> d.online));
            View ok = tapTab(main, 2);
            assertNotNull("the guide", ok);
            // Confirming dismisses the guide; the flag's new state is then exercised by leaving
            // the tab and coming back.
            ok.performClick();
            tapTab(main, 0);
            // A second visit in the same session must not bring the guide back, so tapTab has to
            // return null here.
            assertNull("no guide the second time", tapTab(main, 2));
            // The games fragment itself must be resumed, proving the tab is really showing and not
            // just free of the guide.
            assertTrue(AppRun.fragment(main, TabGameFragment.class).isResumed());
        }
    }

    /** The shown text view under root that matches. */
    private static TextView shown(View root, java.util.function.Predicate<TextView> match) {
        // Gives the first visible match in the order AppRun.find lists the views, or null when
        // nothing matches, so callers that click the result straight away would fail with a
        // NullPointerException.
        return AppRun.find(root, TextView.class).stream().filter(t -> t.isShown() && match.test(t)).findFirst().orElse(null);
    }

    @Test
    public void theQqGroupEntryUnderThePcsGamesOpensTheGroupsJoinLink() throws Exception {
        // False, so no guide covers the list this test scrolls through.
        KeyValueStore.putBoolean("first_open_Game_tab", false); // the guide was seen before
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        try (AutoCloseable renderer = AppRun.holdRenderer()) {
            opened = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = opened.get();
            tapTab(main, 2);
            RecyclerView list = AppRun.fragment(main, TabGameFragment.class).getView().findViewById(R.id.recycler_view);
            AppRun.waitFor("the QQ group entry below the last PC's games", () -> {
                // Each poll scrolls to the last row and idles the looper, so rows that arrive
                // while waiting get bound before the entry is searched for.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                return shown(list, t -> t.getId() == R.id.join_game_qq) != null;
            });
            // Looked up again after the wait, because the lambda's result is not kept.
            shown(list, t -> t.getId() == R.id.join_game_qq).performClick();
            // getNextStartedActivity consumes the intent the tap started, and its data string must
            // be exactly this join link.
            assertEquals("qqgroup://join?key=group80000001", shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void withoutAPcTheTabsGuideOpensTheScannerForThePcsSignInCode() throws Exception {
        KeyValueStore.putBoolean("first_open_Game_tab", false);
        // Accepts the agreement before signing in by SMS.
        com.ld.projectcore.base.application.BaseApplication.getInstance().onAgree(); // the mainland agreement
        // A fresh number signs in an account that has no PC, which is what makes the tab show its
        // no-PC notice.
        AppRun.signInBySms("13700000042"); // a new account: no PC yet
        try (AutoCloseable renderer = AppRun.holdRenderer()) {
            opened = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = opened.get();
            tapTab(main, 2);
            View tab = AppRun.fragment(main, TabGameFragment.class).getView();
            // The notice is recognised by its button text among the fragment's visible text views.
            AppRun.waitFor("the no-PC notice", () -> shown(tab, t -> "Connect new computer".contentEquals(t.getText())) != null);
            // Granting both permissions up front lets the last step go straight to the scanner
            // instead of a permission request.
            shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // The three labels are clicked in this order; each one must be visible by the time it
            // is searched for.
            for (String step : new String[] {"Connect new computer", "I have installed it", "Scan login"}) { // the notice's button, the guide's two pages
                View v = shown(tab, t -> step.contentEquals(t.getText()));
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                // Half a second after each click lets the next page of the guide appear before its
                // label is looked up.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // The scanner is started for a result, so it is read from the for-result queue, not
            // the plain started-activity queue.
            org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(com.huawei.hms.hmsscankit.ScanKitActivity.class.getName(), scan.intent.getComponent().getClassName());
            assertEquals(1, scan.requestCode); // the scan's result comes back to the main screen (MainScreenTest)
        }
    }
}
