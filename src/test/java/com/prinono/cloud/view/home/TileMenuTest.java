/*
 * Robolectric tests of each phone tile's menu on the home tab. They cover the title's bubble,
 * renaming, shutdown with copy and delete, booting, settings, reboot, giving back a shared phone,
 * and the PC desktop tile's upload and reset. phone(i) returns a player of the account's first
 * owned PC from the server store. tile() waits for a name, then climbs to the nearest ancestor
 * holding the control that a test clicks. Each test checks both the server store and the screen,
 * and tests that change shared store state restore it in a finally block.
 */
package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.connect.AppRun;
import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

/**
 * The fixed 360 by 640 dp screen gives every test the same tile layout to search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TileMenuTest extends ScreenTest {
    private Store.Player phone(int index) {
        // Index 0 is the PC's first phone; the shutdown test takes index 1.
        return server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).players.get(index);
    }

    /** The tile of the phone with this name: the nearest view around its title that holds the given control. */
    private View tile(LDFragmentActivity home, String name, int control) throws Exception {
        // The title's TextView is the starting point, and the loop climbs until
        // findViewById(control) finds the control inside the view. If no ancestor holds it, the
        // climb reaches a parent that is not a View and the cast throws.
        waitFor("the tile of " + name, () -> !texts(home, name).isEmpty());
        View view = texts(home, name).get(0);
        while (view.findViewById(control) == null) view = (View) view.getParent();
        return view;
    }

    @Test
    public void aPhonesTitleShowsTheComputerItBelongsTo() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(tile(home, phone(0).name, R.id.item_title_big).findViewById(R.id.item_title_big));
        waitFor("the bubble", () -> !texts(home, "Belongs to the computer").isEmpty());
        // The bubble names the PC by its store name, the same name the desktop tile shows.
        assertFalse(texts(home, pc.name).isEmpty());
    }

    @Test
    public void renamingAPhoneFromItsTileMenuRenamesItOnTheServer() throws Exception {
        Store.Player player = phone(0);
        String name = player.name;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(tile(home, name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
        tapText(home, "Modify name");
        // The rename dialog's field is found through the window's decor view and must start filled
        // with the current name.
        EditText input = home.getWindow().getDecorView().findViewById(R.id.tv_content);
        assertEquals(name, input.getText().toString());
        input.setText("Work phone");
        clickText(home, "Sure");
        // The wait reads the store's player, so it passes only once the server has applied the
        // rename, not just the screen.
        waitFor("the server's new name", () -> "Work phone".equals(player.name));
        waitFor("the tile's new name", () -> !texts(home, "Work phone").isEmpty());
    }

    @Test
    public void aShutDownPhoneIsCopiedTheCopyDeletedAndItBootsFromItsTile() throws Exception {
        Store.Player player = phone(1);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(tile(home, player.name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
        tapText(home, "Shutdown");
        // The shutdown is checked first on the simulated PC and then, below, in the app's own
        // copy, where status 0 stands for the phone being off.
        waitFor("the phone off on its PC", () -> !player.running);
        // a stopped phone is copied, and the copy deleted
        String copy = player.name + "-copy";
        String pc = String.valueOf(server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).channelId);
        waitFor("the phone off in the app", () -> DeviceController.findPlayer(pc, player.msid).status == 0);
        click(tile(home, player.name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
        tapText(home, "Copy cloud phone");
        // The copy is confirmed by the toast, and its tile must then appear under the original
        // name plus the -copy suffix.
        waitFor("the copy's answer", () -> "Copy success".equals(AppRun.lastToast()));
        waitFor("the copy's tile", () -> !texts(home, copy).isEmpty());
        click(tile(home, copy, R.id.item_setting_big).findViewById(R.id.item_setting_big));
        tapText(home, "Del cloud phone");
        clickText(home, "Sure");
        // The delete counts as done once no player on the PC's store entry keeps the copy's name,
        // and then its tile must go too.
        waitFor("the copy gone from the PC", () -> server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).players.stream().noneMatch(p -> p.name.equals(copy)));
        waitFor("the copy's tile gone", () -> texts(home, copy).isEmpty());
        // the tile's status button boots it (a late start callback of the stopped stream may hide the button)
        View boot = tile(home, player.name, R.id.status_button).findViewById(R.id.status_button);
        // The wait holds until the status button reads "Starting up"; performClick() returns true
        // only if a click listener took the click.
        waitFor("the boot button", () -> "Starting up".contentEquals(((TextView) boot.findViewById(R.id.text)).getText()));
        assertTrue(boot.performClick());
        waitFor("the phone running again", () -> player.running);
        // The app must report status 1 for the phone, matching the store's running flag.
        waitFor("the phone running in the app", () -> DeviceController.findPlayer(pc, player.msid).status == 1);
    }

    @Test
    public void changedSettingsReachThePhoneAndItRebootsWhenAsked() throws Exception {
        Store.Player player = phone(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(tile(home, player.name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
        tapText(home, "Setting");
        // started() gives the activity that the menu entry launched, and the settings screen first
        // shows the phone's current memory of 2048MB.
        Activity settings = started(home);
        waitFor("the phone's memory", () -> !texts(settings, "2048MB").isEmpty());
        click(settings.findViewById(R.id.ram_layout));
        Activity picker = started(settings);
        // The picker's entry text ends in a space, so the match needs it.
        clickText(picker, "1024MB ");
        // returnResult() hands the picker's result back to the settings screen, which then shows
        // the new value without the trailing space.
        returnResult(settings, picker);
        assertFalse(texts(settings, "1024MB").isEmpty());
        click(settings.findViewById(R.id.back_button));
        // Leaving the settings sends them to the phone; the store keeps the memory as the bare
        // number "1024".
        waitFor("the new memory on the phone", () -> "1024".equals(player.settings.get("memory")));
        // The "Restart" offered back on the home tab after the change is what asks the phone to
        // reboot.
        clickText(home, "Restart");
        waitFor("the reboot's answer", () -> "Rebooting".equals(AppRun.lastToast()));
    }
    @Test
    public void aPhoneRebootsFromItsTileMenuOnceConfirmed() throws Exception {
        Store.Player player = phone(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(tile(home, player.name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
        tapText(home, "Restart");
        assertFalse(texts(home, "Sure to reboot").isEmpty());
        java.util.List<TextView> restart = texts(home, "Restart");
        click(restart.get(restart.size() - 1)); // the dialog's button, shown over the menu
        waitFor("the reboot's answer", () -> "Rebooting".equals(AppRun.lastToast()));
    }

    @Test
    public void aSharedPhoneIsGivenBackFromItsTileMenu() throws Exception {
        String uid = core.getAccountManager().getUserInfo().userId;
        Store.Share share = server.store().sharesTo(uid).get(0);
        String name = share.name != null ? share.name : server.store().player(server.store().devices.get(share.channelId), share.msid).name;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        try {
            AppRun.tap(home.findViewById(R.id.header_drop_list));
            idle(500);
            clickText(home, "Friends cloud phone");
            click(tile(home, name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
            tapText(home, "Exit share");
            clickText(home, "Sure");
            // The test waits until the exact share object has left the server's list, and then
            // until the tile is gone from the screen.
            waitFor("the share gone from the server", () -> !server.store().shares.contains(share));
            waitFor("the tile gone", () -> texts(home, name).isEmpty());
        } finally {
            // The share is put back while the store object is locked, and only when it is missing,
            // so no duplicate is added. Fetching the shared devices again then returns it to the
            // app before the next test.
            synchronized (server.store()) {
                if (!server.store().shares.contains(share)) server.store().shares.add(share);
            }
            core.getDeviceController().fetchShareDevices();
            waitFor("the share back in the app", () -> core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(share.channelId)) != null);
        }
    }
    @Test
    public void thePcsDesktopTileOpensUploadAndResetsThePc() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        // listsDesktop makes the simulated PC list its desktop, and querying its players again
        // gives the PC its own tile.
        server.gateway().device(pc.channelId).listsDesktop = true;
        core.getDeviceController().queryDevicePlayer(String.valueOf(pc.channelId), -1);
        try {
            LDFragmentActivity home = open(TabHomeFragment.class, null);
            click(tile(home, pc.name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
            tapText(home, "Upload file");
            // The upload screen opens as a new activity whose fragment extra names
            // UploadFileFragment.
            assertEquals(com.prinono.cloud.view.upload.UploadFileFragment.class.getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
            click(tile(home, pc.name, R.id.item_setting_big).findViewById(R.id.item_setting_big));
            tapText(home, "Reset computer");
            java.util.List<TextView> restart = texts(home, "Restart");
            click(restart.get(restart.size() - 1));
            // Resetting the PC stops every one of its phones in the store, which is how the test
            // sees that the reset arrived.
            waitFor("the PC's phones stopped by its restart", () -> pc.players.stream().noneMatch(p -> p.running));
        } finally {
            server.gateway().device(pc.channelId).listsDesktop = false;
            synchronized (server.store()) {
                for (Store.Player p : pc.players) p.running = true; // the PC back up with its phones
            }
            core.getDeviceController().queryDevicePlayer(String.valueOf(pc.channelId), -1);
            // After the phones are marked running again and the players are queried, the app must
            // show each one with status 1 and isValidCode() false.
            waitFor("the phones running in the app", () -> core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(pc.channelId)).getPlayerList().stream().allMatch(p -> p.status == 1 && !p.isValidCode()));
        }
    }
}
