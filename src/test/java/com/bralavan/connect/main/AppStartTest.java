/*
 * Drives the mainland edition's first start from end to end with Robolectric, and checks that
 * declining the agreement ends it. The class hook switches to the mainland edition once, before
 * any test runs. A sign-out follows each test, so the next one starts signed out, and the
 * edition's system property is removed after the class. The first test goes through the splash's
 * agreement dialog, the guide's last page, and the SMS and password sign-in screens, and arrives
 * at the main screen; the second declines at the dialog.
 */
package com.bralavan.connect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.ld.mian.databinding.ActMainBinding;
import com.ld.mian.databinding.ActSplashBinding;
import com.ld.mine.activity.LoginActivity;
import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.mine.databinding.ActLoginBinding;
import com.ld.mine.databinding.ActivityPhoneLoginBinding;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.prinono.cloud.core.LinkCoreManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.CloudServer;

/**
 * The program's start in the mainland edition: agreement, guide, the login screens, sign-in, the main tabs.
 * The edition is fixed when the app's classes load, so this class asks for a sandbox of its own (the extra
 * instrumented package only tells the sandboxes apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition")
public class AppStartTest {

    @BeforeClass
    public static void mainlandEdition() throws Exception {
        AppRun.mainland();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @AfterClass
    public static void globalEditionAgain() {
        // Removes the connect.edition system property. System properties last for the whole JVM,
        // so without this, classes run later in the same process would still see it.
        System.clearProperty("connect.edition");
    }

    @Test
    public void agreementGuideAndSignInReachTheMainTabs() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Runs 600 ms of the main looper's queued work, so the agreement dialog is up before its
        // buttons are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View agree = splash.getWindow().getDecorView().findViewById(com.ld.playstream.R.id.tv_confirm);
        assertNotNull("the agreement dialog", agree);
        agree.performClick();

        ActSplashBinding guide = (ActSplashBinding) splash.getBinding();
        // Moves the guide to its third page (index 2); the start button must be visible there
        // before it is tapped.
        guide.banner.getViewPager().setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.button.getVisibility());
        guide.button.performClick();

        // the carrier refuses one-key sign-in: the SMS-code screen, then the password screen
        PhoneLoginActivity sms = AppRun.follow(PhoneLoginActivity.class);
        ((ActivityPhoneLoginBinding) sms.getBinding()).accountLogin.performClick();
        LoginActivity login = AppRun.follow(LoginActivity.class);
        ActLoginBinding form = (ActLoginBinding) login.getBinding();
        form.editAccount.setText(CloudServer.DEMO_USER);
        form.editPwd.setText(CloudServer.DEMO_PASSWORD);
        // The agreement box in the form is ticked before sign-in is tapped.
        form.checkContainer.agreementContainer.performClick();
        form.login.performClick();

        MainActivity main = AppRun.follow(MainActivity.class);
        assertTrue(LinkCoreManager.getInstance().getAccountManager().isLogin());
        ActMainBinding tabs = (ActMainBinding) main.getBinding();
        // The mainland main screen has four pages here; the global main screen in MainActivityTest
        // is expected to have three.
        assertEquals(4, tabs.viewPager.getAdapter().getItemCount());
    }

    @Test
    public void decliningTheAgreementClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        splash.getWindow().getDecorView().findViewById(com.ld.playstream.R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // With the agreement declined, push stays off; MainlandMainScreenTest checks that
        // accepting it turns push on.
        assertFalse(AnalysisPushManager.getInstance().isPushEnabled());
    }
}
