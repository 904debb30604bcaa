package com.bralavan.connect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralavan.connect.ConnectApplication;
import com.ld.mian.databinding.ActMainBinding;
import com.ld.mian.databinding.ActSplashBinding;
import com.ld.mine.activity.LoginActivity;
import com.ld.mine.activity.PhoneLoginActivity;
import com.ld.mine.databinding.ActLoginBinding;
import com.ld.mine.databinding.ActivityPhoneLoginBinding;
import com.prinono.cloud.core.LinkCoreManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
    public static void mainlandEditionAndServer() throws Exception {
        System.setProperty("connect.edition", "mainland");
        CloudServer.start();
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Opens the screen that the program started last, as the system would. */
    static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    @Test
    public void agreementGuideAndSignInReachTheMainTabs() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View agree = splash.getWindow().getDecorView().findViewById(com.ld.playstream.R.id.tv_confirm);
        assertNotNull("the agreement dialog", agree);
        agree.performClick();

        ActSplashBinding guide = (ActSplashBinding) splash.getBinding();
        guide.banner.getViewPager().setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.button.getVisibility());
        guide.button.performClick();

        // the carrier refuses one-key sign-in: the SMS-code screen, then the password screen
        PhoneLoginActivity sms = follow(PhoneLoginActivity.class);
        ((ActivityPhoneLoginBinding) sms.getBinding()).accountLogin.performClick();
        LoginActivity login = follow(LoginActivity.class);
        ActLoginBinding form = (ActLoginBinding) login.getBinding();
        form.editAccount.setText(CloudServer.DEMO_USER);
        form.editPwd.setText(CloudServer.DEMO_PASSWORD);
        form.checkContainer.agreementContainer.performClick();
        form.login.performClick();

        MainActivity main = follow(MainActivity.class);
        assertTrue(LinkCoreManager.getInstance().getAccountManager().isLogin());
        ActMainBinding tabs = (ActMainBinding) main.getBinding();
        assertEquals(4, tabs.viewPager.getAdapter().getItemCount());
    }
}
