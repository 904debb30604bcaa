/*
 * Drives DeviceController, PlayerOperations and the input senders the way the device screens do,
 * against a local CloudServer whose Store records and SimDevice agents the tests both read and
 * alter. Each test gets a fresh sign-in in setUp and a sign-out in tearDown, while the server is
 * started once per class. A test starts a request, then polls with waitFor until its callback
 * fills an AtomicReference or the client model changes, and finally compares the client model with
 * the Store. Tests that change a SimDevice flag, a name, a selection or a lock put it back, mostly
 * in finally blocks, so later tests find the devices as before.
 */
package com.prinono.cloud.core.device;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.SignedIn;
import com.prinono.cloud.core.control.keyboard.ImeMessageSender;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.util.AesCipher;
import standin.CloudServer;
import standin.SimDevice;
import standin.Store;

/** What the home and device screens do with a device through DeviceController, against the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class DeviceControllerTest {
    /**
     * Starts the server once for the class; every test signs in separately in setUp.
     */
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }

    private DeviceController controller;
    private Store store;

    /**
     * Signs in before each test and keeps the server's Store, so assertions can compare the
     * client's view with what the server recorded.
     */
    @Before
    public void setUp() throws Exception {
        LinkCoreManager core = SignedIn.start();
        controller = core.getDeviceController();
        store = CloudServer.start().store();
    }

    /**
     * Signs out after each test, so the next test's SignedIn.start begins from a new sign-in.
     */
    @After
    public void tearDown() throws Exception {
        SignedIn.stop();
    }

    /**
     * Finds the server's record for a client-side device by parsing its deviceId as a long key; a
     * non-numeric id throws NumberFormatException.
     */
    private Store.Device server(Device d) {
        return store.devices.get(Long.parseLong(d.deviceId));
    }

    @Test
    public void listsOwnAndSharedDevicesWithTheirPlayersAndFollowsTheirPresence() throws Exception {
        // own(1) is the computer with two players and own(2) the phone with one; the shared device
        // holds the players lent to this account, which report isShared.
        Device pc = SignedIn.own(1);
        assertTrue(pc.online);
        assertEquals(2, pc.players.size());
        assertEquals(1, SignedIn.own(2).players.size());
        CloudDevice lent = controller.getShareDevice().players.values().iterator().next();
        assertTrue(lent.isShared());

        SimDevice sim = CloudServer.start().gateway().device(Long.parseLong(pc.deviceId));
        // Takes the simulated computer offline and then asks for its status, so the client learns
        // it through the normal status query rather than a push.
        sim.online = false;
        try {
            controller.queryDeviceStatus(pc.deviceId);
            waitFor("the device to go offline", () -> !pc.online);
            // An offline device must also mark each of its players offline.
            assertTrue(pc.players.values().stream().allMatch(CloudDevice::isOffline));
        } finally {
            // Brings the agent back online even if an assertion failed, since later tests use this
            // computer.
            sim.online = true;
        }
    }

    @Test
    public void theSelectedDeviceIsSelectedAgainAtTheNextSignIn() throws Exception {
        Device shared = controller.getShareDevice();
        // updateDevice marks the shared device as the current selection.
        controller.updateDevice(shared); // as the home page's device list does
        try {
            SignedIn.stop();
            DeviceController next = SignedIn.start().getDeviceController();
            // The new controller restores its selection after start returns, hence the wait
            // instead of an immediate read.
            waitFor("the selection", () -> next.getCurrentDevice() != null);
            assertEquals(shared.deviceId, next.getCurrentDevice().deviceId);
        } finally {
            // Goes through LinkCoreManager.getInstance() because the controller field belongs to
            // the core that was signed out; restores own(1) as the selection for later tests.
            LinkCoreManager.getInstance().getDeviceController().updateDevice(SignedIn.own(1));
        }
    }

    @Test
    public void renamesAComputerOnTheServer() throws Exception {
        Device pc = SignedIn.own(1);
        String name = pc.name;
        AtomicReference<Integer> result = new AtomicReference<>();
        controller.renameDevice(pc, "Renamed PC", (d, r) -> result.set(r));
        waitFor("the rename", () -> result.get() != null);
        // A result of 0 is success; both the server record and the client's Device carry the new
        // name afterwards.
        assertEquals(0, (int) result.get());
        assertEquals("Renamed PC", server(pc).name);
        assertEquals("Renamed PC", pc.name);
        result.set(null);
        // Renames back and waits for the reply, so the request does not overlap tearDown's
        // sign-out and later tests see the original name.
        controller.renameDevice(pc, name, (d, r) -> result.set(r));
        waitFor("the rename back", () -> result.get() != null);
    }

    @Test
    public void launchesQuitsAndModifiesAPlayer() throws Exception {
        Device phone = SignedIn.own(2);
        CloudDevice player = phone.players.values().iterator().next();
        Store.Player onServer = server(phone).players.get(0);
        AtomicReference<Integer> result = new AtomicReference<>();

        // Quits first and then launches, so running is checked in both directions whatever state
        // the player started in.
        PlayerOperations.quitPlayer(player, (p, r) -> result.set(r));
        waitFor("quit", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        assertFalse(onServer.running);

        result.set(null);
        PlayerOperations.launchPlayer(player, (p, r) -> result.set(r));
        waitFor("launch", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        assertTrue(onServer.running);

        AtomicReference<HardwareInfo> info = new AtomicReference<>();
        PlayerOperations.getPlayerSetting(player, (p, hw, r) -> info.set(hw));
        waitFor("the settings", () -> info.get() != null);
        // The player starts at width 720; after the change the server stores the width as the
        // string "1080", while the client's player.hardwareInfo also takes the new height.
        assertEquals(720, info.get().width);
        info.get().width = 1080;
        info.get().height = 1920;
        result.set(null);
        PlayerOperations.modifyPlayerSetting(player, info.get(), (p, r) -> result.set(r));
        waitFor("modify", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        assertEquals("1080", onServer.settings.get("width"));
        assertEquals(1920, player.hardwareInfo.height);
    }

    @Test
    public void unlocksAComputerWithItsPasswordAndRebootsIt() throws Exception {
        Device pc = SignedIn.own(1);
        SimDevice sim = CloudServer.start().gateway().device(Long.parseLong(pc.deviceId));
        // The agent keeps the lock password encrypted with AesCipher and compares the typed one
        // against it; a wrong password is refused first, then the right one unlocks and clears
        // sim.locked.
        sim.lockPassword = new AesCipher().encrypt("secret");
        sim.locked = true;
        AtomicReference<Boolean> unlocked = new AtomicReference<>();
        controller.verifyUnlock(pc.deviceId, true, "wrong", false, pc.user.uid, (ok, code) -> unlocked.set(ok));
        waitFor("the refusal", () -> unlocked.get() != null);
        assertFalse(unlocked.get());
        unlocked.set(null);
        controller.verifyUnlock(pc.deviceId, true, "secret", false, pc.user.uid, (ok, code) -> unlocked.set(ok));
        waitFor("the unlock", () -> unlocked.get() != null);
        assertTrue(unlocked.get());
        assertFalse(sim.locked);
        // Clears the password so later tests find the computer unlocked.
        sim.lockPassword = null;

        AtomicReference<Integer> result = new AtomicReference<>();
        controller.rebootDevice(pc, (d, r) -> result.set(r));
        waitFor("the reboot", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        // A reboot takes the computer offline on the client and stops every one of its players on
        // the server.
        assertFalse(pc.online);
        synchronized (store) {
            assertTrue(server(pc).players.stream().noneMatch(p -> p.running));
            // Sets the players back to running under the same lock, so later tests find a working
            // computer.
            server(pc).players.forEach(p -> p.running = true); // the PC comes back up with its players
        }
    }

    /**
     * Runs a call that answers through an IntPairCallback, waits for the reply, requires its
     * second value to be 0 and returns both values; the group test uses the first as the new group
     * id.
     */
    private int[] await(java.util.function.Consumer<IntPairCallback> call) throws InterruptedException {
        AtomicReference<int[]> result = new AtomicReference<>();
        call.accept((first, second) -> result.set(new int[]{first, second}));
        waitFor("the reply", () -> result.get() != null);
        assertEquals(0, result.get()[1]);
        return result.get();
    }

    @Test
    public void aGroupIsCreatedFilledRenamedEmptiedAndDeleted() throws Exception {
        int groupId = await(cb -> controller.addGroup("Work", cb))[0];
        Store.Group group = store.groups.get(groupId);
        assertEquals("Work", group.name);
        java.util.List<CloudDevice> players = new java.util.ArrayList<>(SignedIn.own(1).players.values());
        // Adds both of the computer's players, so the group holds 2 members; removing one leaves
        // 1.
        await(cb -> controller.updateGroupPlayers(groupId, players, cb));
        assertEquals(2, group.members.size());
        await(cb -> controller.renameGroup(groupId, "Office", cb));
        assertEquals("Office", group.name);
        await(cb -> controller.removeFromGroup(groupId, players.get(0), cb));
        assertEquals(1, group.members.size());
        await(cb -> controller.deleteGroup(groupId, cb));
        assertFalse(store.groups.containsKey(groupId));
    }

    @Test
    public void aPlayerIsSharedToAFriendAndTakenBack() throws Exception {
        Device phone = SignedIn.own(2);
        CloudDevice player = phone.players.values().iterator().next();
        // The friend's account is found by phone number, and a share on the server is matched by
        // the friend's uid plus the phone's channelId.
        String friend = store.findAccount(CloudServer.FRIEND_PHONE).uid;
        AtomicReference<Integer> result = new AtomicReference<>();
        controller.shareToUser(CloudServer.FRIEND_PHONE, true, true, player, (p, code, msg) -> result.set(code));
        waitFor("the share", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        // Reads the share list under the store's monitor, so a writer that synchronizes on the
        // store cannot change it mid-check.
        synchronized (store) {
            assertTrue(store.shares.stream().anyMatch(s -> s.toUid.equals(friend) && s.channelId == server(phone).channelId));
        }
        // After sharing, the friend appears among the player's pendingShareUsers, and that User
        // object is what removeUserShare takes back.
        User shared = player.pendingShareUsers.stream().filter(u -> friend.equals(u.uid)).findFirst().get();
        result.set(null);
        controller.removeUserShare(player, shared, false, (p, code, msg) -> result.set(code));
        waitFor("the recycle", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        synchronized (store) {
            assertTrue(store.shares.stream().noneMatch(s -> s.toUid.equals(friend) && s.channelId == server(phone).channelId));
        }
    }

    @Test
    public void gamesOnTheComputerAreAddedStartedStoppedAndDeleted() throws Exception {
        Device pc = SignedIn.own(1);
        AtomicReference<Boolean> added = new AtomicReference<>();
        controller.queryAddGame(pc.deviceId, "Chess", added::set);
        waitFor("the new game", () -> added.get() != null);
        assertTrue(added.get());
        // Adding a game does not refresh the client list, so the list is queried again and polled
        // until the new game appears.
        controller.queryDeviceGamePlayer(pc.deviceId);
        waitFor("the game list", () -> pc.games.values().stream().anyMatch(g -> "Chess".equals(g.name)));
        AppInfo chess = pc.games.values().stream().filter(g -> "Chess".equals(g.name)).findFirst().get();

        AtomicReference<Boolean> started = new AtomicReference<>();
        controller.queryStartGame(pc.deviceId, chess.deviceCode, started::set);
        waitFor("the start", () -> started.get() != null);
        assertTrue(started.get());
        // A successful start reply comes before the game counts as running, so the test waits
        // again for isRunning.
        waitFor("the game's window", chess::isRunning);
        controller.queryStopGame(pc.deviceId, chess.deviceCode);
        waitFor("the stop", () -> !chess.isRunning());
        controller.queryDeleteGame(pc.deviceId, chess.deviceCode);
        waitFor("the game to go", () -> pc.games.values().stream().noneMatch(g -> "Chess".equals(g.name)));
    }

    @Test
    public void playersAreAddedCopiedTurnedUpAndRemoved() throws Exception {
        Device phone = SignedIn.own(2);
        Store.Device onServer = server(phone);
        int before = onServer.players.size();
        AtomicReference<Integer> result = new AtomicReference<>();
        // A new player is appended at index before on the server; its msid joined with the device
        // id gives the key the client uses in phone.players.
        PlayerOperations.addPlayer(phone, 0, (d, r) -> result.set(r));
        waitFor("the new player", () -> result.get() != null);
        assertEquals(0, (int) result.get());
        assertEquals(before + 1, onServer.players.size());
        int addedIndex = onServer.players.get(before).msid;
        waitFor("the new player in the list", () -> phone.getPlayer(CloudDevice.joinKeyWithId(phone.deviceId, addedIndex)) != null);
        CloudDevice added = phone.getPlayer(CloudDevice.joinKeyWithId(phone.deviceId, addedIndex));

        result.set(null);
        PlayerOperations.copyPlayer(phone, added, (d, r) -> result.set(r));
        waitFor("the copy", () -> result.get() != null);
        assertEquals(before + 2, onServer.players.size());
        CloudDevice copy = phone.getPlayer(CloudDevice.joinKeyWithId(phone.deviceId, onServer.players.get(before + 1).msid));

        result.set(null);
        // One volume step on the added player leaves its server setting at "9".
        PlayerOperations.setPlayerVolumeUp(added, (p, r) -> result.set(r));
        waitFor("the volume", () -> result.get() != null);
        assertEquals("9", onServer.players.get(before).settings.get("volume"));

        // Removes the copy before the original; both the server and client lists then return to
        // the starting count.
        for (CloudDevice player : new CloudDevice[]{copy, added}) {
            result.set(null);
            PlayerOperations.removePlayer(phone, player, (d, r) -> result.set(r));
            waitFor("the removal", () -> result.get() != null);
            assertEquals(0, (int) result.get());
        }
        assertEquals(before, onServer.players.size());
        assertEquals(before, phone.players.size());
    }

    @Test
    public void textTypedForAPlayerReachesItsFieldAndClipboard() throws Exception {
        Device phone = SignedIn.own(2);
        CloudDevice player = phone.players.values().iterator().next();
        Store.Player onServer = server(phone).players.get(0);
        // Clears any earlier text, so the assertion sees only what this test typed.
        onServer.settings.remove("text");
        ImeMessageSender.sendCommitText(phone.deviceId, player.deviceCode, "hello");
        ImeMessageSender.sendCommitText(phone.deviceId, player.deviceCode, " worlds");
        // Key code 67 deletes the last character, which turns "hello worlds" into "hello world".
        ImeMessageSender.sendRawKey(phone.deviceId, player.deviceCode, 67);
        ImeMessageSender.sendClipboard(phone.deviceId, player.deviceCode, "copied");
        waitFor("the clipboard", () -> "copied".equals(onServer.settings.get("clipboard")));
        assertEquals("hello world", onServer.settings.get("text"));
    }

    @Test
    public void textTypedOnceReachesEveryPlayerOfTheSynchronisedInput() throws Exception {
        Device pc = SignedIn.own(1);
        java.util.List<CloudDevice> players = new java.util.ArrayList<>(pc.players.values());
        // Clears each player's text first, so the wait below cannot pass on text left from an
        // earlier run.
        for (CloudDevice p : players) store.player(server(pc), p.deviceCode).settings.remove("text");
        media.control.MediaController media = LinkCoreManager.getInstance().getMediaController();
        AtomicReference<String> state = new AtomicReference<>();
        media.startKeyboardControl(pc.deviceId, players, new com.prinono.cloud.core.control.keyboard.MediaController.ControllerListener() {
            // onStart records only when nothing is recorded yet, while onError always overwrites,
            // so a start followed by an error still shows the error.
            public void onStart() { state.compareAndSet(null, "started"); }
            public void onStop() { }
            public void onError(int errorCode, String errorMessage) { state.set("error " + errorCode); }
        });
        waitFor("the players to join", () -> state.get() != null);
        assertEquals("started", state.get());
        // Types once through the shared input listener; synchronised input has to repeat the text
        // to every player that joined.
        media.getInputController().getInputListener().onCommitText("to all");
        waitFor("the text on every player", () -> players.stream().allMatch(p -> "to all".equals(store.player(server(pc), p.deviceCode).settings.get("text"))));
        // Ends the synchronised session so it does not stay open into tearDown.
        media.stopSync();
    }

    // --- PC agent upgrade and key driver repair ---

    /** What the device screens hear: each call of a listener method, with the device's link marks at that time. */
    private final java.util.List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Builds a DeviceEventListener with a dynamic proxy, so only the two events the tests care
     * about need handling and every other event returns null.
     */
    private final DeviceEventListener listener = (DeviceEventListener) java.lang.reflect.Proxy.newProxyInstance(
            DeviceEventListener.class.getClassLoader(), new Class<?>[]{DeviceEventListener.class}, (proxy, method, args) -> {
                // A proxy sends equals, hashCode and toString to this handler too; answering them
                // by identity, 0 and a fixed name lets the controller find and remove the
                // listener, where returning null for hashCode would fail on unboxing.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                }
                // Records the computer's bigStreamIndex at each progress event, which is how the
                // upgrade progress reaches the screens.
                if (method.getName().equals("onVersionNewer")) heard.add("progress " + ((Device) args[0]).link.bigStreamIndex);
                // Records the second argument of a key failure, such as KeyDriver.
                if (method.getName().equals("onKeyFailed")) heard.add("key failed " + args[1]);
                return null;
            });

    @Test
    public void anOldAgentOnAComputerIsUpgradedWithItsProgress() throws Exception {
        Device pc = SignedIn.own(1);
        SimDevice sim = CloudServer.start().gateway().device(Long.parseLong(pc.deviceId));
        sim.agentVersion = 900000; // 0.90: a major older than the app's 1.2.18
        controller.queryDeviceStatus(pc.deviceId);
        // The test waits for the status LinkInfoTest asserts when a device is below the server's
        // minimum, before any upgrade is asked.
        waitFor("the version check", () -> pc.link.remoteUpdateStatus == 2);
        // Adds the listener only after the version check, so heard holds nothing but upgrade
        // progress.
        controller.addDeviceListener(listener);
        try {
            AtomicReference<Integer> result = new AtomicReference<>();
            controller.upgradeDevice(pc, (d, r) -> result.set(r));
            waitFor("the upgrade to start", () -> result.get() != null);
            assertEquals(0, (int) result.get());
            waitFor("the agent to come back", () -> pc.link.remoteUpdateStatus == 0);
            // Compares only the first three progress marks; later ones may follow before the agent
            // comes back.
            assertEquals(java.util.List.of("progress 51", "progress 81", "progress 91"), heard.subList(0, 3));
            // Once reconnected, the client reads the agent's new version, with major 1.
            assertEquals(pc.link.protoVersionRemote.code, sim.agentVersion);
            assertEquals(1, pc.link.protoVersionRemote.major);
        } finally {
            controller.removeDeviceListener(listener);
            // Resets the agent version even if the upgrade failed.
            sim.agentVersion = 0;
        }
    }

    @Test
    public void anUpgradeWithNoNewerAgentFailsWithItsCodeAndOnlyOwnDevicesAreUpgraded() throws Exception {
        Device pc = SignedIn.own(1);
        AtomicReference<Integer> result = new AtomicReference<>();
        controller.upgradeDevice(pc, (d, r) -> result.set(r));
        waitFor("the failure", () -> pc.link.remoteUpdateStatus == 4);
        assertEquals(0, (int) result.get()); // the agent took the request
        // The failure arrives through remoteUpdateStatus, even though the request itself was
        // accepted with 0.
        assertEquals(3, pc.link.retryCount); // eStatusFailed, shown with the failure

        result.set(null);
        controller.upgradeDevice(controller.getShareDevice(), (d, r) -> result.set(r)); // the devices shared with the account
        // No wait is needed here: for a shared device the callback runs with 1 before
        // upgradeDevice returns.
        assertEquals(1, (int) result.get());
    }

    @Test
    public void aKeyDriverThatFailsForAGameIsRepaired() throws Exception {
        Device pc = SignedIn.own(1);
        SimDevice sim = CloudServer.start().gateway().device(Long.parseLong(pc.deviceId));
        controller.queryDeviceGamePlayer(pc.deviceId);
        waitFor("the games", () -> !pc.games.isEmpty());
        AppInfo game = pc.games.values().iterator().next();
        sim.keyDriverBroken = true;
        controller.addDeviceListener(listener);
        try {
            // The start reply is ignored; the test waits for the key failure event instead.
            controller.queryStartGame(pc.deviceId, game.deviceCode, ok -> { });
            waitFor("the key failure", () -> heard.contains("key failed KeyDriver"));
            controller.fixGameKey(pc.deviceId); // the "repair" of the key failure dialog
            waitFor("the repair", () -> !sim.keyDriverBroken);
            // Empties heard after the repair, so the check below looks only at the restart.
            heard.clear();
            controller.queryStopGame(pc.deviceId, game.deviceCode);
            waitFor("the stop", () -> !game.isRunning());
            AtomicReference<Boolean> started = new AtomicReference<>();
            controller.queryStartGame(pc.deviceId, game.deviceCode, started::set);
            waitFor("the start", () -> started.get() != null && game.isRunning());
            assertTrue(heard.stream().noneMatch(h -> h.startsWith("key failed")));
        } finally {
            controller.removeDeviceListener(listener);
            sim.keyDriverBroken = false;
            // Clears the broken flag and stops the game, so later tests find neither a broken
            // driver nor a running game.
            controller.queryStopGame(pc.deviceId, game.deviceCode);
        }
    }
}
