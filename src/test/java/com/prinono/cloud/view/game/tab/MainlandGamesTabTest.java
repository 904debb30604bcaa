package com.prinono.cloud.view.game.tab;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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
        AppRun.mainland();
    }

    @After
    public void closeAndSignOut() {
        if (opened != null) opened.pause().stop().destroy();
        AppRun.signOut();
        ShadowChoreographer.setPaused(false);
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    /** Taps a tab of the main screen (the games tab is the third); returns the guide's button if the screen shows the guide. */
    private static View tapTab(MainActivity main, int index) {
        AppRun.find(main.getWindow().getDecorView(), TabBarItemView.class).get(index).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View ok = main.getWindow().getDecorView().findViewById(R.id.confirm_btn);
        return ok != null && ok.isShown() ? ok : null;
    }

    @Test
    public void aFirstTimeUserIsGuidedOnce() throws Exception {
        KeyValueStore.putBoolean("first_open_Game_tab", true); // a user who has not opened the tab yet
        // the renderer (started by the sign-in) asks for frame after frame: each would move the app's clock on, past the
        // gateway's heartbeat and the channel's request timeouts (the devices' online state would come late or never)
        ShadowChoreographer.setPaused(true);
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        opened = Robolectric.buildActivity(MainActivity.class).setup(); // the channel connects while the app is in the foreground
        MainActivity main = opened.get();
        AppRun.waitFor("an online device", () -> LinkCoreManager.getInstance().getDeviceController().getOnlineDevices().stream().anyMatch(d -> d.online));
        View ok = tapTab(main, 2);
        assertNotNull("the guide", ok);
        ok.performClick();
        tapTab(main, 0);
        assertNull("no guide the second time", tapTab(main, 2));
        assertTrue(AppRun.fragment(main, TabGameFragment.class).isResumed());
    }
}
