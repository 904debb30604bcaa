package com.prinono.cloud.view.share;

import static org.junit.Assert.*;

import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.DateUtils;

/** The share red dot on a tile: a newer entry of the phone's share log than the user last saw, not the user's own. */
@RunWith(RobolectricTestRunner.class)
public class ShareTipsTest extends ScreenTest {
    private static CloudDevice phone(String id, String owner) {
        CloudDevice device = new CloudDevice();
        device.deviceId = id;
        device.deviceCode = 1;
        device.ownerUser.uid = owner;
        return device;
    }

    @Test
    public void onlyNewerEntriesOfOthersLightTheDot() {
        String me = core.getAccountManager().getUserInfo().userId;
        long logged = DateUtils.parseDate("2021-08-10 18:00:29").getTime(); // the share log's time format

        CloudDevice lent = phone("900001", "friend-uid");
        assertTrue("nothing seen yet", ShareUtils.needShowTips(lent, "friend-uid", logged));
        ShareUtils.saveLastTime(lent, logged);
        assertFalse(ShareUtils.needShowTips(lent, "friend-uid", logged));
        assertTrue(ShareUtils.needShowTips(lent, "friend-uid", logged + 1000));

        CloudDevice mine = phone("900002", me);
        assertFalse("the owner's own use", ShareUtils.needShowTips(mine, me, logged));
        assertTrue("a friend used the owner's shared phone", ShareUtils.needShowTips(mine, "friend-uid", logged));
    }
}
