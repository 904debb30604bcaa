/*
 * Sets AppContext and a hand-filled AppConfig before each test, then calls SupportUtils on a
 * Robolectric activity and reads either the next started intent or the clipboard.
 * checkActivities(true) makes startActivity throw when no activity handles the intent, which is
 * how the tests reach the path where the app is absent. The last test signs in so that the
 * server's settings replace the hand-filled config.
 */
package com.prinono.cloud.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppContext;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class SupportUtilsTest {
    private Activity activity;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        AppContext.context = RuntimeEnvironment.getApplication();
        // A fresh config for each test keeps values set by an earlier test, such as those a
        // sign-in replaced, from carrying over.
        AppConfig.configInfo = new AppConfig.AppConfigInfo();
        AppConfig.configInfo.qqUriPrefix = "mqqopensdkapi://bizAgent/qm/qr?url=";
        AppConfig.configInfo.qqGroupKey = "group-key";
        AppConfig.configInfo.qq = "10001";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void qqGroupOpensInTheQqApp() {
        SupportUtils.copyQqNumber(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The data URI is the prefix followed directly by the group key: "...qr?url=" +
        // "group-key".
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=group-key", started.getDataString());
        // When the intent is started, nothing is copied.
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void withoutQqTheGroupNumberIsCopied() {
        // With this set, startActivity throws ActivityNotFoundException for the unhandled intent,
        // and copyQqNumber falls back to copying "10001".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SupportUtils.copyQqNumber(activity);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @Config(application = ConnectApplication.class)
    public void withoutQqTheGuideCopiesTheNumberThatTheServerNames() throws Exception {
        CloudServer.start();
        // The reference is compared by identity, so any replacement object counts as the server's
        // settings having arrived, even if its values are equal.
        AppConfig.AppConfigInfo before = AppConfig.configInfo;
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        try {
            AppRun.waitFor("the server's settings", () -> AppConfig.configInfo != before);
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            SupportUtils.openGuide(activity);
            String copied = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            // The number comes from the server, so only its form, digits only, is checked.
            assertTrue(copied, copied.matches("\\d+"));
        } finally {
            // Signing out in finally keeps the next test from starting signed in, even after a
            // failed assertion.
            AppRun.signOut();
        }
    }
}
