package com.prinono.cloud.view.game.tab;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.playstream.R;
import com.prinono.cloud.core.LinkCoreManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CloudServer;

/** The games tab of the mainland edition (the only edition that has it): its guide for a first-time user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition")
public class MainlandGamesTabTest {
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void mainlandEdition() throws Exception {
        AppRun.mainland();
    }

    @After
    public void closeAndSignOut() {
        opened.forEach(main -> main.pause().stop().destroy());
        AppRun.signOut();
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    /** Opens the main screen on its games tab, as a tap on the tab shows it; returns the guide's button, if the tab shows its guide. */
    private View gamesTab() throws InterruptedException {
        Intent games = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, games).setup();
        opened.add(main);
        TabGameFragment tab = AppRun.fragment(main.get(), TabGameFragment.class);
        AppRun.waitFor("the games tab shown", tab::isResumed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View ok = main.get().getWindow().getDecorView().findViewById(R.id.confirm_btn);
        return ok != null && ok.isShown() ? ok : null;
    }

    @Test
    public void aFirstTimeUserIsGuidedOnce() throws Exception {
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        AppRun.waitFor("an online device", () -> LinkCoreManager.getInstance().getDeviceController().getOnlineDevices().stream().anyMatch(d -> d.online));
        View ok = gamesTab();
        assertNotNull("the guide", ok);
        ok.performClick();
        assertNull("no guide the second time", gamesTab());
    }
}
