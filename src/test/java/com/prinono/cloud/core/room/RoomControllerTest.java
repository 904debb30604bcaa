/*
 * Gets the room named "Team" through CloudApiClient, binds one of the signed-in user's PC players
 * to it, and adds the friend account directly in the server store. It then lets DeviceController
 * and RoomController fetch the room and checks the snapshot. The room is taken through enter,
 * publish, pull and exit, with the online, publish and pull state checked after each step. Finally
 * the room is deleted, and the test waits until a fresh fetch no longer lists it.
 */
package com.prinono.cloud.core.room;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.SignedIn;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.room.entry.RoomItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import cloud.ellazo.CloudApiClient;
import standin.CloudServer;
import standin.Store;

/** A room as the room screens use it: created with a device, joined by a friend, entered with voice and left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class RoomControllerTest {
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }

    private DeviceController controller;
    private Store store;

    @Before
    public void setUp() throws Exception {
        LinkCoreManager core = SignedIn.start();
        controller = core.getDeviceController();
        // The store is kept so the test can change server data directly, as another user's phone
        // would.
        store = CloudServer.start().store();
    }

    @After
    public void tearDown() throws Exception {
        SignedIn.stop();
    }

    @Test
    public void aRoomListsItsMembersAndDeviceAndIsEnteredWithVoiceAndLeft() throws Exception {
        Device pc = SignedIn.own(1);
        // The PC's first player becomes the room's only device, which the later getSortedPlayers
        // size of 1 confirms.
        CloudDevice player = pc.players.values().iterator().next();
        // blockingFirst blocks until the first reply arrives; its data carries the wjroomid used
        // as the room's key from here on.
        RoomItemBean created = CloudApiClient.getInstance().getRoomByName("Team").blockingFirst().data;
        assertTrue(CloudApiClient.getInstance().setRoomDevices(created.wjroomid, true, Collections.singletonList(player))
                .blockingFirst().isSuccess());
        // the friend joins with the room's code on another phone
        synchronized (store) {
            // The change is made in the store under its lock and reaches the app only through a
            // later fetch, so the member count of two is waited for rather than asserted at once.
            store.rooms.get(created.wjroomid).users.add(store.findAccount("friend").uid);
        }

        RoomController rooms = controller.getRoomController();
        // The fetch completes in the background, so waitFor polls getRoom until the snapshot
        // exists.
        controller.fetchRoomDevices();
        waitFor("the room", () -> rooms.getRoom(created.wjroomid) != null);
        RoomSnapshot room = rooms.getRoom(created.wjroomid);
        controller.fetchRoom(room.roomId, true);
        // Two members are the signed-in owner and the friend; ready must also be set before the
        // snapshot's lists are read.
        waitFor("its members", () -> room.ready && room.getUserList().size() == 2);
        assertTrue(room.isSelf());
        assertEquals("Team", room.roomName);
        assertEquals(1, room.getSortedPlayers().size());

        rooms.setCurrentRoom(room);
        rooms.enterRoom(room);
        assertTrue(room.hasOnlineUser(room.user.uid));
        // Publishing is toggled for the signed-in user's id, the same id hasPublishStream is then
        // asked about.
        rooms.togglePublish(room, rooms.getUserId());
        assertTrue(room.hasPublishStream(rooms.getUserId()));
        // two friends speak: their streams are pulled as the engine reports them
        rooms.startPullStream(room.getRoomTag(), "friend-1");
        rooms.startPullStream(room.getRoomTag(), "friend-2");
        assertTrue(room.hasPullStream("friend-2"));
        // Exiting is expected to clear the user's online mark and both stream sets, including the
        // two pulled streams.
        rooms.exitRoom(room);
        assertFalse(room.hasOnlineUser(room.user.uid));
        assertTrue(room.publishStreams.isEmpty());
        assertTrue(room.pullStreams.isEmpty());

        // deleteRoom takes the id as a string; the next fetch must then drop the room from the
        // controller.
        assertTrue(CloudApiClient.getInstance().deleteRoom(String.valueOf(room.roomId)).blockingFirst().isSuccess());
        controller.fetchRoomDevices();
        waitFor("the room to go", () -> rooms.getRoom(created.wjroomid) == null);
    }
}
