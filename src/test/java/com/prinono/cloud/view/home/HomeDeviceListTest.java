package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import com.bralavan.connect.AppRun;
import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinono.cloud.view.preview.PreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDeviceListTest extends ScreenTest {
    @Test
    public void homeShowsThePcsPhonesAndSwitchesToTheSharedOnes() throws Exception {
        String uid = core.getAccountManager().getUserInfo().userId;
        String own = server.store().ownedDevices(uid).get(0).players.get(0).name;
        standin.Store.Share share = server.store().sharesTo(uid).get(0);
        // A share may carry its own name; when it is null, the tile shows the name of the shared
        // player, found on the share's device by its channelId and msid.
        String shared = share.name != null ? share.name : server.store().player(server.store().devices.get(share.channelId), share.msid).name;
        // open() is given no extra arguments here, so the home tab starts on the signed-in
        // account's own PC.
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the PC's first phone", () -> !texts(home, own).isEmpty());
        // The list is switched through the header's drop-down: the tap opens it, and idle(500)
        // lets it show before its "Friends cloud phone" entry is clicked.
        AppRun.tap(home.findViewById(R.id.header_drop_list));
        idle(500);
        clickText(home, "Friends cloud phone");
        waitFor("the shared phone", () -> !texts(home, shared).isEmpty());
        // The owned phone's title is gone, so the switch replaced the list rather than adding the
        // shared phones to it.
        assertTrue(texts(home, own).isEmpty());
        // After the switch, the controller's current device carries the entry's own title as its
        // name.
        assertEquals("Friends cloud phone", core.getDeviceController().getCurrentDevice().name);
    }
    @Test
    public void aRunningTilePlaysItsVideoAndATapOpensItsPreview() throws Exception {
        standin.Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phone's tile", () -> !texts(home, pc.players.get(0).name).isEmpty());
        // texts() returns the title's TextView, so the loop below climbs to the ancestor whose
        // parent is the RecyclerView, which is the tile's root item view.
        View tile = texts(home, pc.players.get(0).name).get(0);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        View video = tile.findViewById(R.id.video);
        // The wait treats an item_status tag equal to 0 on the video view as the stream playing in
        // the tile, as its label says.
        waitFor("the stream playing in the tile", () -> Integer.valueOf(0).equals(video.getTag(R.id.item_status)));
        long t = SystemClock.uptimeMillis();
        // Calling the tile's touch listener directly skips normal dispatch, so the buttons drawn
        // over the tile cannot take the events.
        View.OnTouchListener touch = shadowOf(tile).getOnTouchListener(); // the tile's own, under its buttons
        // A down and an up at the same point, 50 ms apart, make a single short tap.
        touch.onTouch(tile, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touch.onTouch(tile, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(500); // a second tap would make it a double tap
        android.content.Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is addressed by the PC's channelId as a string extra and by the phone's msid
        // as the int extra playerIndex; the -1 default would fail the check if the extra were
        // missing.
        assertEquals(String.valueOf(pc.channelId), preview.getStringExtra("deviceId"));
        assertEquals(pc.players.get(0).msid, preview.getIntExtra("playerIndex", -1));
    }

    @Test
    public void pullingDownShowsAPhoneRenamedOnThePcMeanwhile() throws Exception {
        standin.Store.Player phone = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).players.get(0);
        String name = phone.name;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phone", () -> !texts(home, name).isEmpty());
        phone.name = "Renamed on the PC"; // by its user on the PC: the app is not told
        try {
            ((SmartRefreshLayout) home.findViewById(R.id.refresh)).autoRefresh();
            waitFor("the new name", () -> !texts(home, "Renamed on the PC").isEmpty());
        } finally {
            // The store's name is restored, and the player list is queried again with -1. The wait
            // for the old name keeps the renamed phone out of the controller's state for later
            // tests.
            phone.name = name;
            core.getDeviceController().queryDevicePlayer(String.valueOf(server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).channelId), -1);
            waitFor("the old name back", () -> core.getDeviceController().getCurrentDevice().getPlayerList().stream().anyMatch(p -> name.equals(p.deviceName)));
        }
    }
    @Test
    public void comingBackAfterTenSecondsAwayShowsAPhoneRenamedMeanwhile() throws Exception {
        // AppUtils calls the app backgrounded when blankj's count of started activities drops to 0. That count is a static
        // that outlives Robolectric's app of each test, and activities that earlier test classes left started keep it
        // above 0 for good: this test counts from 0, as a fresh process does, and puts the leftover back after.
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        // The singleton INSTANCE and its mForegroundCount field are reached by reflection because
        // both are private to the library class.
        java.lang.reflect.Field instance = lifecycle.getDeclaredField("INSTANCE"), started = lifecycle.getDeclaredField("mForegroundCount");
        instance.setAccessible(true);
        started.setAccessible(true);
        // The leftover count is read first so that the finally block can write it back once this
        // test's own activity is destroyed.
        int leftover = started.getInt(instance.get(null));
        started.setInt(instance.get(null), 0);
        standin.Store.Player phone = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).players.get(0);
        String name = phone.name;
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LDFragmentActivity.class)
                .putExtra("fragment", TabHomeFragment.class.getName());
        // The activity is built by hand instead of with open() so that the test keeps the
        // ActivityController and can drive pause, stop, restart and resume itself.
        org.robolectric.android.controller.ActivityController<LDFragmentActivity> screen = org.robolectric.Robolectric.buildActivity(LDFragmentActivity.class, intent).setup();
        LDFragmentActivity home = screen.get();
        try {
            waitFor("the phone", () -> !texts(home, name).isEmpty());
            screen.pause().stop(); // the user leaves the app
            phone.name = "Renamed while away"; // by its user on the PC: the app is not told
            // more than ten seconds away, by the wall clock that the home page times it with
            for (long end = System.currentTimeMillis() + 10500; System.currentTimeMillis() < end; Thread.sleep(80)) idle(20);
            // Restart, start and resume bring the screen back as a return to the app does, and the
            // return is what triggers the fresh list.
            screen.restart().start().resume();
            waitFor("the new name", () -> !texts(home, "Renamed while away").isEmpty());
        } finally {
            phone.name = name;
            // Tearing the screen down before restoring the count keeps the count from being
            // changed by this test's activity after it is restored.
            screen.pause().stop().destroy();
            started.setInt(instance.get(null), leftover);
            core.getDeviceController().queryDevicePlayer(String.valueOf(server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).channelId), -1);
            waitFor("the old name back", () -> core.getDeviceController().getCurrentDevice().getPlayerList().stream().anyMatch(p -> name.equals(p.deviceName)));
        }
    }
    @Test
    public void anAgentUpdatePutOffAtOneOldVersionIsOfferedAgainWhenThePcTellsAnother() throws Exception {
        com.prinono.cloud.core.device.Device pc = core.getDeviceController().getCurrentDevice();
        standin.SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, pc.getPlayerList().get(0).deviceName).isEmpty() && core.getChannel().isConnected());
        sim.agentVersion = 900000; // 0.90: a major older than the app's 1.2.18
        // With upgradeFails set, the simulated PC answers the update with a failure, so the test
        // reaches the "Update later" choice.
        sim.upgradeFails = true;
        try {
            // restart() makes the simulated PC reconnect and report its agentVersion again, and
            // that report is what raises the update screen.
            sim.restart();
            waitFor("the update screen", () -> !texts(home, "Pc need update").isEmpty());
            clickText(home, "One click update");
            clickText(home, "Agree"); // the update's terms
            waitFor("the failure", () -> texts(home, null).stream().anyMatch(t -> t.getText().toString().startsWith("Failed update")));
            clickText(home, "Update later"); // put off for 0.90
            sim.agentVersion = 950000; // the PC now runs 0.95, still older than the app
            sim.upgradeFails = false;
            sim.restart();
            // The tip comes back because the PC now reports a version other than the one the
            // update was put off at.
            waitFor("the update offered again", () -> !texts(home, "Pc need update tips").isEmpty());
            AppRun.tap(texts(home, "One click update").get(0)); // above "Update later"
            idle(500);
            clickText(home, "Agree");
            // The update succeeds only when the agent's reported protocol version code equals the
            // app's own version code.
            waitFor("the agent as new as the app", () -> pc.link.protoVersionRemote.code == com.blankj.utilcode.util.AppUtils.getAppVersionCode());
        } finally {
            sim.upgradeFails = false;
            // agentVersion is reset to 0, and the restart makes the simulated PC report that
            // default. The wait below checks that the app then sees an up-to-date agent with
            // remoteUpdateStatus 0.
            sim.agentVersion = 0;
            sim.restart();
            waitFor("the agent told as new as the app", () -> pc.link.protoVersionRemote.code == com.blankj.utilcode.util.AppUtils.getAppVersionCode() && pc.link.remoteUpdateStatus == 0);
            // The stored ignore_update1 entry is removed so that the put-off recorded here does
            // not hide the update tip in later tests.
            app.storage.KeyValueStore.remove("ignore_update1");
        }
    }
}
