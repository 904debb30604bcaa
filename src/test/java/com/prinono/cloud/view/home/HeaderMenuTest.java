/*
 * Tests of the home tab's header menu: each one opens header_menu, taps an entry and then checks
 * both the server's Store and what the app shows. The menu covers renaming and deleting PCs and
 * groups, making phones, restarting a PC, the tile layout and the screens the menu starts. Tests
 * that make phones or devices undo them in finally, so the first owned PC is back to two phones
 * and no extra device stays on the server. known() waits until the app both has and marks online a
 * device with a given channel id before handing it back.
 */
package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.connect.AppRun;
import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.PlayerOperations;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HeaderMenuTest extends ScreenTest {
    @Test
    public void renamingThePcFromTheHeaderMenuRenamesItOnTheServerAndInTheTitle() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        // tad_name is the home page's title, which shows the current PC's or group's name.
        TextView title = home.findViewById(R.id.tad_name);
        // startsWith, because the title may carry more text after the name.
        waitFor("the PC in the title", () -> title.getText().toString().startsWith(pc.name));
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Computer rename");
        EditText input = home.getWindow().getDecorView().findViewById(R.id.tv_content);
        // The rename dialog opens with the current name already filled in.
        assertEquals(pc.name, input.getText().toString());
        input.setText("Office PC");
        clickText(home, "Sure");
        waitFor("the server's new name", () -> "Office PC".equals(pc.name));
        waitFor("the new title", () -> title.getText().toString().startsWith("Office PC"));
        // No Sure button left on screen means the dialog closed after the rename.
        assertTrue(texts(home, "Sure").isEmpty());
    }
    /** The app's own device with this channel, once it knows it (and its players, if it has any). */
    private Device known(long channelId) throws Exception {
        // Looks the device up twice per poll, once for presence and once for online, then a third
        // time to return the current object.
        waitFor("the device in the app", () -> core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(channelId)) != null
                && core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(channelId)).online);
        return core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(channelId));
    }

    @Test
    public void aNewPhoneOfATypeThePcRunsIsMadeAndAnotherTypeShowsItsSetup() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        // Waits for the first phone's tile before using the menu.
        waitFor("the phones", () -> !texts(home, pc.players.get(0).name).isEmpty());
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Newly build phone");
        // The first Create keeps the preselected type, which per the comment the PC lacks, so the
        // setup screen opens instead of a phone being made.
        click(home.getWindow().getDecorView().findViewById(R.id.create)); // Android 9, which the PC lacks
        // peek leaves the intent queued, so started(home) on the next line still gets the same
        // screen.
        assertEquals(com.prinono.cloud.view.home.EmulatorWinEnvFragment.class.getName(), shadowOf(home).peekNextStartedActivity().getStringExtra("fragment"));
        TextView step = started(home).findViewById(R.id.open_in_browse); // the setup's first step names the PC's install page
        // The step's text must be install_step1 formatted with the server's base URL plus
        // "pc/install.html".
        assertEquals(home.getString(R.string.install_step1, server.baseUrl() + "pc/install.html"), step.getText().toString());
        idle(1200); // the sheet closes a second after
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Newly build phone");
        // button64 selects another type before Create is pressed again.
        AppRun.tap(home.getWindow().getDecorView().findViewById(R.id.button64));
        idle(500);
        click(home.getWindow().getDecorView().findViewById(R.id.create));
        // The PC starts with two phones, so three means exactly one was made, at index 2.
        waitFor("the new phone on the PC", () -> pc.players.size() == 3);
        String made = pc.players.get(2).name;
        try {
            waitFor("the new phone's tile", () -> !texts(home, made).isEmpty());
        } finally {
            // Even if the tile never shows, the new phone is removed through the app and the PC
            // brought back to two phones in both the server and the app.
            Device d = known(pc.channelId);
            waitFor("the new phone in the app", () -> DeviceController.findPlayer(d.deviceId, pc.players.get(2).msid) != null);
            PlayerOperations.removePlayer(d, DeviceController.findPlayer(d.deviceId, pc.players.get(2).msid), (x, code) -> {});
            waitFor("the PC as it was", () -> pc.players.size() == 2 && d.getPlayerList().size() == 2);
        }
    }

    @Test
    public void aDoubleTapOnCreateMakesOnePhone() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, pc.players.get(0).name).isEmpty());
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Newly build phone");
        AppRun.tap(home.getWindow().getDecorView().findViewById(R.id.button64));
        idle(500);
        View create = home.getWindow().getDecorView().findViewById(R.id.create);
        // Two taps with no idle between them; the PC must still end up with only one new phone.
        AppRun.tap(create);
        AppRun.tap(create);
        try {
            waitFor("the new phone on the PC", () -> pc.players.size() >= 3);
            // The extra 1.2 s gives a second creation time to land before counting.
            idle(1200);
            assertEquals(3, pc.players.size());
        } finally {
            Device d = known(pc.channelId);
            // Removes extra phones from the end one at a time, waiting for each removal, until the
            // PC is back to two.
            while (pc.players.size() > 2) {
                Store.Player made = pc.players.get(pc.players.size() - 1);
                waitFor("the new phone in the app", () -> DeviceController.findPlayer(d.deviceId, made.msid) != null);
                PlayerOperations.removePlayer(d, DeviceController.findPlayer(d.deviceId, made.msid), (x, code) -> {});
                waitFor("the new phone removed", () -> !pc.players.contains(made));
            }
            waitFor("the PC as it was", () -> d.getPlayerList().size() == 2);
        }
    }

    @Test
    public void aPcIsResetIsBackWithTheNewDeviceTipAndIsDeleted() throws Exception {
        Store.Device spare;
        synchronized (server.store()) {
            // Adds a second PC to the account under the store's lock; the loop-free cleanup in
            // finally deletes it again.
            spare = server.store().addDevice(core.getAccountManager().getUserInfo().userId, "Spare PC", 1, 1);
            // Its first phone is marked running so the restart can be seen stopping it.
            spare.players.get(0).running = true;
        }
        try {
            // Refreshes the app's device list, then passes the spare PC, once known and online, to
            // updateDevice.
            core.getDeviceController().fetchPersonalDevices();
            core.getDeviceController().updateDevice(known(spare.channelId));
            LDFragmentActivity home = open(TabHomeFragment.class, null);
            waitFor("the spare PC's phone", () -> !texts(home, spare.players.get(0).name).isEmpty());
            AppRun.tap(home.findViewById(R.id.header_menu));
            tapText(home, "Reset computer");
            clickText(home, "Restart");
            // The restart must stop the spare PC's phone on the server, and its success toast must
            // show in the app.
            waitFor("its phones stopped by the restart", () -> !spare.players.get(0).running);
            waitFor("the restart's answer in the app", () -> home.getString(R.string.roboot_success).equals(com.bralavan.connect.AppRun.lastToast()));
            // Brings the PC back up on the server side, which per the comment the app hears about.
            server.gateway().device(spare.channelId).restart(); // back up: its agent tells the app
            View tip = home.findViewById(R.id.new_device_online_tips);
            waitFor("the new-device tip", tip::isShown);
            AppRun.tap(tip);
            idle(500);
            // Picks the spare PC in the device list the tip opened, so the header menu that
            // follows acts on it.
            clickText(home, "Spare PC"); // the device list it opened
            AppRun.tap(home.findViewById(R.id.header_menu));
            tapText(home, "Delete computer");
            clickText(home, "Delete");
            // Deleting must remove it from the server's devices, show the success toast and drop
            // it from the app.
            waitFor("the PC gone from the server", () -> !server.store().devices.containsKey(spare.channelId));
            waitFor("the success toast", () -> "Del windows success".equals(com.bralavan.connect.AppRun.lastToast()));
            waitFor("the PC gone from the app", () -> core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(spare.channelId)) == null);
        } finally {
            synchronized (server.store()) {
                // Removes the spare PC in any case; when the test already deleted it, the map's
                // remove simply finds nothing.
                server.store().devices.remove(spare.channelId);
            }
        }
    }

    @Test
    public void aGroupIsRenamedThenDeletedFromTheHeaderMenu() throws Exception {
        AtomicInteger id = new AtomicInteger();
        // Same pattern as the groups tests: the id stays 0 until the callback, then holds the
        // group id or -1.
        core.getDeviceController().addGroup("Crew", (groupId, code) -> id.set(code == 0 ? groupId : -1));
        waitFor("the group", () -> id.get() != 0);
        // The server's groups are keyed by that id.
        Store.Group group = server.store().groups.get(id.get());
        core.getDeviceController().updateDevice(core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(id.get())));
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        TextView title = home.findViewById(R.id.tad_name);
        waitFor("the group in the title", () -> title.getText().toString().startsWith("Crew"));
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Group rename");
        ((EditText) home.getWindow().getDecorView().findViewById(R.id.tv_content)).setText("Team B");
        clickText(home, "Sure");
        waitFor("the server's new name", () -> "Team B".equals(group.name));
        waitFor("the new title", () -> title.getText().toString().startsWith("Team B"));
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Del group");
        clickText(home, "Delete");
        waitFor("the group gone from the server", () -> !server.store().groups.containsKey(id.get()));
    }

    @Test
    public void nineTilesAPageAreKeptForTheUser() throws Exception {
        String phone = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).players.get(0).name;
        // The tile count is stored per user, under the user name followed by
        // "_main_page_item_count".
        String key = com.prinono.cloud.core.account.AccountHelper.getUserName() + "_main_page_item_count";
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        try {
            waitFor("the phone", () -> !texts(home, phone).isEmpty());
            AppRun.tap(home.findViewById(R.id.header_menu));
            tapText(home, "Switch layout");
            click(home.getWindow().getDecorView().findViewById(R.id.ic_layout9));
            // 9 must now be stored; 3 is only getInt's fallback for a missing key.
            assertEquals(9, app.util.PreferenceHelper.getInstance().getInt(key, 3));
            waitFor("a page of three columns", () -> {
                if (texts(home, phone).isEmpty()) return false;
                // Climbs from the phone's name to the child directly under a RecyclerView, to
                // reach the grid that lays out the tiles.
                View tile = texts(home, phone).get(0);
                while (tile.getParent() instanceof View && !(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
                RecyclerView.LayoutManager grid = ((RecyclerView) tile.getParent()).getLayoutManager();
                // Nine tiles a page are expected as a GridLayoutManager with three columns.
                return grid instanceof GridLayoutManager && ((GridLayoutManager) grid).getSpanCount() == 3;
            });
        } finally {
            // Puts the stored count back to 3 for the next test, even on failure.
            app.util.PreferenceHelper.getInstance().putInt(key, 3);
        }
    }

    @Test
    public void theHeaderMenuOpensSharingUploadAndTheScanner() throws Exception {
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Share to friends");
        // getNextStartedActivity consumes each intent, so every check sees only what its own menu
        // entry started.
        assertEquals(com.prinono.cloud.view.share.SelectShareDeviceFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Upload file");
        assertEquals(com.prinono.cloud.view.upload.UploadFileFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
        // Both permissions are granted before Scan, so the scanner starts directly.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.tap(home.findViewById(R.id.header_menu));
        tapText(home, "Scan");
        assertEquals(com.huawei.hms.hmsscankit.ScanKitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void theNewPcGuideCopiesTheDownloadLinkAndOffersTheScan() throws Exception {
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        settled("onVersionNewer", null); // the PC's phones as listed for the page, which would take the guide away
        AppRun.tap(home.findViewById(R.id.header_drop_list));
        idle(500);
        click(home.getWindow().getDecorView().findViewById(R.id.add_new_pc));
        View state = home.findViewById(R.id.state_view);
        // The label may appear in more than one place; only the one inside state_view is used, and
        // get() throws when there is none.
        View connect = texts(home, "Connect new computer").stream().filter(t -> isIn(t, state)).findFirst().get();
        while (!connect.hasOnClickListeners()) connect = (View) connect.getParent();
        click(connect);
        View guide = home.findViewById(R.id.guide_view);
        assertTrue(guide.isShown());
        clickText(home, "Copy");
        // Copy must put the configured download URL on the clipboard.
        assertEquals(com.prinono.cloud.core.AppConfig.configInfo.downloadUrl, String.valueOf(com.blankj.utilcode.util.ClipboardUtils.getText()));
        clickText(home, "I have installed it");
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        clickText(home, "Scan login");
        assertEquals(com.huawei.hms.hmsscankit.ScanKitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean isIn(View view, View ancestor) {
        // Walks up the parents, the view itself included, and stops with null once a parent is not
        // a View, such as the window's root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == ancestor) return true;
        return false;
    }
}
