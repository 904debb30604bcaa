package com.prinono.cloud.view.share;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavan.connect.AppRun;
import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import standin.CloudServer;
import standin.Store;

/**
 * Every test here runs with a 360 by 640 dp screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SharingTest extends ScreenTest {
    /**
     * Matches on channel, msid and recipient, and treats status 3 as absent. A wait for a share to
     * be gone therefore succeeds whether the server removes the record or sets status 3.
     */
    private Store.Share share(Store.Device pc, int msid, String toUid) {
        synchronized (server.store()) {
            for (Store.Share s : server.store().shares) {
                // The first live match wins.
                if (s.channelId == pc.channelId && s.msid == msid && s.toUid.equals(toUid) && s.status != 3) return s;
            }
        }
        return null;
    }

    private void openTileMenu(LDFragmentActivity home, String phone) throws Exception {
        waitFor("the phone's tile", () -> !texts(home, phone).isEmpty());
        // The tile is taken to be the direct parent of the phone name's TextView, and its settings
        // button opens the menu.
        View tile = (View) texts(home, phone).get(0).getParent();
        click(tile.findViewById(R.id.item_setting_big));
    }

    @Test
    public void sharingAPhoneWithAFriendAndStoppingIt() throws Exception {
        // The demo account's first PC; its second player is the phone that gets shared.
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        Store.Player phone = pc.players.get(1);
        String friend = server.store().findAccount("friend").uid;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        openTileMenu(home, phone.name);
        tapText(home, "Share to friends");
        Activity form = started(home);
        ((EditText) form.findViewById(R.id.rtv_account)).setText("friend");
        assertFalse("the hidden row's switch", form.findViewById(R.id.ckb2).isShown());
        assertFalse("no PC's tip for a phone", form.findViewById(R.id.tip_pc).isShown() || form.findViewById(R.id.tip_emu).isShown());
        AppRun.tap(form.findViewById(R.id.ckb)); // control off: the friend may only watch
        idle(500);
        click(form.findViewById(R.id.btn_share));
        // The server record appears before the form finishes, so both are awaited in that order.
        waitFor("the share on the server", () -> share(pc, phone.msid, friend) != null);
        waitFor("the form to close", form::isFinishing);
        assertEquals("sent, waiting for the friend's answer", 1, share(pc, phone.msid, friend).status);
        // optionauth 0 follows from turning the control switch off before sharing.
        assertEquals("view only", 0, share(pc, phone.msid, friend).optionauth);
        core.getDeviceController().fetchShareDevices(); // as on each connect: the share list and its messages
        idle(2000);
        assertTrue("no offer of its own share to the sender", texts(home, "Accept").isEmpty());
        share(pc, phone.msid, friend).status = 2; // the friend accepts on their own phone
        ((SmartRefreshLayout) home.findViewById(R.id.refresh)).autoRefresh();
        idle(1000);

        // With an accepted share in place, the same menu item opens a screen listing recipients
        // with a "Stop sharing" action, rather than the empty form.
        openTileMenu(home, phone.name);
        tapText(home, "Share to friends");
        Activity manager = started(home);
        waitFor("the friend in the share list", () -> !texts(manager, "friend").isEmpty());
        clickText(manager, "Stop sharing");
        clickText(manager, "Sure");
        // Stopping leaves no live share for this recipient, whether the record is removed or
        // reaches status 3.
        waitFor("the share gone from the server", () -> share(pc, phone.msid, friend) == null);
    }

    @Test
    public void theShareFormOffersANameSharedBefore() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        // a name shared before, kept as the form keeps it after a share went through
        app.util.EditMenuStore.putList(org.robolectric.RuntimeEnvironment.getApplication(), "shareNameList", new java.util.ArrayList<>(java.util.List.of("friend")));
        android.os.Bundle args = new android.os.Bundle();
        // The form takes the PC's channel id as a string and the phone's msid under "Indexemu".
        args.putString("deviceId", String.valueOf(pc.channelId));
        args.putInt("Indexemu", pc.players.get(0).msid);
        args.putString("title", "Share");
        LDFragmentActivity form = open(ShareDeviceFragment.class, args);
        EditText account = form.findViewById(R.id.rtv_account);
        // Focusing the account field brings up the stored names as tips to pick from.
        account.requestFocus();
        idle(1000); // the tips stay up past their show animation
        clickText(form, "friend");
        // Picking the tip fills the field with exactly the stored name.
        assertEquals("friend", account.getText().toString());
    }

    @Test
    public void anIncomingShareIsAcceptedFromItsDialog() throws Exception {
        String me = core.getAccountManager().getUserInfo().userId;
        Store.Share offer = new Store.Share();
        Store.Player lent;
        synchronized (server.store()) {
            Store.Device pc = server.store().ownedDevices(server.store().findAccount("friend").uid).get(0);
            // A running player added to the friend's PC becomes the offered phone. The offer's
            // status is left at its default, and accepting must turn it to 2.
            lent = server.store().addPlayer(pc, "Gift phone");
            lent.running = true;
            offer.id = (int) server.store().nextId();
            offer.channelId = pc.channelId;
            offer.msid = lent.msid;
            offer.mnqid = lent.mnqid;
            offer.fromUid = pc.ownerUid;
            offer.toUid = me;
            // optionauth 1 offers control, in contrast to 0 for a watch-only share.
            offer.optionauth = 1;
            server.store().shares.add(offer);
        }
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        click(home.findViewById(R.id.header_drop_list));
        // Switches the home list to the shared-phones view before refreshing, so the offer is
        // fetched for that view.
        clickText(home, "Friends cloud phone");
        ((SmartRefreshLayout) home.findViewById(R.id.refresh)).autoRefresh();
        waitFor("the share request", () -> !texts(home, "Accept").isEmpty());
        assertFalse("the offer names its sharer", texts(home, "Share cloud phone msg friend Gift phone").isEmpty());
        clickText(home, "Accept");
        // offer is the stored object, so the server's status change is seen on it directly.
        waitFor("the share accepted on the server", () -> offer.status == 2);
        waitFor("the shared phone on the page", () -> !texts(home, "Gift phone").isEmpty());
    }

    @Test
    public void sharingTwoPcsScreensWithAFriendWhoAcceptsOne() throws Exception {
        String me = core.getAccountManager().getUserInfo().userId;
        String friend = server.store().findAccount("friend").uid;
        Store.Device pc = server.store().ownedDevices(me).get(0);
        Store.Device spare;
        synchronized (server.store()) {
            // The second PC exists only for this test and is removed in the finally block.
            spare = server.store().addDevice(me, "Spare PC", 1, 0);
        }
        // the friend's name, kept as the form keeps it after a share went through
        app.util.EditMenuStore.putList(org.robolectric.RuntimeEnvironment.getApplication(), "shareNameList", new java.util.ArrayList<>(java.util.List.of("friend")));
        try {
            core.getDeviceController().fetchPersonalDevices();
            for (Store.Device d : new Store.Device[]{pc, spare}) { // the first shared with control, the second to watch only
                // Turns on the gateway's listsDesktop flag for this PC. The test then waits for
                // the app to hold a player under msid 99999 for it.
                server.gateway().device(d.channelId).listsDesktop = true;
                waitFor("the PC in the app", () -> core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(d.channelId)) != null);
                // Refreshing the device and querying its players with -1 are what bring the 99999
                // player into DeviceController.
                core.getDeviceController().updateDevice(core.getDeviceController().findDeviceOrSharedPlayer(String.valueOf(d.channelId)));
                core.getDeviceController().queryDevicePlayer(String.valueOf(d.channelId), -1);
                waitFor("the PC's desktop in the app", () -> DeviceController.findPlayer(String.valueOf(d.channelId), 99999) != null);
                LDFragmentActivity home = open(TabHomeFragment.class, null);
                AppRun.tap(home.findViewById(R.id.header_menu));
                idle(500);
                tapText(home, "Share to friends");
                Activity picker = started(home);
                // Takes the title the picker shows for that player from
                // DeviceUtils.getDeviceTitle, so the tapped text matches the screen exactly.
                String desktop = DeviceUtils.getDeviceTitle(DeviceController.findPlayer(String.valueOf(d.channelId), 99999), true);
                tapText(picker, desktop);
                AppRun.tap(picker.findViewById(R.id.install_all_btn));
                idle(500);
                Activity form = started(picker);
                // The form's title row then reads "Allow other control win" and the PC tip shows,
                // unlike the phone form in the first test.
                tapText(form, "Goingon sharing");
                assertEquals("Allow other control win", ((TextView) form.findViewById(R.id.item_title)).getText().toString());
                assertTrue("the PC's tip", form.findViewById(R.id.tip_pc).isShown());
                AppRun.tap(form.findViewById(R.id.rtv_account));
                idle(1000); // the names shared before
                tapText(form, "friend");
                // Only the Spare PC has its control switch turned off, so the first share keeps
                // optionauth 1 and the second gets 0.
                if (d == spare) {
                    AppRun.tap(form.findViewById(R.id.ckb));
                    idle(500);
                }
                AppRun.tap(form.findViewById(R.id.btn_share));
                idle(500);
                waitFor("the share on the server", () -> share(d, 99999, friend) != null);
                waitFor("the form to close", form::isFinishing);
                // Both shares are sent from the demo account before signing in as the friend.
                assertEquals("sent, waiting for the friend's answer", 1, share(d, 99999, friend).status);
            }
            // the friend on their own phone: both offers, with their settings; the one on top answered first
            AppRun.signOut();
            // From here on, the app runs as the friend, and me still holds the sharer's uid for
            // building the offer text.
            AppRun.signInBySms(CloudServer.FRIEND_PHONE);
            LDFragmentActivity home = open(TabHomeFragment.class, null); // the offers come with the sign-in
            // Each offer reads this prefix followed by the PC's name, so the prefix alone picks
            // out every offer on the screen.
            String offer = "Share win msg " + server.store().accounts.get(me).nickname + " ";
            waitFor("both offers", () -> !texts(home, offer + pc.name).isEmpty() && !texts(home, offer + spare.name).isEmpty());
            assertEquals("sent with control", 1, share(pc, 99999, friend).optionauth);
            assertEquals("sent to watch only", 0, share(spare, 99999, friend).optionauth);
            // the PC's accepted, the Spare PC's ignored (the app offers a pending one again when another is answered)
            for (List<TextView> offers; !(offers = texts(home, null).stream()
                    .filter(t -> t.getText().toString().startsWith(offer)).collect(Collectors.toList())).isEmpty(); ) {
                // The newest offer's text decides the answer: Accept if it ends with the first
                // PC's name, otherwise Ignore. The loop stops once no text starts with the prefix.
                List<TextView> answer = texts(home, offers.get(offers.size() - 1).getText().toString().endsWith(pc.name) ? "Accept" : "Ignore");
                AppRun.tap(answer.get(answer.size() - 1)); // the dialog on top is the last one
                idle(1500);
            }
            waitFor("the PC's share accepted on the server", () -> share(pc, 99999, friend).status == 2);
            // Ignoring leaves no live share, whether the server removes it or marks it with status
            // 3.
            assertNull("the Spare PC's ignored", share(spare, 99999, friend));
            AppRun.tap(home.findViewById(R.id.header_drop_list));
            idle(500);
            tapText(home, "Friends cloud phone");
            waitFor("the shared PC in the friend's list", () -> !texts(home, pc.name).isEmpty());
            // canOperate on the app's player confirms that the control setting survived the share.
            assertTrue("with control", DeviceController.findPlayer(String.valueOf(pc.channelId), 99999).canOperate());
        } finally {
            AppRun.signOut(); // the next test signs the demo account in again
            synchronized (server.store()) {
                // Removes the extra PC and every share on msid 99999, including the accepted one
                // for the first PC.
                server.store().devices.remove(spare.channelId);
                server.store().shares.removeIf(s -> s.msid == 99999);
            }
            // Turns the flag back off for the demo PC, so later tests see only its phones.
            server.gateway().device(pc.channelId).listsDesktop = false;
        }
    }

    /** Whether the red dot on the tile of the phone with this name shows. */
    private boolean dotShown(Activity home, String name) {
        // Returns false while the name is not on screen, so waits can keep polling through list
        // reloads.
        if (texts(home, name).isEmpty()) return false;
        View tile = texts(home, name).get(0);
        while (tile.findViewById(R.id.share_tips_red_point) == null) tile = (View) tile.getParent();
        // Climbs ancestors as the row helpers do, up to the first one holding the dot.
        return tile.findViewById(R.id.share_tips_red_point).isShown();
    }

    @Test
    public void aFriendsUseOfASharedPhoneLightsItsDotUntilTheSharesAreSeen() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        Store.Player phone = pc.players.get(1);
        // A share from the user to the friend, already accepted (status 2), stands for a friend
        // using the user's phone.
        Store.Share lent = new Store.Share();
        synchronized (server.store()) {
            lent.id = (int) server.store().nextId();
            lent.channelId = pc.channelId;
            lent.msid = phone.msid;
            lent.mnqid = phone.mnqid;
            lent.fromUid = pc.ownerUid;
            lent.toUid = server.store().findAccount("friend").uid;
            lent.status = 2;
            server.store().shares.add(lent);
        }
        try {
            // Fetches the personal devices so the app sees the share before home opens.
            core.getDeviceController().fetchPersonalDevices();
            LDFragmentActivity home = open(TabHomeFragment.class, null);
            waitFor("the red dot", () -> dotShown(home, phone.name));
            // Climbs from the name to the tile's share flag; tapping the flag opens the phone's
            // share list.
            View tile = texts(home, phone.name).get(0);
            while (tile.findViewById(R.id.share_flag) == null) tile = (View) tile.getParent();
            click(tile.findViewById(R.id.share_flag));
            Activity shares = started(home);
            waitFor("the friend in the share list", () -> !texts(shares, "friend").isEmpty());
            ((SmartRefreshLayout) home.findViewById(R.id.refresh)).autoRefresh();
            // Opening the share list marks the shares as seen; after a refresh, the tile is
            // redrawn without the dot.
            waitFor("the dot off", () -> !texts(home, phone.name).isEmpty() && !dotShown(home, phone.name));
        } finally {
            synchronized (server.store()) {
                // Removes the exact share object, then fetches again so the app's devices no
                // longer carry it.
                server.store().shares.remove(lent);
            }
            core.getDeviceController().fetchPersonalDevices();
        }
    }
}
