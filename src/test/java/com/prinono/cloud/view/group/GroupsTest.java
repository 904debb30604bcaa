/*
 * Tests of groups of cloud phones, made and managed from the home tab and checked against the
 * server's Store. Lookups such as group and copyOf read the store under its lock and are polled
 * inside waitFor, so each poll sees current state. shownGroup and member set up a group and its
 * members through the app's device controller, so only the step under test goes through the
 * screens. Each test works on the first PC owned by the signed-in user, and the copy test restores
 * that PC's phones in finally.
 */
package com.prinono.cloud.view.group;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import com.bralavan.connect.AppRun;
import com.prinono.cloud.core.device.PlayerOperations;
import android.view.View;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import java.util.concurrent.atomic.AtomicInteger;
import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GroupsTest extends ScreenTest {
    /**
     * A linear scan returning the first group with this name, or null when there is none; polled
     * by the waits, so the result can change from call to call.
     */
    private Store.Group group(String name) {
        synchronized (server.store()) {
            for (Store.Group g : server.store().groups.values()) if (g.name.equals(name)) return g;
        }
        return null;
    }

    @Test
    public void aNewGroupGetsThePhonesPickedForIt() throws Exception {
        // The account's first PC; its second player is the phone that gets picked.
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        Store.Player phone = pc.players.get(1);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        // Opens the drop list; the half-second idle lets it show before add_new_group is looked
        // up.
        AppRun.tap(home.findViewById(R.id.header_drop_list));
        idle(500);
        // Looked up on the decor view because the control sits in a window over the activity's
        // content.
        click(home.getWindow().getDecorView().findViewById(R.id.add_new_group));
        ((EditText) home.getWindow().getDecorView().findViewById(R.id.tv_content)).setText("Work");
        clickText(home, "Sure");
        waitFor("the group on the server", () -> group("Work") != null);
        // Creating the group also makes it the app's current device, whose name the wait compares
        // with "Work".
        waitFor("the new group on the home page", () -> "Work".equals(core.getDeviceController().getCurrentDevice().name));

        clickText(home, "Add cloud phone");
        Activity pick = started(home);
        // Picker rows are labelled with the phone's name, " - ", then the PC's name.
        clickText(pick, phone.name + " - " + pc.name);
        // Going back from the picker; the wait after it checks that the server's group then holds
        // exactly one member.
        click(pick.findViewById(R.id.iv_back));
        // A member entry is an array whose second element is compared with the phone's msid.
        waitFor("the phone in the group", () -> group("Work").members.size() == 1 && group("Work").members.get(0)[1] == phone.msid);
        waitFor("the phone on the group's page", () -> !texts(home, phone.name).isEmpty());
    }

    /** A new empty group, made by the app's controller and shown on the home page. */
    private Store.Group shownGroup(String name) throws Exception {
        // Stays 0 until the callback runs, then holds the new group's id on code 0 or -1
        // otherwise, so a failure ends the wait as well.
        AtomicInteger id = new AtomicInteger();
        core.getDeviceController().addGroup(name, (groupId, code) -> id.set(code == 0 ? groupId : -1));
        waitFor("the group", () -> id.get() != 0);
        // Passes the new group to updateDevice so that, as this helper promises, the home page
        // opens on it.
        core.getDeviceController().updateDevice(core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(id.get())));
        // Read from the server by name after the app has created it.
        return group(name);
    }

    /** Puts the PC's phone at this place in the group, through the app's controller. */
    private CloudDevice member(Store.Group group, Store.Device pc, int place) throws Exception {
        // The app's CloudDevice for the phone at this place, keyed by the PC's channel id as a
        // string and the phone's msid.
        CloudDevice phone = DeviceController.findPlayer(String.valueOf(pc.channelId), pc.players.get(place).msid);
        // Starts at -1 so the wait passes only once the callback reports code 0; any other code
        // keeps it waiting until waitFor gives up.
        AtomicInteger added = new AtomicInteger(-1);
        core.getDeviceController().updateGroupPlayers(group.groupid, List.of(phone), (id, code) -> added.set(code));
        waitFor("the phone in the group", () -> added.get() == 0);
        return phone;
    }

    private void openTileMenu(LDFragmentActivity home, CloudDevice phone) throws Exception {
        // Waits for the tile's name, then climbs from that text to the first ancestor holding
        // item_setting_big, the tile's settings button.
        waitFor("the phone's tile", () -> !texts(home, phone.getDisplayName()).isEmpty());
        View tile = texts(home, phone.getDisplayName()).get(0);
        while (tile.findViewById(R.id.item_setting_big) == null) tile = (View) tile.getParent();
        click(tile.findViewById(R.id.item_setting_big));
    }

    @Test
    public void theGroupManagerAddsPhonesAndRemovesOne() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        Store.Group team = shownGroup("Team");
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(home.findViewById(R.id.header_menu));
        tapText(home, "Manager group");
        Activity manager = started(home);
        clickText(manager, "Add device");
        Activity pick = started(manager);
        // Picks every phone of the PC, so the group should end with as many members as the PC has
        // players.
        for (Store.Player p : pc.players) clickText(pick, p.name + " - " + pc.name);
        click(pick.findViewById(R.id.iv_back));
        waitFor("the phones in the group", () -> team.members.size() == pc.players.size());
        // Resumes the manager by hand after the picker, so it shows the members just added.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manager); // back from the picker
        RecyclerView list = manager.findViewById(R.id.add_player_recycler);
        // The adapter must hold one row per phone and at least one child must be laid out before
        // the first row can be clicked.
        waitFor("the manager's list", () -> list.getAdapter().getItemCount() == pc.players.size() && list.getChildCount() > 0);
        // Deletes the phone in the first row.
        click(list.getChildAt(0).findViewById(R.id.delete_player));
        waitFor("one phone left in the group", () -> team.members.size() == pc.players.size() - 1);
        // The server side and then the manager's list must each lose exactly one entry.
        waitFor("one row fewer", () -> list.getAdapter().getItemCount() == pc.players.size() - 1);
    }

    @Test
    public void aPhoneLeavesItsGroupFromItsTileMenu() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        Store.Group team = shownGroup("Pair");
        // The PC's first phone becomes the group's only member.
        CloudDevice phone = member(team, pc, 0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        openTileMenu(home, phone);
        tapText(home, "Remove from group");
        waitFor("the group empty on the server", () -> team.members.isEmpty());
        waitFor("the tile gone", () -> texts(home, phone.getDisplayName()).isEmpty());
    }

    @Test
    public void aStoppedPhoneCopiedOnAGroupPageIsCopiedOnItsPcAlone() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        Store.Group team = shownGroup("Copies");
        // The PC's second phone joins the group; the copy is expected to be named after it with
        // "-copy".
        CloudDevice phone = member(team, pc, 1);
        String copy = pc.players.get(1).name + "-copy";
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        // Stops the phone first, since this test is about a stopped phone; status 0 confirms it.
        PlayerOperations.quitPlayer(phone, (p, code) -> {});
        waitFor("the phone off", () -> phone.status == 0);
        try {
            openTileMenu(home, phone);
            tapText(home, "Copy cloud phone");
            waitFor("the copy's answer", () -> "Copy success".equals(AppRun.lastToast()));
            waitFor("the copy in the app", () -> copyOf(pc, copy) != null);
            // The group page still has one phone: the copy went to the PC, not to the group.
            assertEquals(1, core.getDeviceController().getCurrentDevice().getPlayerList().size());
        } finally {
            // Removes the copy only if one was made, through the PC's own device entry.
            if (copyOf(pc, copy) != null) PlayerOperations.removePlayer(core.getDeviceController().findDeviceOrSharedPlayer(phone.deviceId), copyOf(pc, copy), (p, code) -> {});
            // Starts the phone again, because the test stopped it.
            PlayerOperations.launchPlayer(phone, (p, code) -> {});
            // Restored means two players on the server with the second running, and the app's PC
            // listing two with the phone at status 1.
            waitFor("the PC as it was", () -> pc.players.size() == 2 && pc.players.get(1).running);
            waitFor("the app's PC as it was", () -> phone.status == 1 && core.getDeviceController().findDeviceOrSharedPlayer(phone.deviceId).getPlayerList().size() == 2);
        }
    }

    /**
     * Finds the player with this name on the PC under the store's lock and returns the app's
     * CloudDevice for it, or null when there is none.
     */
    private CloudDevice copyOf(Store.Device pc, String name) {
        synchronized (server.store()) {
            for (Store.Player p : pc.players) if (p.name.equals(name)) return DeviceController.findPlayer(String.valueOf(pc.channelId), p.msid);
        }
        return null;
    }
}
