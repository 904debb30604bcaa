/*
 * Tests of the games tab on its own, opened through ScreenTest's open() against the server and app
 * core that ScreenTest supplies. The first test walks one PC's list end to end: listing, a game
 * added through the device controller and picked up by a pull-to-refresh, deleting it from the
 * row's long-press menu, the help screen, and the intent that launches a game. The second launches
 * the same game twice, each time building GameActivity from the intent the tab started and
 * checking on the server side that the PC streams that game's index. row finds a game's row by its
 * AppInfo tag, and pullToRefresh calls the refresh layout's listener directly.
 */
package com.prinono.cloud.view.game.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.game.GameActivity;
import com.prinono.cloud.view.game.GameActivityTest;
import com.prinono.cloud.view.game.GameHelpFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import standin.SimDevice;

/** The games tab: the games of the online PCs, deleting a game added by hand, the help, launching a game. */
@RunWith(RobolectricTestRunner.class)
public class TabGameFragmentTest extends ScreenTest {

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void listsThePcGamesRefreshesDeletesAnAddedOneHelpsAndLaunchesAnother() throws Exception {
        // The PC whose games the tab lists; its deviceId is a string that the server checks parse
        // to a long.
        Device pc = core.getDeviceController().getCurrentDevice();
        LDFragmentActivity tab = open(TabGameFragment.class, null);
        // Both names must show before the list counts as loaded.
        waitFor("the PC's games", () -> !texts(tab, "Notepad").isEmpty() && !texts(tab, "Solitaire").isEmpty());
        assertFalse("a guide over the games", tab.findViewById(R.id.guide_view).isShown());

        // Stays null until the callback fires; any non-null value ends the wait, and whether the
        // add worked is only seen once Chess shows after the refresh.
        AtomicReference<Boolean> added = new AtomicReference<>();
        // The channel has to be connected before the add query can be sent.
        waitFor("the channel", () -> core.getChannel().isConnected());
        core.getDeviceController().queryAddGame(pc.deviceId, "Chess", added::set); // added by hand on the PC
        waitFor("the added game", () -> added.get() != null);
        // Triggers the refresh through the listener, since the pull gesture's animation does not
        // run here.
        pullToRefresh(tab.findViewById(R.id.refresh));
        waitFor("the refreshed list", () -> !texts(tab, "Chess").isEmpty());

        // The long click opens the row's menu; the half-second idle lets it show before Menu and
        // then Sure are clicked.
        row(tab, "Chess").performLongClick();
        idle(500);
        clickText(tab, "Menu");
        clickText(tab, "Sure");
        waitFor("the game gone", () -> texts(tab, "Chess").isEmpty());
        // Besides leaving the list, the game must be gone from the server's record of that device.
        assertTrue(server.gateway().device(Long.parseLong(pc.deviceId)).games.values().stream().noneMatch(g -> g.name.equals("Chess")));

        com.bralavan.connect.AppRun.tap(tab.findViewById(R.id.header_help)); // how to add a game by hand
        idle(500);
        // The help screen is started as a fragment host, identified by the fragment class name in
        // its "fragment" extra.
        assertEquals(GameHelpFragment.class.getName(), shadowOf(tab).getNextStartedActivity().getStringExtra("fragment"));

        View notepad = row(tab, "Notepad");
        // The launch button is searched inside the Notepad row only, so another row's button
        // cannot be hit.
        com.bralavan.connect.AppRun.tap(notepad.findViewById(R.id.launch));
        idle(500);
        Intent game = shadowOf(tab).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The playerIndex extra must equal the row's AppInfo.deviceCode; the -1 default would make
        // a missing extra fail.
        assertEquals(((AppInfo) notepad.getTag()).deviceCode, game.getIntExtra("playerIndex", -1));
        // The title still reads tab_game after launching, so the tab itself was not replaced.
        assertEquals(tab.getString(R.string.tab_game), ((TextView) tab.findViewById(R.id.title)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a 16:9 screen: no left menu over the game's picture
    public void aGameLaunchedTwiceInARowPlaysItsOwnStreamWithKeysAndFullScreen() throws Exception {
        // The server-side record of the current PC, found by parsing the app's deviceId.
        SimDevice pc = server.gateway().device(Long.parseLong(core.getDeviceController().getCurrentDevice().deviceId));
        LDFragmentActivity tab = open(TabGameFragment.class, null);
        waitFor("the PC's games", () -> !texts(tab, "Solitaire").isEmpty());
        // Two launches in a row check that the second one also gets its own game's stream.
        for (int launch = 0; launch < 2; launch++) {
            settled("onAppChanged", null); // the lists of games that the tab asked for
            com.bralavan.connect.AppRun.tap(row(tab, "Solitaire").findViewById(R.id.launch));
            idle(500);
            // The tab's started intent is not run by Robolectric, so the game screen is built from
            // it by hand.
            ActivityController<GameActivity> run = Robolectric.buildActivity(GameActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
            com.bralavan.connect.AppRun.holdRenderer();
            GameActivity game = run.get();
            // The index this launch asked for; the stream and capture checks compare against it.
            int index = game.getIntent().getIntExtra("playerIndex", -1);
            try { // the PC streams the game's own index, not its desktop (99999)
                // The stream counts as up only when the status overlay is hidden and the PC shows
                // this index alone.
                waitFor("the game's own stream", () -> !game.findViewById(R.id.video_status).isShown() && streams(pc, index));
                GameActivityTest.enterGame(game); // the menu is game mode's
                // Only the second launch goes on to key mode and full screen.
                if (launch == 1) { // key mode, then full screen: a game the PC knows is captured by itself (3)
                    waitFor("the game's keys", () -> !texts(game, "Space").isEmpty());
                    GameActivityTest.menu(game, R.id.enter_full);
                    // The PC must record a capture with mode 3 for this game's index.
                    waitFor("the full-screen capture", () -> pc.captures.stream().anyMatch(c -> c.getCaptureMode() == 3 && c.getGameID() == index));
                }
                GameActivityTest.menu(game, R.id.menu_quit);
                // Leaving through the menu's quit and the exit dialog's back_home, as a user
                // would, before the activity is torn down.
                com.bralavan.connect.AppRun.tap(GameActivityTest.exitDialog(game).findViewById(R.id.back_home));
            } finally {
                // In finally so the first launch's activity is destroyed even on failure, and the
                // second launch starts without it.
                run.pause().stop().destroy();
            }
        }
    }

    private boolean streams(SimDevice pc, int index) {
        // Reads the server's data under the store's lock, as the other store reads in these tests
        // do.
        synchronized (server.store()) {
            // True when any content entry is a one-element array holding exactly this index,
            // meaning the PC shows that game and nothing else.
            return pc.contents.values().stream().anyMatch(shown -> shown.length == 1 && shown[0] == index);
        }
    }

    /** What the refresh layout reports when the list is pulled down (its pull animation doesn't run on the test clock). */
    private static void pullToRefresh(SmartRefreshLayout layout) throws Exception {
        // Reaches the layout's private mRefreshListener by reflection, so renaming that field in
        // the library breaks this helper.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
    }

    /** The list row of the game with this name. */
    private static View row(LDFragmentActivity tab, String game) {
        // Starts from the first visible text with the game's name and climbs until a view's tag is
        // an AppInfo, which marks the row; the launch check later reads that same tag.
        View row = texts(tab, game).get(0);
        while (!(row.getTag() instanceof AppInfo)) row = (View) row.getParent();
        return row;
    }
}
