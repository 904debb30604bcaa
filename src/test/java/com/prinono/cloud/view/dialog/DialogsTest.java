/*
 * Screen tests of dialogs, built on ScreenTest, which provides the server, the signed-in core and
 * helpers for opening screens, clicking and waiting. Each test seeds the server's store while
 * holding the store's lock and opens the screen that shows the dialog. It then answers the dialog
 * and waits for the result to show on the server or in the key-value store. A finally block undoes
 * the seeding, so later tests see the store and stored keys as they were.
 */
package com.prinono.cloud.view.dialog;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.home.TabHomeFragment;
import com.ld.mine.fragment.GlobalBuyVipFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.utils.LanguageUtil;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.room.RoomActivity;
import com.prinono.cloud.view.room.TabRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.storage.KeyValueStore;
import standin.Store;

/** The factory dialogs, each opened where the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends ScreenTest {

    @Test
    public void theRoomOwnerGivesAPhoneOperatorRight() throws Exception {
        // The phone is kept as a field of the test so that, once the dialog is answered, the test
        // can read the optionauth value the server writes into this same object.
        Store.RoomDevice phone = new Store.RoomDevice();
        Store.Room room = new Store.Room();
        synchronized (server.store()) {
            // The phone reuses the channel of the account's first PC and the msid of that PC's
            // second player, so the room points at a player the server already knows.
            Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
            room.id = server.store().nextId();
            room.name = "Room " + room.id;
            room.ownerUid = pc.ownerUid;
            room.users.add(pc.ownerUid);
            // The store hands out long ids, but a room device takes an int, hence the cast.
            phone.id = (int) server.store().nextId();
            phone.channelId = pc.channelId;
            phone.msid = pc.players.get(1).msid;
            phone.name = "Operated phone";
            room.devices.add(phone);
            server.store().rooms.put(room.id, room);
        }
        try {
            LDFragmentActivity tab = open(TabRoomFragment.class, null);
            waitFor("the room", () -> !texts(tab, room.name).isEmpty());
            clickText(tab, room.name);
            // The click on the room name launches RoomActivity. started returns the activity that
            // the tab launched.
            RoomActivity screen = (RoomActivity) started(tab);
            waitFor("the room's phone", () -> !texts(screen, phone.name).isEmpty());
            // The phone's name is a text deep inside its tile, so the loop below climbs parents
            // until it reaches the view that holds the tool button.
            View tile = texts(screen, phone.name).get(0);
            while (tile.findViewById(R.id.tool_container) == null) tile = (View) tile.getParent();
            click(tile.findViewById(R.id.tool_container));
            clickText(screen, "Room operation auth");
            View dialog = screen.getWindow().getDecorView();
            // The switch's parent must have a background at full alpha (0xFF); otherwise the
            // room's tiles would show through the dialog.
            android.graphics.drawable.Drawable under = ((View) dialog.findViewById(R.id.ckb).getParent()).getBackground();
            assertTrue("the dialog hides the tiles under it", under != null && under.getAlpha() == 0xFF);
            dialog.findViewById(R.id.ckb).performClick(); // the switch on
            click(dialog.findViewById(R.id.tv_confirm));
            // The server's copy of the phone moves to 1 once the switch is on and the dialog is
            // confirmed.
            waitFor("the right on the server", () -> phone.optionauth == 1);
            // The dialog counts as closed once the switch can no longer be found under the decor
            // view.
            waitFor("the dialog closed", () -> screen.getWindow().getDecorView().findViewById(R.id.ckb) == null);
        } finally {
            synchronized (server.store()) {
                server.store().rooms.remove(room.id);
            }
        }
    }

    @Test
    public void thePayRegionIsPickedOnItsWheel() throws Exception {
        // The expected label comes from the app's own pay-language table, so the check does not
        // depend on the label's wording.
        String hongKong = LanguageUtil.getPayLangs().get("HK").desc;
        LDFragmentActivity vip = open(GlobalBuyVipFragment.class, new Bundle());
        try {
            // The screen starts on the WORLD region, which is the row the scroll below moves away
            // from.
            waitFor("the region", () -> !texts(vip, LanguageUtil.getPayLangs().get("WORLD").desc).isEmpty());
            assertTrue("the buy records' link", vip.findViewById(R.id.right_text).isShown());
            assertEquals(vip.getString(com.ld.mine.R.string.buy_record), ((android.widget.TextView) vip.findViewById(R.id.right_text)).getText().toString());
            assertFalse("no right button", vip.findViewById(R.id.right_button).isShown());
            click(vip.findViewById(com.ld.mine.R.id.select_pay_area));
            RecyclerView wheel = vip.getWindow().getDecorView().findViewById(R.id.string_wheel_view);
            // A negative dy scrolls toward earlier rows, and the fifth of the height is taken as
            // one row.
            wheel.scrollBy(0, -wheel.getHeight() / 5); // one row up from the current World: Taiwan, Hong Kong, World
            // The idle lets the scroll settle on a row before confirm reads the selection.
            idle(200);
            click(vip.getWindow().getDecorView().findViewById(R.id.confirm));
            // The pick is stored as the region code "HK", not as its label.
            assertEquals("HK", KeyValueStore.getString("pay_select_area", ""));
            waitFor("the region shown", () -> !texts(vip, hongKong).isEmpty());
        } finally {
            // Removing the key returns later tests to the default region.
            KeyValueStore.remove("pay_select_area");
        }
    }

    @Test
    public void aTileWhoseVideoFailsOffersToSendTheLog() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        // The PC's second player is taken off the server, so the tile the app still shows for it
        // fails to load.
        Store.Player gone = pc.players.get(1);
        // The static field holding the shown offer is set to null on each attempt, so a dialog
        // left over from another screen cannot block a new one.
        java.lang.reflect.Field offer = CommonDialogs.class.getDeclaredField("videoFailDialog");
        offer.setAccessible(true);
        int before;
        synchronized (server.store()) {
            pc.players.remove(gone); // removed on the PC itself: the app still shows its tile
            // The feedback count before the test marks where the new feedback will be found.
            before = server.store().feedback.size();
        }
        try {
            LDFragmentActivity home = null;
            // Under load a first start was seen to bring no offer in full builds (cause not pinned down): the user leaves
            // and opens the home page once more, which starts its tiles again. A job that is broken fails both times.
            for (int attempt = 0; home == null; attempt++) {
                KeyValueStore.remove("lastShowLoadVideoFail"); // not offered within the last hour
                offer.set(null, null); // nor still shown: a screen an earlier test left open may hold its own tile's offer
                LDFragmentActivity screen = open(TabHomeFragment.class, null);
                try {
                    waitFor("the offer", () -> texts(screen, null).stream().anyMatch(t -> t.getText().toString().startsWith("Load video fail with code")));
                    home = screen;
                } catch (AssertionError e) {
                    // Only one retry is made: a second start without the offer fails the test.
                    if (attempt > 0) throw e;
                    // The diagnostics show whether the tile itself failed, whether the screen was
                    // on top, when the offer was last made and which dialog was held.
                    System.err.println("DialogsTest: no offer at the first start; tile failed: " + texts(screen, null).stream().anyMatch(t -> t.getText().toString().startsWith("Load fail with code"))
                            + ", on top: " + (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == screen) + ", offered at: " + KeyValueStore.getLong("lastShowLoadVideoFail", -1) + ", held: " + offer.get(null));
                    screen.finish(); // its late answers then touch nothing
                }
            }
            clickText(home, "Feedback to wj");
            // The new feedback is read at the old count's index, which works because the store
            // appends feedback at the end.
            waitFor("the feedback with the log", () -> server.store().feedback.size() > before);
            Map<String, String> sent = server.store().feedback.get(before);
            // The sent content is the tile's failure text ("Load fail with code"), not the
            // dialog's own wording.
            assertTrue(sent.get("content"), sent.get("content").startsWith("Load fail with code"));
            assertFalse(sent.get("logurl").isEmpty());
        } finally {
            synchronized (server.store()) {
                // The player goes back at index 1, its place before the test, so later tests find
                // it where they expect.
                pc.players.add(1, gone);
            }
        }
    }
}
