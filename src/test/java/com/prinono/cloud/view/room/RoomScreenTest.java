/*
 * Robolectric tests drive the room screen against an in-process test server whose store the tests
 * edit directly. Most tests call enter(), which builds a room in the store under the store's lock,
 * opens the room tab, clicks that room and waits for its phone tile. The test then taps tiles,
 * menus or dialogs and polls with waitFor until the shared Store objects (room, phone, players) or
 * the views show the change. The fields room, phone and friendsPc carry enter()'s result to the
 * test body and to dropRooms, which runs after each test and undoes the store changes.
 */
package com.prinono.cloud.view.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.AppRun;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.room.RoomController;
import com.prinono.cloud.core.room.RoomSnapshot;
import com.prinono.cloud.view.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import standin.Store;

/** Inside a room: its phones, the mic, the menus, its members. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest extends ScreenTest {
    /**
     * The room this test put into the store; waits read its fields (name, lock, code, users,
     * devices), so the server must apply the app's requests to this same object for them to pass.
     */
    private Store.Room room;
    /**
     * The first device enter() adds, named "Room phone", pointing at the second player of the
     * account's first PC; tile(screen) finds its tile by that name.
     */
    private Store.RoomDevice phone;
    /**
     * Set only when enter() is asked for more than one phone; JUnit makes a fresh instance per
     * test, so null here means this test added no friend PC and dropRooms removes nothing.
     */
    private Store.Device friendsPc;

    @After
    public void dropRooms() {
        // leave the voice room as back does: the screens closed after the test are no app background here (blankj's
        // foreground count carries starts of earlier test classes), and rooms left entered fill the engine's 18
        if (rooms().getCurrentRoom() != null) rooms().exitRoom(rooms().getCurrentRoom());
        // Takes the same lock that enter() and the tests take whenever they change the store.
        synchronized (server.store()) {
            server.store().rooms.clear();
            if (friendsPc != null) server.store().devices.remove(friendsPc.channelId);
        }
    }

    /** A room of the given owner with the friend in it and one of the demo account's phones, entered from the room tab. */
    private RoomActivity enter(String owner) throws Exception {
        // One phone means enter(owner, 1): only the "Room phone" device, with no desktop and no
        // friend's PC.
        return enter(owner, 1);
    }

    /**
     * phones picks the device list: 0 gives the phone plus a desktop, 1 gives the phone alone, n >
     * 1 gives the phone plus n - 1 from a new friend PC. For example, 20 gives 1 + 19 = 20
     * devices. Any negative count acts like 1.
     */
    private RoomActivity enter(String owner, int phones) throws Exception {
        synchronized (server.store()) {
            // Needs the signed-in account to own a PC with at least two players, because
            // players.get(1) is read below.
            Store.Device pc = server.store().ownedDevices(uid()).get(0);
            room = new Store.Room();
            room.id = server.store().nextId();
            room.name = "Room " + room.id;
            room.ownerUid = owner;
            room.users.add(uid());
            // Both users end up as members. A foreign owner is inserted at index 0 ahead of the
            // user; when the user owns the room, the friend is appended after.
            if (!owner.equals(uid())) room.users.add(0, owner);
            else room.users.add(friend());
            // The friend's room nickname "Buddy" is the text the member-sheet tests click.
            room.nicknames.put(friend(), "Buddy");
            phone = new Store.RoomDevice();
            phone.id = (int) server.store().nextId();
            phone.channelId = pc.channelId;
            phone.msid = pc.players.get(1).msid;
            phone.name = "Room phone";
            room.devices.add(phone);
            // Neither 0 nor 1 adds devices past this point.
            if (phones == 0) { // 0: the phone and its PC's desktop
                Store.RoomDevice desktop = new Store.RoomDevice();
                desktop.id = (int) server.store().nextId();
                desktop.channelId = pc.channelId;
                // The desktop test expects this msid back as the preview's playerIndex.
                desktop.msid = 99999;
                desktop.name = "Room desktop";
                room.devices.add(desktop);
            }
            if (phones > 1) { // the others from a PC of the friend's, gone after the test
                // Each player of this new friend-owned PC becomes a room device without a name.
                // dropRooms deletes the PC by its channel id.
                friendsPc = server.store().addDevice(friend(), "PC-room", 1, phones - 1);
                for (Store.Player p : friendsPc.players) {
                    Store.RoomDevice more = new Store.RoomDevice();
                    more.id = (int) server.store().nextId();
                    more.channelId = friendsPc.channelId;
                    more.msid = p.msid;
                    room.devices.add(more);
                }
            }
            // Registered last and inside the lock, so no reader sees a room with only part of its
            // devices.
            server.store().rooms.put(room.id, room);
        }
        // Opening the tab loads the room list. The test waits for the room's name, clicks it, and
        // takes the activity that click started. The cast fails if that is not a RoomActivity.
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        waitFor("the room in the list", () -> !texts(tab, room.name).isEmpty());
        clickText(tab, room.name);
        RoomActivity screen = (RoomActivity) started(tab);
        // Waiting for the phone's name makes sure the device list has loaded before any test looks
        // for tiles.
        waitFor("the room's phone", () -> !texts(screen, "Room phone").isEmpty());
        return screen;
    }

    /**
     * The app's room controller, reached through the device controller. dropRooms and the tests
     * read its current room from here.
     */
    private RoomController rooms() {
        return core.getDeviceController().getRoomController();
    }

    private View tile(Activity screen) {
        return tile(screen, "Room phone");
    }

    /**
     * Climbs from the first view showing name through its parents until one contains R.id.video.
     * The name must be on screen, or get(0) throws on the empty list.
     */
    private View tile(Activity screen, String name) {
        View tile = texts(screen, name).get(0);
        while (tile.findViewById(R.id.video) == null) tile = (View) tile.getParent();
        return tile;
    }

    /**
     * Searches the activity window's view tree and returns null until a view with that id exists
     * there. The invite-code test polls on exactly that null.
     */
    private View dialogView(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void theRoomsPhoneShowsItsLiveVideo() throws Exception {
        RoomActivity screen = enter(uid());
        // The room's owner gets no "Right" text on the toolbar.
        assertTrue("no \"Right\" on the toolbar", texts(screen, "Right").isEmpty());
        View video = tile(screen).findViewById(R.id.video);
        // The video view keeps its play status as a tag under R.id.item_status. Comparing from
        // Integer.valueOf(0) stays false, rather than throwing, while the tag is still null.
        waitFor("the stream playing in the tile", () -> Integer.valueOf(0).equals(video.getTag(R.id.item_status)));
    }

    @Test
    public void theMicTurnsOnAndOffAndAFriendsVoiceIsPulled() throws Exception {
        // Granted before entering, so the app's record-audio permission check passes when the mic
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomActivity screen = enter(uid());
        // Taken once: every later wait reads this snapshot, so the room must stay current for the
        // whole test.
        RoomSnapshot current = rooms().getCurrentRoom();
        View mic = dialogView(screen, R.id.room_mic_switch);
        View wave = dialogView(screen, R.id.mic_open_container);
        assertEquals(View.VISIBLE, mic.getVisibility());

        // The tap goes to the switch's parent container, not to the switch view.
        AppRun.tap((View) mic.getParent());
        waitFor("publishing", () -> current.hasPublishStream(rooms().getUserId()));
        assertEquals(View.VISIBLE, wave.getVisibility());

        // the friend speaks in the same room from their phone: the app pulls the voice
        ZegoExpressEngine friendPhone = new ZegoExpressEngine();
        // A second engine instance plays the friend's phone: it logs into the same room tag and
        // publishes a stream named after the friend's uid, which is the key hasPullStream checks.
        friendPhone.loginRoom(current.getRoomTag(), new ZegoUser(friend(), "friend"), null);
        friendPhone.startPublishingStream(friend(), new ZegoPublisherConfig(), ZegoPublishChannel.MAIN);
        try {
            waitFor("the friend's voice pulled", () -> current.hasPullStream(friend()));
        } finally {
            // Logging out in finally keeps the friend from staying in the room when the wait times
            // out.
            friendPhone.logoutRoom(current.getRoomTag());
        }

        Thread.sleep(500); // the mic ignores a second tap within 400 ms (real time)
        AppRun.tap((View) mic.getParent());
        waitFor("muted", () -> !current.hasPublishStream(rooms().getUserId()));
        assertEquals(View.VISIBLE, mic.getVisibility());
    }

    @Test
    public void aPhoneGetsANoteInTheRoomFromItsTileMenu() throws Exception {
        RoomActivity screen = enter(uid());
        click(tile(screen).findViewById(R.id.tool_container));
        clickText(screen, "Room name note");
        ((EditText) dialogView(screen, R.id.tv_content)).setText("Team phone");
        click(dialogView(screen, R.id.tv_confirm));
        // The server writes the note into the same RoomDevice object, so phone.name shows it
        // arrives.
        waitFor("the note on the server", () -> "Team phone".equals(phone.name));
        waitFor("the note on the tile", () -> !texts(screen, "Team phone").isEmpty());
    }

    @Test
    public void phonesAreAddedToTheRoom() throws Exception {
        Store.Device pc = server.store().ownedDevices(uid()).get(0);
        Store.Player third;
        synchronized (server.store()) {
            // The player is added under the lock and marked running, as if the PC had made and
            // booted it behind the app's back.
            third = server.store().addPlayer(pc, "PC-1-third"); // made and started on the PC meanwhile
            third.running = true;
        }
        try {
            // Asks the app to reload this PC's players. The wait for 3 assumes the current device
            // is this PC and had 2 before.
            core.getDeviceController().queryDevicePlayer(String.valueOf(pc.channelId), -1);
            waitFor("the PC's third phone", () -> core.getDeviceController().getCurrentDevice().getPlayerList().size() == 3);
            RoomActivity screen = enter(uid());
            RecyclerView grid = screen.findViewById(R.id.recycler_view);
            // The add tile is the grid's last item. Scrolling there and idling lets it be laid out
            // before it is tapped.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            idle(200);
            AppRun.tap(screen.findViewById(R.id.room_add_device));
            Activity pick = started(screen);
            android.widget.Switch operate = pick.findViewById(R.id.ckb);
            assertTrue("the operator switch", operate.isShown());
            assertTrue("the operator switch on until touched", operate.isChecked());
            AppRun.tap(operate); // off: the members may only watch the new phones
            idle(500);
            assertFalse("the operator switch off", operate.isChecked());
            String first = pc.players.get(0).name;
            // Rows in the pick screen read "<player name> - <PC name>". The test waits for both
            // rows before it clicks them.
            waitFor("the PC's phones to pick", () -> !texts(pick, first + " - " + pc.name).isEmpty() && !texts(pick, third.name + " - " + pc.name).isEmpty());
            clickText(pick, first + " - " + pc.name);
            clickText(pick, third.name + " - " + pc.name);
            click(pick.findViewById(R.id.install_all_btn));
            waitFor("the phones in the room on the server", () -> room.devices.size() == 3);
            // Each device added from the pick screen must carry optionauth 0. The original phone
            // is skipped because enter() never set its value.
            for (Store.RoomDevice added : room.devices) if (added != phone) assertEquals("no control for the members", 0, added.optionauth);
            // Hands the pick screen's result back to the room screen, which then shows the new
            // tiles.
            returnResult(screen, pick);
            for (String name : new String[]{first, third.name}) {
                waitFor(name + "'s tile", () -> !texts(screen, name).isEmpty());
                View video = tile(screen, name).findViewById(R.id.video);
                waitFor(name + " playing in its tile", () -> Integer.valueOf(0).equals(video.getTag(R.id.item_status)));
            }
        } finally {
            // Removing the third player and reloading until the app counts 2 again leaves the PC
            // as later tests expect it.
            synchronized (server.store()) {
                pc.players.remove(third);
            }
            core.getDeviceController().queryDevicePlayer(String.valueOf(pc.channelId), -1);
            waitFor("the third phone gone from the app", () -> core.getDeviceController().getCurrentDevice().getPlayerList().size() == 2);
        }
    }

    @Test
    public void aRoomOfTwentyPhonesTakesNoMore() throws Exception {
        // 20 gives the phone plus 19 from the friend's PC, so the room starts full.
        RoomActivity screen = enter(uid(), 20);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        idle(200);
        assertEquals(20, rooms().getCurrentRoom().getPlayerList().size());
        // performClick returns false when no click listener ran, so the full room's add tile has
        // none.
        assertFalse("the add tile takes no click", screen.findViewById(R.id.room_add_device).performClick());
    }

    @Test
    public void theOwnerRenamesTheRoomFromTheToolbarMenu() throws Exception {
        RoomActivity screen = enter(uid());
        roomMenu(screen, "Modify room name");
        // The rename screen reuses the create-room ids: room_name for the input and create_room
        // for the button.
        Activity rename = started(screen);
        ((EditText) rename.findViewById(R.id.room_name)).setText("Renamed room");
        click(rename.findViewById(R.id.create_room));
        waitFor("the name on the server", () -> "Renamed room".equals(room.name));
        // The header shows the new name only after the rename screen's result is returned.
        returnResult(screen, rename);
        assertFalse(texts(screen, "Renamed room").isEmpty());
    }

    @Test
    public void aNicknameInTheRoomIsSetFromTheToolbarMenu() throws Exception {
        RoomActivity screen = enter(uid());
        roomMenu(screen, "Nickname in the room");
        ((EditText) dialogView(screen, R.id.tv_content)).setText("Captain");
        click(dialogView(screen, R.id.tv_confirm));
        // Nicknames are stored per uid, so the user's own entry is the one that changes.
        waitFor("the nickname on the server", () -> "Captain".equals(room.nicknames.get(uid())));
        waitFor("the nickname in the room's header", () -> !texts(screen, "Captain").isEmpty());
    }

    @Test
    public void theToolbarMenuGivesTheInviteCode() throws Exception {
        RoomActivity screen = enter(uid());
        roomMenu(screen, "Invite to join");
        // The server only sets the code when the menu item asks for it. A dialog with tv_confirm
        // then shows it.
        waitFor("a code on the server", () -> room.code != null);
        waitFor("the code shown", () -> dialogView(screen, R.id.tv_confirm) != null);
    }

    @Test
    public void theOwnerLocksAndUnlocksTheRoom() throws Exception {
        RoomActivity screen = enter(uid());
        roomMenu(screen, "Room to lock");
        waitFor("locked on the server", () -> room.lock == 1);
        waitFor("locked here", () -> rooms().getCurrentRoom().locked);
        // After locking, the same menu offers "Unlock room" instead of "Room to lock".
        roomMenu(screen, "Unlock room");
        waitFor("unlocked on the server", () -> room.lock == 0);
    }

    @Test
    public void theOwnerDisbandsTheRoomFromTheToolbarMenu() throws Exception {
        RoomActivity screen = enter(uid());
        roomMenu(screen, "Disband room");
        clickText(screen, "Sure");
        waitFor("the room gone from the server", () -> !server.store().rooms.containsKey(room.id));
        // Disbanding finishes the screen without a back press.
        waitFor("the screen closed", screen::isFinishing);
    }

    /**
     * Opens the toolbar's right-button menu and clicks the item by its label. Every toolbar-menu
     * test goes through here.
     */
    private void roomMenu(RoomActivity screen, String item) throws Exception {
        AppRun.tap(screen.findViewById(R.id.right_button));
        clickText(screen, item);
    }

    @Test
    public void theOwnerRemovesAMemberFromTheMemberSheet() throws Exception {
        RoomActivity screen = enter(uid());
        // Clicking a member's nickname in the header opens that member's sheet.
        clickText(screen, "Buddy");
        clickText(screen, "Remove from room");
        clickText(screen, "Sure");
        waitFor("the friend gone from the room", () -> !room.users.contains(friend()));
        waitFor("the friend gone from the room's header", () -> texts(screen, "Buddy").isEmpty());
    }

    @Test
    public void aMemberLeavesAFriendsRoomFromTheMemberSheet() throws Exception {
        // The friend owns this room, so the user's own sheet offers "Quit room" instead of "Remove
        // from room".
        RoomActivity screen = enter(friend());
        String me = server.store().accounts.get(uid()).nickname;
        clickText(screen, me);
        clickText(screen, "Quit room");
        clickText(screen, "Sure");
        waitFor("out of the room", () -> !room.users.contains(uid()));
    }

    @Test
    public void theMemberSheetShowsTheDayTheUserJoinedByCode() throws Exception {
        // Built without enter(): the friend is the only member and the room has a code, so the
        // user has to join through the tab's join dialog. phone stays null in this test.
        synchronized (server.store()) {
            room = new Store.Room();
            room.id = server.store().nextId();
            room.name = "Room " + room.id;
            room.ownerUid = friend();
            room.users.add(friend());
            room.code = "ROOM" + room.id;
            server.store().rooms.put(room.id, room);
        }
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        AppRun.tap(tab.findViewById(R.id.join_room));
        idle(500);
        ((EditText) dialogView(tab, R.id.tv_content)).setText(room.code);
        clickText(tab, "Sure");
        waitFor("the room in the list", () -> !texts(tab, room.name).isEmpty());
        clickText(tab, room.name);
        Activity screen = started(tab);
        String me = server.store().accounts.get(uid()).nickname;
        waitFor("the user in the room's header", () -> !texts(screen, me).isEmpty());
        clickText(screen, me);
        // Formatted in the default time zone and locale, the same form the sheet's "Join room
        // time" line is expected to show.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertFalse(texts(screen, "Join room time " + today).isEmpty());
    }

    @Test
    public void theOwnersHeaderButtonInvitesAFriendByAccountName() throws Exception {
        RoomActivity screen = enter(uid());
        AppRun.tap(screen.findViewById(R.id.invite_user));
        Activity invite = started(screen);
        ((EditText) invite.findViewById(R.id.room_name)).setText("friend");
        click(invite.findViewById(R.id.create_room));
        waitFor("the invite on the server", () -> {
            synchronized (server.store()) {
                // Read under the lock. It matches an invite by this room's id and the friend as
                // recipient.
                return server.store().invites.stream().anyMatch(i -> i.roomId == room.id && i.toUid.equals(friend()));
            }
        });
    }

    @Test
    public void backLeavesTheRoom() throws Exception {
        RoomActivity screen = enter(uid());
        RoomSnapshot current = rooms().getCurrentRoom();
        assertTrue(current.hasOnlineUser(uid()));
        // Nothing is awaited: onBackPressed must both finish the screen and leave the room before
        // it returns.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertFalse(current.hasOnlineUser(uid()));
    }

    private String friend() {
        // The friend is found by the account name "friend". Its uid is what room.users and the
        // nicknames hold.
        return server.store().findAccount("friend").uid;
    }

    private String uid() {
        return core.getAccountManager().getUserInfo().userId;
    }
    @Test
    public void aPhoneRestartsThenLeavesTheRoomFromItsTileMenu() throws Exception {
        RoomActivity screen = enter(uid());
        click(tile(screen).findViewById(R.id.tool_container));
        clickText(screen, "Restart");
        java.util.List<android.widget.TextView> restart = texts(screen, "Restart");
        // "Restart" now appears in both the menu and the dialog. The last match is the dialog's
        // button.
        click(restart.get(restart.size() - 1)); // the dialog's button, shown over the menu
        waitFor("the reboot's answer", () -> "Rebooting".equals(com.bralavan.connect.AppRun.lastToast()));
        click(tile(screen).findViewById(R.id.tool_container));
        clickText(screen, "Remove from room");
        // The phone was the room's only device, so an empty list means it was removed.
        waitFor("the phone out of the room on the server", () -> room.devices.isEmpty());
        waitFor("the phone's tile gone", () -> texts(screen, "Room phone").isEmpty());
        waitFor("the removal's answer", () -> "Remove room success".equals(com.bralavan.connect.AppRun.lastToast()));
    }

    @Test
    public void pullingTheRoomDownShowsAPhoneAddedMeanwhile() throws Exception {
        RoomActivity screen = enter(uid());
        synchronized (server.store()) {
            Store.RoomDevice more = new Store.RoomDevice();
            more.id = (int) server.store().nextId();
            more.channelId = phone.channelId;
            // The new device shares the phone's channel but uses the first player's msid, so the
            // server now lists two distinct players.
            more.msid = server.store().ownedDevices(uid()).get(0).players.get(0).msid;
            more.name = "Second room phone";
            room.devices.add(more);
        }
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) screen.findViewById(R.id.refresh)).autoRefresh();
        waitFor("the added phone", () -> !texts(screen, "Second room phone").isEmpty());
    }

    @Test
    public void aTapOnARunningRoomPhoneOpensItsPreview() throws Exception {
        RoomActivity screen = enter(uid());
        View tile = tile(screen);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        click(tile);
        android.content.Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.prinono.cloud.view.preview.PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(phone.msid, preview.getIntExtra("playerIndex", -1));
        // The preview gets the phone's msid as playerIndex, and 2 as from.
        assertEquals(2, preview.getIntExtra("from", -1));
    }
    @Test
    public void aRoomPhoneIsShutDownFromItsTileMenuAndBootsFromItsTile() throws Exception {
        RoomActivity screen = enter(uid());
        // The store's player behind the phone, looked up by channel and msid. finally marks it
        // running again so later tests find it booted.
        Store.Player player = server.store().player(server.store().devices.get(phone.channelId), phone.msid);
        try {
            click(tile(screen).findViewById(R.id.tool_container));
            clickText(screen, "Shutdown");
            waitFor("the phone off on its PC", () -> !player.running);
            // the tile's status button boots it (a late start callback of the stopped stream may hide the button)
            waitFor("the boot button", () -> "Starting up".contentEquals(((android.widget.TextView) tile(screen).findViewById(R.id.status_button).findViewById(R.id.text)).getText()));
            click(tile(screen).findViewById(R.id.status_button));
            waitFor("the phone running again", () -> player.running);
        } finally {
            player.running = true;
        }
    }
    @Test
    public void aRoomPhonesChangedSettingsReachItAndItRebootsWhenAsked() throws Exception {
        RoomActivity screen = enter(uid());
        Store.Player player = server.store().player(server.store().devices.get(phone.channelId), phone.msid);
        // A copy of the settings, restored in finally because saving writes every setting.
        java.util.Map<String, String> before = new java.util.HashMap<>(player.settings);
        player.settings.remove("memory"); // its PC's default: 2048 MB
        try {
            click(tile(screen).findViewById(R.id.tool_container));
            clickText(screen, "Setting");
            Activity settings = started(screen);
            waitFor("the phone's memory", () -> !texts(settings, "2048MB").isEmpty());
            click(settings.findViewById(R.id.ram_layout));
            Activity picker = started(settings);
            // The picker's label includes the trailing space.
            clickText(picker, "1024MB ");
            returnResult(settings, picker);
            // Leaving the settings screen is what sends the change. The wait then checks the
            // stored value "1024".
            click(settings.findViewById(R.id.back_button));
            waitFor("the new memory on the phone", () -> "1024".equals(player.settings.get("memory")));
            // The reboot prompt appears on the room screen. Its button is the last "Restart"
            // match.
            java.util.List<android.widget.TextView> restart = texts(screen, "Restart");
            click(restart.get(restart.size() - 1)); // the reboot prompt's button
            waitFor("the reboot's answer", () -> "Rebooting".equals(com.bralavan.connect.AppRun.lastToast()));
        } finally { // the modify set every setting
            player.settings.clear();
            player.settings.putAll(before);
        }
    }
    @Test
    public void thePcsDesktopInTheRoomPlaysInAWindowsTileAndATapOpensItsPreview() throws Exception {
        Store.Device pc = server.store().ownedDevices(uid()).get(0);
        // This gateway flag makes the PC report its desktop. finally clears it and reloads until
        // no player of the device passes isValidCode().
        server.gateway().device(pc.channelId).listsDesktop = true;
        try {
            RoomActivity screen = enter(uid(), 0);
            waitFor("the desktop's tile", () -> !texts(screen, "Room desktop").isEmpty());
            View tile = texts(screen, "Room desktop").get(0);
            while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
            // The desktop's tile shows the window border view.
            assertEquals(View.VISIBLE, tile.findViewById(R.id.border_view_win).getVisibility());
            View video = tile.findViewById(R.id.video);
            waitFor("the desktop playing in the tile", () -> Integer.valueOf(0).equals(video.getTag(R.id.item_status)));
            click(tile);
            android.content.Intent preview = shadowOf(screen).getNextStartedActivity();
            assertEquals(com.prinono.cloud.view.preview.PreviewActivity.class.getName(), preview.getComponent().getClassName());
            // The preview's playerIndex is the desktop's msid set in enter().
            assertEquals(99999, preview.getIntExtra("playerIndex", -1));
        } finally {
            server.gateway().device(pc.channelId).listsDesktop = false;
            core.getDeviceController().queryDevicePlayer(String.valueOf(pc.channelId), -1);
            // Waiting here keeps later tests from seeing the desktop still in the app's player
            // list.
            waitFor("the desktop gone from the app", () -> core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(pc.channelId)).getPlayerList().stream().noneMatch(p -> p.isValidCode()));
        }
    }
}
