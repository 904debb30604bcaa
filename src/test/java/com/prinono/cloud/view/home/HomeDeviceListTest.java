package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDeviceListTest extends ScreenTest {
    @Test
    public void homeShowsThePcsPhonesAndSwitchesToTheSharedOnes() throws Exception {
        String uid = core.getAccountManager().getUserInfo().userId;
        String own = server.store().ownedDevices(uid).get(0).players.get(0).name;
        standin.Store.Share share = server.store().sharesTo(uid).get(0);
        String shared = share.name != null ? share.name : server.store().player(server.store().devices.get(share.channelId), share.msid).name;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the PC's first phone", () -> !texts(home, own).isEmpty());
        click(home.findViewById(R.id.header_drop_list));
        clickText(home, "Friends cloud phone");
        waitFor("the shared phone", () -> !texts(home, shared).isEmpty());
        assertTrue(texts(home, own).isEmpty());
        assertEquals("Friends cloud phone", core.getDeviceController().getCurrentDevice().name);
    }
}
