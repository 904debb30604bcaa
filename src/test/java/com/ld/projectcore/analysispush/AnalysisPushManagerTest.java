/*
 * Drives the analytics and push singleton through the calls a screen makes, in the order a screen
 * makes them. The test only checks that none of the calls throws and that push still reports as
 * on.
 */
package com.ld.projectcore.analysispush;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalysisPushManagerTest {

    @Test
    public void theEditionsBackendIsLoadedByNameAndTakesTheCalls() {
        AnalysisPushManager manager = AnalysisPushManager.getInstance();
        // the global edition's backend keeps push on, whatever is asked
        manager.setPushEnabled(false);
        assertTrue(manager.isPushEnabled());
        // Start and end bracket one page, and the event is reported between them.
        manager.onPageStart("MainActivity");
        manager.onEvent("login", Collections.singletonMap("way", "password"));
        manager.onPageEnd("MainActivity");
        manager.flush();
    }
}
