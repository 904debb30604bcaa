/*
 * Checks the mainland edition's consent dialog and notification prompt, with the same class setup
 * as AppStartTest: the edition is switched on before the tests, each test signs out, and the
 * edition property is removed at the end. The first test opens the privacy policy from the
 * agreement's text and accepts, then checks that a second start skips the dialog and shows the
 * guide. The second test turns notifications off and expects the main screen to offer their
 * settings only when it is first opened.
 */
package com.bralavan.connect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.ld.mian.databinding.ActSplashBinding;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.analysispush.AnalysisPushManager;
import com.ld.projectcore.base.LDWebViewFragment;
import com.prinono.cloud.view.dialog.DialogAgreementView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.CloudServer;

/** The mainland edition's consent and notification prompts on the way to and on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition")
public class MainlandMainScreenTest {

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
        System.clearProperty("connect.edition");
    }

    /**
     * True when any shown TextView under root has exactly this text; hidden views do not count.
     */
    private static boolean shows(View root, String text) {
        return AppRun.find(root, TextView.class).stream().anyMatch(t -> text.contentEquals(t.getText()) && t.isShown());
    }

    @Test
    public void theAgreementsPrivacyLinkOpensThePolicyAndALaterStartAsksNoMore() throws Exception {
        SplashActivity first = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DialogAgreementView agreement = AppRun.find(first.getWindow().getDecorView(), DialogAgreementView.class).get(0);
        TextView desc = agreement.findViewById(com.ld.playstream.R.id.tv_desc);
        // Collects the clickable spans in the agreement's description, in text order.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(2, links.length); // the user agreement, then the privacy policy
        links[1].onClick(desc);
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals(LDWebViewFragment.class.getName(), page.getStringExtra("fragment"));
        // The link opens the web page fragment through the fragment host's intent, with the
        // policy's address under "url" in its "arguments" bundle.
        assertEquals(AgreementUrls.getPrivacyPolicyUrl(), page.getBundleExtra("arguments").getString("url"));
        assertTrue("the agreement waits for an answer", agreement.isShow());
        agreement.findViewById(com.ld.playstream.R.id.tv_confirm).performClick();
        // Accepting the agreement turns push on.
        assertTrue(AnalysisPushManager.getInstance().isPushEnabled());

        SplashActivity later = Robolectric.setupActivity(SplashActivity.class); // the next start, its guide not yet read
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(AppRun.find(later.getWindow().getDecorView(), DialogAgreementView.class).isEmpty());
        // The guide's page dots show that this start goes straight to the guide.
        assertEquals(View.VISIBLE, ((ActSplashBinding) later.getBinding()).dotsIndicator.getVisibility());
    }

    @Test
    public void withNotificationsOffTheMainScreenOffersTheirSettingsOnce() throws Exception {
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's notification manager now reports notifications as disabled.
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String open = main.getString(com.ld.mian.R.string.goto_open);
        assertTrue(shows(main.getWindow().getDecorView(), open));
        AppRun.find(main.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> open.contentEquals(t.getText()) && t.isShown()).findFirst().get().performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Either the app's notification settings or its details page is accepted; the action is
        // used as the failure message.
        assertTrue(settings.getAction(), Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction())
                || Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second main screen, opened with notifications still off, no longer shows the offer.
        assertTrue(!shows(again.getWindow().getDecorView(), open));
    }
}
