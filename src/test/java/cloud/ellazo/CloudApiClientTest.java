/*
 * Signs in, then calls the CloudApiClient observables the home and group screens use, taking each
 * first emission blockingly. Each call goes to the local CloudServer started once for the class.
 * It checks the auth data, then renames the first device and reads the name back through a fresh
 * device list. Last, it creates a group, finds it in the list, deletes it and confirms it is gone.
 * The Choreographer is unpaused after the test.
 */
package cloud.ellazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;
import com.ld.sdk.account.api.result.ApiResponse;
import com.prinono.cloud.core.server.bean.GroupingRsp;
import com.prinono.cloud.core.server.bean.UserDeviceBean;
import com.prinono.cloud.core.server.entity.AuthResp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import media.control.MediaControllerTest;
import standin.CloudServer;

/** The business API as the home and group screens call it, signed in, through ApiService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class CloudApiClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    @After
    public void resumeVsync() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void renamedComputersAndNewGroupsAreOnTheServer() throws Exception {
        MediaControllerTest.signIn();
        CloudApiClient api = CloudApiClient.getInstance();

        // blockingFirst waits on the test thread for the first response the observable emits.
        ApiResponse<AuthResp> auth = api.getAuthInfo().blockingFirst();
        assertTrue(auth.isSuccess());
        assertFalse(auth.data.appsign.isEmpty());

        List<UserDeviceBean> devices = api.getUserDeviceList().blockingFirst().data;
        UserDeviceBean pc = devices.get(0);
        // A device is addressed by its rcmac, which is also how the renamed entry is found again.
        assertTrue(api.renameDevice("Office PC", pc.rcmac).blockingFirst().isSuccess());
        // Reads a fresh list rather than trusting the rename response.
        UserDeviceBean renamed = api.getUserDeviceList().blockingFirst().data.stream().filter(d -> d.rcmac.equals(pc.rcmac)).findFirst().get();
        assertEquals("Office PC", renamed.devicename);

        ApiResponse<GroupingRsp> group = api.createGroup("Farm").blockingFirst();
        assertTrue(group.isSuccess());
        List<GroupingRsp> groups = api.getGroupList().blockingFirst().data;
        assertTrue(groups.stream().anyMatch(g -> "Farm".equals(g.groupname)));
        // Deletes by the groupid that the create response returned.
        assertTrue(api.deleteGroup(group.data.groupid).blockingFirst().isSuccess());
        assertFalse(api.getGroupList().blockingFirst().data.stream().anyMatch(g -> "Farm".equals(g.groupname)));
    }
}
