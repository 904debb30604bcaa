package com.ld.projectcore.analysispush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ld.projectcore.AppState;
import com.ld.projectcore.BuildInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.KeyValueStore;
import app.util.AppContext;

/**
 * The mainland edition (connect.edition=mainland): its backend is loaded by name and keeps the push consent.
 * The edition is fixed when the classes load, hence the sandbox of its own (as the app's mainland start test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mainland.edition")
public class MainlandAnalysisPushTest {

    @BeforeClass
    public static void mainlandEdition() {
        System.setProperty("connect.edition", "mainland");
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    @Test
    public void theMainlandBackendKeepsThePushConsentAcrossStarts() {
        AppContext.context = RuntimeEnvironment.getApplication();
        KeyValueStore.init();
        assertFalse(BuildInfo.PRIVACY_DEFAULT);
        assertFalse(AppState.isPrivacyAccepted());
        AnalysisPushManager manager = AnalysisPushManager.getInstance();
        manager.setPushEnabled(false);
        assertFalse(manager.isPushEnabled());
        manager.setPushEnabled(true);
        KeyValueStore.init(); // the next start reads the store again
        assertTrue(manager.isPushEnabled());
        manager.onEvent("login", null);
        manager.flush();
    }
}
