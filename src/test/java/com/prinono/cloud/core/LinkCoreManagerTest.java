/*
 * Checks one whole session cycle. SignedIn.start signs the demo account in and waits for the
 * channel and the devices, and logging out must close the channel and empty the device list. The
 * server is started once per class, before the application builds its clients.
 */
package com.prinono.cloud.core;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class LinkCoreManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }


    @Test
    public void signInStartsTheSessionAndSignOutEndsIt() throws Exception {
        // sign-in; the channel connects to the stand-in gateway and the devices arrive
        LinkCoreManager core = SignedIn.start();
        assertTrue(SignedIn.own(1).online);

        // logout returns before the channel closes, so waitFor idles the main looper until it
        // does; only then is the device list checked.
        core.getAccountManager().logout();
        waitFor("the channel to close", () -> !core.getChannel().isConnected());
        assertTrue(core.getDeviceController().getDevices(false).isEmpty());
    }
}
