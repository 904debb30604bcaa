/*
 * Checks how LinkInfo.checkVersionUpdate sets isAppNeedUpdate and remoteUpdateStatus from the
 * app's version, the device's version, the device's minimum for the app and the server's minimum
 * in AppConfig. It also checks the isValid and isRoom thresholds that follow from the remote
 * version.
 */
package com.prinono.cloud.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinono.cloud.core.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkInfoTest {
    /**
     * The app's version code 1021800 is read as 1.2.18.
     */
    private final LinkInfo.ProtoVersion app = new LinkInfo.ProtoVersion(1021800);

    @Before
    public void setUp() {
        // AppConfig.configInfo is static and the first test raises supportVersion, so each test
        // starts again from 1000000.
        AppConfig.configInfo = new AppConfig.AppConfigInfo();
        AppConfig.configInfo.supportVersion = 1000000;
    }

    @Test
    public void versionsAreComparedWithTheMinimumsFirst() {
        LinkInfo link = new LinkInfo();
        // The device's minimum of 1030000 is above the app's 1021800, so the app must update while
        // the device's status stays 0.
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(1021800), 1030000);
        assertTrue("the app is below the device's minimum", link.isAppNeedUpdate);
        assertEquals(0, link.remoteUpdateStatus);

        // With the server's minimum raised to 1020000, the remote 1011600 falls below it and gets
        // status 2.
        AppConfig.configInfo.supportVersion = 1020000;
        link = new LinkInfo();
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(1011600), 1010000);
        assertFalse(link.isAppNeedUpdate);
        assertEquals("the device is below the server's minimum", 2, link.remoteUpdateStatus);
    }

    @Test
    public void anOlderMinorAsksTheDeviceToUpdateAndANewerOneTheApp() {
        LinkInfo link = new LinkInfo();
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(1011600), 1010000);
        // Under the lower server minimum the same remote 1011600 only gets status 1, older than
        // the app but still supported.
        assertEquals(1, link.remoteUpdateStatus);
        assertFalse(link.isAppNeedUpdate);

        link = new LinkInfo();
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(1030000), 1010000);
        assertTrue(link.isAppNeedUpdate);
        assertEquals(0, link.remoteUpdateStatus);
    }

    @Test
    public void anUnknownRemoteVersionKeepsTheFlags() {
        LinkInfo link = new LinkInfo();
        link.remoteUpdateStatus = 3;
        // A remote code of 0 changes neither flag; the status set by hand stays 3 and the remote
        // version is stored as 0.
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(0), 1010000);
        assertEquals(3, link.remoteUpdateStatus);
        assertEquals(0, link.protoVersionRemote.code);
    }

    @Test
    public void aVersionIsJudgedAsAWholeNotPartByPart() {
        LinkInfo link = new LinkInfo();
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(1030000), 1010000);
        assertTrue("1.3.0 is past 1.2.13", link.isValid());
        assertFalse("1.3.0 is past 1.2.15", link.isRoom());
        // Reuses the same LinkInfo, so this call replaces the remote version from the first.
        link.checkVersionUpdate(app, new LinkInfo.ProtoVersion(1012000), 1010000);
        assertTrue("1.1.20 is below 1.2.15", link.isRoom());
    }
}
