package com.prinono.cloud.view.room;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.bralavan.connect.AppRun;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest extends ScreenTest {
    /**
     * Scans every stored room and returns the first one whose name matches, or null when none
     * does. The disband test relies on the null to detect removal. If two rooms share a name, the
     * map's iteration order decides which one comes back.
     */
    private Store.Room room(String name) {
        synchronized (server.store()) {
            for (Store.Room r : server.store().rooms.values()) if (r.name.equals(name)) return r;
        }
        return null;
    }

    /** Each test starts with a short list, all of it on the screen. */
    @After
    public void dropRooms() {
        com.prinono.cloud.core.room.RoomController rooms = core.getDeviceController().getRoomController();
        if (rooms.getCurrentRoom() != null) rooms.exitRoom(rooms.getCurrentRoom()); // left as back does (see RoomScreenTest)
        // The map is cleared under the same lock the tests use for every other direct access to
        // the store.
        synchronized (server.store()) {
            server.store().rooms.clear();
        }
    }

    @Test
    public void aCreatedRoomIsOnTheServerAndInTheRoomList() throws Exception {
        // The tab starts with no rooms, so the create control is on screen.
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        AppRun.tap(tab.findViewById(R.id.crate_room));
        // The tap only starts the create screen, so the test idles first and then picks up the
        // started activity from the tab.
        idle(500);
        Activity create = started(tab);
        ((EditText) create.findViewById(R.id.room_name)).setText("Team room");
        click(create.findViewById(R.id.create_room));
        waitFor("the room on the server", () -> room("Team room") != null);
        // The owner recorded by the server must be the signed-in user's id as the account manager
        // reports it.
        assertEquals(uid(), room("Team room").ownerUid);
        // The list is checked only after the create screen's result has been handed back to the
        // tab, which then reloads the list.
        returnResult(tab, create);
        waitFor("the room in the list", () -> !texts(tab, "Team room").isEmpty());
    }

    @Test
    public void joiningByCodeMakesTheUserAMemberAndListsTheRoom() throws Exception {
        Store.Room lent;
        synchronized (server.store()) {
            lent = new Store.Room();
            // The code is derived from the id, so a room with id 42 gets the code "ROOM42"; the
            // test then types exactly this code.
            lent.id = server.store().nextId();
            lent.name = "Friend's room";
            // The room belongs to the friend account and starts with the owner as its only member.
            lent.ownerUid = server.store().findAccount("friend").uid;
            lent.users.add(lent.ownerUid);
            lent.code = "ROOM" + lent.id;
            server.store().rooms.put(lent.id, lent);
        }
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        AppRun.tap(tab.findViewById(R.id.join_room));
        idle(500);
        // The code field is looked up from the whole window's decor view rather than from the
        // tab's own content.
        EditText code = tab.getWindow().getDecorView().findViewById(R.id.tv_content);
        code.setText(lent.code);
        clickText(tab, "Sure");
        // lent is the stored object itself, so the server's added member is visible on it without
        // looking the room up again.
        waitFor("membership on the server", () -> lent.users.contains(uid()));
        waitFor("the room in the list", () -> !texts(tab, "Friend's room").isEmpty());
    }

    @Test
    public void enteringARoomShowsItsPhonesAndMembers() throws Exception {
        Store.Room r;
        synchronized (server.store()) {
            // Uses the user's first owned PC; its second player (index 1) becomes the room's
            // phone, so that PC needs at least two players.
            Store.Device pc = server.store().ownedDevices(uid()).get(0);
            r = new Store.Room();
            r.id = server.store().nextId();
            r.name = "Play room";
            r.ownerUid = uid();
            r.users.add(uid());
            r.users.add(server.store().findAccount("friend").uid);
            // The nickname is stored per member uid, and the member list is expected to show
            // "Buddy" rather than the friend's account name.
            r.nicknames.put(server.store().findAccount("friend").uid, "Buddy");
            Store.RoomDevice d = new Store.RoomDevice();
            // The room device's id is the store's next id narrowed to int.
            d.id = (int) server.store().nextId();
            d.channelId = pc.channelId;
            d.msid = pc.players.get(1).msid;
            d.name = "Room phone";
            r.devices.add(d);
            server.store().rooms.put(r.id, r);
        }
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        waitFor("the room in the list", () -> !texts(tab, "Play room").isEmpty());
        assertFalse("create and join are the empty list's", tab.findViewById(R.id.join_room).isShown());
        clickText(tab, "Play room");
        Activity roomScreen = started(tab);
        // Tapping a listed room must open RoomActivity specifically.
        assertTrue(roomScreen instanceof RoomActivity);
        waitFor("the room's phone", () -> !texts(roomScreen, "Room phone").isEmpty());
        waitFor("the friend among the members", () -> !texts(roomScreen, "Buddy").isEmpty());
    }

    @Test
    public void disbandingAnOwnRoomFromTheListRemovesIt() throws Exception {
        Store.Room r;
        synchronized (server.store()) {
            r = new Store.Room();
            r.id = server.store().nextId();
            r.name = "Old room";
            r.ownerUid = uid();
            r.users.add(uid());
            server.store().rooms.put(r.id, r);
        }
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        waitFor("the room in the list", () -> !texts(tab, "Old room").isEmpty());
        // Starts from the name's TextView and climbs ancestors until one contains the row's menu
        // button; that ancestor is the room's row.
        View row = texts(tab, "Old room").get(0);
        while (row.findViewById(R.id.room_item_menu) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.room_item_menu));
        clickText(tab, "Disband room");
        clickText(tab, "Sure");
        // Removal is proved on both sides: the server lookup turns null first, then the row
        // disappears from the list.
        waitFor("the room gone from the server", () -> room("Old room") == null);
        waitFor("the room gone from the list", () -> texts(tab, "Old room").isEmpty());
    }

    @Test
    public void theListShowsHowManyMembersAreOnline() throws Exception {
        // Owner is the user and the only other member is the friend, so the row counts two
        // members.
        room("Busy room", uid(), friend());
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        waitFor("the room in the list", () -> !texts(tab, "Busy room").isEmpty());
        // the demo account is connected to the gateway, the friend is not
        waitFor("one of two online", () -> rowText(tab, "Busy room", R.id.user_count).equals("1/2"));
    }

    @Test
    public void pullingTheListDownShowsRoomsAddedMeanwhile() throws Exception {
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        // The room is stored only after the tab has loaded, so the list does not have it yet.
        room("Late room", friend(), uid());
        // Confirms the list does not pick up the new room before a refresh.
        assertTrue(texts(tab, "Late room").isEmpty());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) tab.findViewById(R.id.refresh)).autoRefresh();
        waitFor("the new room in the list", () -> !texts(tab, "Late room").isEmpty());
    }

    @Test
    public void sharingARoomFromTheListCopiesItsInviteCode() throws Exception {
        // The helper leaves code unset, so r.code stays null until the app asks the server for an
        // invite code.
        Store.Room r = room("Shared room", uid());
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        rowMenu(tab, "Shared room", "Share room");
        waitFor("the code on the server", () -> r.code != null);
        // Either the code itself appears as text or the confirm button is present, whichever the
        // dialog shows.
        waitFor("the code shown", () -> !texts(tab, r.code).isEmpty() || tab.getWindow().getDecorView().findViewById(R.id.tv_confirm) != null);
        click(tab.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        assertTrue(String.valueOf(com.blankj.utilcode.util.ClipboardUtils.getText()).contains(r.code));
        assertTrue(String.valueOf(com.blankj.utilcode.util.ClipboardUtils.getText()).endsWith(" to join: " + server.baseUrl() + "app/index.html"));
    }

    @Test
    public void quittingAFriendsRoomFromTheListLeavesIt() throws Exception {
        // Friend owns the room and the user is only a member, so the row menu offers quitting
        // rather than disbanding.
        Store.Room r = room("Friend's club", friend(), uid());
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        rowMenu(tab, "Friend's club", "Quit room");
        clickText(tab, "Sure");
        // Watches the stored room's users set until the server drops the user's uid.
        waitFor("membership gone on the server", () -> !r.users.contains(uid()));
        waitFor("the room gone from the list", () -> texts(tab, "Friend's club").isEmpty());
    }

    @Test
    public void anInviteWaitingForTheUserNamesTheInviterAndTheRoom() throws Exception {
        Store.Room r = room("Party room", friend());
        synchronized (server.store()) {
            Store.Invite i = new Store.Invite();
            i.id = server.store().nextId();
            i.roomId = r.id;
            i.fromUid = friend();
            i.toUid = uid();
            server.store().invites.add(i);
        }
        LDFragmentActivity tab = open(TabRoomFragment.class, null);
        // The expected line joins the friend's nickname from the store with the room name,
        // separated by spaces.
        String text = "Invite user to room " + server.store().accounts.get(friend()).nickname + " Party room";
        waitFor("the invite naming both", () -> !texts(tab, text).isEmpty());
        // Rejecting answers the invite so it does not stay pending; nothing is asserted after it.
        clickText(tab, "Reject");
    }

    /**
     * Adds the owner to users first, then every extra member. The id comes from nextId and code is
     * left null; the stored room is returned for tests that watch its fields.
     */
    private Store.Room room(String name, String owner, String... members) {
        synchronized (server.store()) {
            Store.Room r = new Store.Room();
            r.id = server.store().nextId();
            r.name = name;
            r.ownerUid = owner;
            r.users.add(owner);
            r.users.addAll(java.util.Arrays.asList(members));
            server.store().rooms.put(r.id, r);
            return r;
        }
    }

    /**
     * Same ancestor climb as in the disband test. The name must already be on screen, or get(0)
     * fails.
     */
    private View row(Activity activity, String name) {
        View row = texts(activity, name).get(0);
        while (row.findViewById(R.id.room_item_menu) == null) row = (View) row.getParent();
        return row;
    }

    private String rowText(Activity activity, String name, int id) {
        // Reads the text of a view inside the room's row by id; for example, user_count gives
        // "1/2" in the online test.
        return String.valueOf(((TextView) row(activity, name).findViewById(id)).getText());
    }

    private void rowMenu(Activity activity, String name, String item) throws Exception {
        // Waits for the row first, because the list loads asynchronously after the tab opens.
        waitFor("the room in the list", () -> !texts(activity, name).isEmpty());
        click(row(activity, name).findViewById(R.id.room_item_menu));
        clickText(activity, item);
    }

    private String friend() {
        return server.store().findAccount("friend").uid;
    }

    private String uid() {
        // The signed-in user's id as the app sees it, which the server records as owner or member.
        return core.getAccountManager().getUserInfo().userId;
    }
}
