package com.prinono.cloud.core;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertTrue;

import com.ld.projectcore.base.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LinkCoreManagerTest {

    @Test
    public void signInStartsTheSessionAndSignOutEndsIt() throws Exception {
        // sign-in; the channel connects to the stand-in gateway and the devices arrive
        LinkCoreManager core = SignedIn.start();
        assertTrue(core.getDeviceController().getDevices(false).stream().anyMatch(d -> "PC-1".equals(d.name) && d.online));

        core.getAccountManager().logout();
        waitFor("the channel to close", () -> !core.getChannel().isConnected());
        assertTrue(core.getDeviceController().getDevices(false).isEmpty());
    }
}
