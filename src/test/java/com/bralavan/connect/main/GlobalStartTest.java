package com.bralavan.connect.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.login.OverseaLoginActivity;
import com.oslink.connect.databinding.ActivityOverseaLoginBinding;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudServer;

/** The program's start in the global edition: no agreement or guide; the overseas sign-in, or the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class GlobalStartTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void signedOutTheSplashOpensTheOverseasSignInWhoseServicesRefuse() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        OverseaLoginActivity login = AppRun.follow(OverseaLoginActivity.class);
        assertTrue(splash.isFinishing());
        ((ActivityOverseaLoginBinding) login.getBinding()).facebookLoginButton.performClick();
        // Polls until any toast has been shown; the toast's text is not checked.
        AppRun.waitFor("Facebook's refusal", () -> AppRun.lastToast() != null);
        assertFalse(AppRun.accounts().isLogin());
        // The sign-in screen stays open after the refusal, so the user can try another way.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInTheSplashOpensTheMainScreen() throws Exception {
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNotNull(AppRun.follow(MainActivity.class));
        assertTrue(splash.isFinishing());
    }
}
