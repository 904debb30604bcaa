package com.prinono.cloud.view.preview;

import static com.prinono.cloud.view.preview.PreviewActivityTest.barButton;
import static com.prinono.cloud.view.preview.PreviewActivityTest.pcPlayers;
import static com.prinono.cloud.view.preview.PreviewActivityTest.playing;
import static com.prinono.cloud.view.preview.PreviewActivityTest.received;
import static com.prinono.cloud.view.preview.PreviewActivityTest.tap;
import static com.prinono.cloud.view.preview.PreviewActivityTest.waitFor;
import static com.prinono.cloud.view.preview.PreviewPcTest.pressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.bralavan.connect.AppRun;
import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
import com.prinono.cloud.core.device.PlayerOperations;
import com.prinono.cloud.core.utils.DeviceUtils;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The preview's device switching and tool menus not covered by PreviewActivityTest/PreviewPcTest, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PreviewToolsTest extends ScreenTest {

    /** Whether the preview plays the player's stream into its own window. */
    boolean plays(PreviewActivity preview, CloudDevice player) {
        // The player counts as played only when some media item holds a callback request for this
        // exact player (the same device code and device id) and that request's texture view sits
        // in the preview's own window. A stream drawn into another window does not count.
        return core.getMediaController().getItems().stream().anyMatch(s -> s.getConfig().mediaRequest.mediaRequestItems.stream()
                .anyMatch(i -> i.isCallback && i.player != null && i.player.deviceCode == player.deviceCode && player.deviceId.equals(i.player.deviceId)
                        && i.textureView != null && i.textureView.getRootView() == preview.getWindow().getDecorView()));
    }

    /**
     * Opening the device list from the floating ball and clicking row 1 must start the stream of
     * the second of pcPlayers(). The test expects the rows in that same order.
     */
    @Test
    public void aPlayerPickedFromTheDeviceListIsPlayed() throws Exception {
        CloudDevice first = pcPlayers().get(0), second = pcPlayers().get(1);
        PreviewActivity preview = playing(first);
        tap(preview.findViewById(R.id.ic_circle_float_view), 0.5f, 0.5f);
        AppRun.tap(preview.getWindow().getDecorView().findViewById(R.id.list));
        androidx.recyclerview.widget.RecyclerView rows = preview.getWindow().getDecorView().findViewById(R.id.rcy_device_list_item);
        assertTrue("the device list", rows != null && rows.getChildCount() >= 2);
        click(rows.getChildAt(1));
        waitFor("the picked player's stream", () -> plays(preview, second));
    }

    @Test
    @Config(qualifiers = "land")
    public void thePcToolMenuSendsTaskManagerAndEscAndExits() throws Exception {
        // The desktop is listed inside this test, and finally closes the screens and then unlists
        // it, the same order PreviewPcTest keeps.
        PreviewActivityTest.listDesktop(true);
        try {
            CloudDevice[] pc = new CloudDevice[1];
            waitFor("the PC desktop", () -> (pc[0] = DeviceController.findPlayer(core.getDeviceController().getCurrentDevice().deviceId, CloudDevice.ID_ANY)) != null
                    && pc[0].status == 1);
            PreviewActivity preview = playing(pc[0]);
            click(barButton(preview, R.id.btn_windows_more));
            int keys = received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).size();
            clickText(preview, preview.getString(R.string.task_manager));
            // Task manager must send Ctrl+Shift+Esc at the counted index and a release after it,
            // so the Esc item's request is expected at keys+2.
            waitFor("Ctrl+Shift+Esc", () -> received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 2);
            LdMessage.VirtualKeyEventReq task = received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).get(keys).getVirtualKeyEventReq();
            assertTrue(pressed(task, LdMessage.KeyEvent.LD_CTRL_VALUE) && pressed(task, LdMessage.KeyEvent.LD_SHIFT_VALUE) && pressed(task, LdMessage.KeyEvent.LD_ESC_VALUE));
            clickText(preview, "Esc");
            waitFor("Esc", () -> received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 4);
            LdMessage.VirtualKeyEventReq esc = received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).get(keys + 2).getVirtualKeyEventReq();
            // The Esc request must have Esc down without Ctrl, which shows it is not a copy of the
            // earlier chord.
            assertTrue(pressed(esc, LdMessage.KeyEvent.LD_ESC_VALUE) && !pressed(esc, LdMessage.KeyEvent.LD_CTRL_VALUE));
            clickText(preview, preview.getString(R.string.exit_fullscreen)); // the back item, named for a desktop opened by itself
            assertTrue(preview.isFinishing());
        } finally {
            closeScreens();
            PreviewActivityTest.listDesktop(false);
        }
    }

    /**
     * A fast swipe up the left strip must ask for portrait for the next player. Once the screen
     * turns, that player's stream must play in the same preview.
     */
    @Test
    public void aSwipeUpOnTheLeftStripPlaysTheNextPlayer() throws Exception {
        CloudDevice first = pcPlayers().get(0), second = pcPlayers().get(1);
        PreviewActivity preview = playing(first);
        PreviewActivityTest.rotate(preview, "w800dp-h360dp-land"); // a long phone turned: the picture leaves a strip on its left
        View strip = preview.findViewById(R.id.fill_left);
        float x = strip.getWidth() / 2f, h = strip.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe runs from 90% of the strip's height to 5%. The moves are 20 ms apart and the
        // up comes at 100 ms.
        float[] ys = {h * 0.9f, h * 0.8f, h * 0.5f, h * 0.2f, h * 0.05f};
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // the next phone asks for its own (portrait) orientation and plays once turned
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        PreviewActivityTest.rotate(preview, "port");
        waitFor("the next player's stream", () -> plays(preview, second));
    }

    /**
     * A phone that was shut down must start when its preview's start-up text is clicked, and then
     * its stream must play.
     */
    @Test
    public void aShutDownPhoneIsPoweredOnFromItsPreview() throws Exception {
        CloudDevice phone = PreviewActivityTest.player("Phone-1");
        PlayerOperations.quitPlayer(phone, (p, code) -> { });
        waitFor("the phone shut down", () -> phone.status == 0);
        try {
            PreviewActivity preview = PreviewActivityTest.preview(phone);
            clickText(preview, preview.getString(R.string.starting_up));
            waitFor("the phone running", () -> phone.status == 1);
            waitFor("its stream", () -> plays(preview, phone));
        } finally {
            // The phone is launched again only if the test left it stopped. The wait then runs
            // either way, so later tests find it running.
            if (phone.status != 1) PlayerOperations.launchPlayer(phone, (p, code) -> { });
            waitFor("the phone running again", () -> phone.status == 1);
        }
    }

    /** Whether the app showed a toast of this text (its toasts carry their own text view). */
    static boolean toasted(String text) {
        // Every toast shown so far is checked. A toast counts only if its view is a TextView whose
        // whole text equals the given text, and the count check skips the search when no toast was
        // shown.
        return org.robolectric.shadows.ShadowToast.shownToastCount() > 0 && org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getShownToasts().stream().anyMatch(t -> t.getView() instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) t.getView()).getText()));
    }

    /**
     * The record panel's start item must be confirmed by a toast. Reopened, the panel must offer
     * stop, and stopping shows the record-stopped toast.
     */
    @Test
    public void theRecordPanelStartsAndStopsARecordingOnThePhone() throws Exception {
        PreviewActivity preview = playing(PreviewActivityTest.player("Phone-1"));
        click(barButton(preview, R.id.btn_more));
        clickText(preview, preview.getString(R.string.auto_op));
        // once the phone has taken the start the panel closes; opened again, it offers to stop
        clickText(preview, preview.getString(R.string.start_record));
        waitFor("the recording", () -> toasted(preview.getString(R.string.start_record)));
        Thread.sleep(300); // the bar drops a More click within 300 ms of the real clock after the one it took
        click(barButton(preview, R.id.btn_more));
        clickText(preview, preview.getString(R.string.auto_op));
        clickText(preview, preview.getString(R.string.stop_record));
        waitFor("the stop", () -> toasted(preview.getString(R.string.record_has_stop)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a 16:9 screen: the bar floats over the picture and goes after a while
    public void theToolButtonBringsBackTheBarThatWentAway() throws Exception {
        PreviewActivity preview = playing(PreviewActivityTest.player("Phone-1"));
        View bar = preview.findViewById(R.id.virtual_bar_float), button = preview.findViewById(R.id.ic_tool_float_view);
        // 9000 ms is more than the 8 s the bar waits, so it has hidden by now.
        idle(9000); // the bar hides 8 s after it was last used; the tool button takes its place
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(!bar.isShown());
        tap(button, 0.5f, 0.5f);
        assertTrue(bar.isShown());
        // After the tap the bar is shown again, and the tool button turns INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    /**
     * A record seeded in the phone's settings must appear in the list. Starting it from the play
     * dialog must show a toast made of the device's name title and the start text, and then the
     * floating record view.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecordIsReplayedOnThePhone() throws Exception {
        CloudDevice phone = PreviewActivityTest.player("Phone-1");
        java.util.Map<String, String> settings;
        synchronized (server.store()) {
            settings = server.store().player(server.store().devices.get(Long.parseLong(phone.deviceId)), phone.deviceCode).settings;
            // The key is "record:" plus the file name, and the list shows it by the name without
            // ".rec".
            settings.put("record:evening.rec", "{\"createTime\":\"2026-12-01 18:00:00\"}");
        }
        try {
            PreviewActivity preview = playing(phone);
            click(barButton(preview, R.id.btn_more));
            clickText(preview, preview.getString(R.string.auto_op));
            waitFor("the record list", () -> !texts(preview, "evening").isEmpty());
            AppRun.tap(PreviewActivityTest.recordRow(preview, "evening").findViewById(R.id.record_play));
            idle(500);
            // the play dialog offers this phone, ticked; once the phone runs the record, its floating record view shows
            AppRun.tap(preview.getWindow().getDecorView().findViewById(R.id.record_play_start));
            idle(500);
            waitFor("the replay", () -> toasted(DeviceUtils.getDeviceNameTitle(phone) + preview.getString(R.string.start_exe)));
            waitFor("the record view", () -> preview.findViewById(R.id.ic_record_float_view).getVisibility() == View.VISIBLE);
        } finally {
            // The map reference kept from the seeding block is used again here under the lock to
            // remove the record.
            synchronized (server.store()) { settings.remove("record:evening.rec"); }
        }
    }

    /** The player's settings on the stand-in, where it keeps its operation records as "record:<file>". */
    private java.util.Map<String, String> settingsOf(CloudDevice phone) {
        // The map returned is the store's own field, not a copy. Callers change it only while
        // holding the store's lock.
        synchronized (server.store()) {
            return server.store().player(server.store().devices.get(Long.parseLong(phone.deviceId)), phone.deviceCode).settings;
        }
    }

    /**
     * In merge mode, picking two records and confirming must show "merged" plus 1 in the list. It
     * must also store a merged file whose content names the first record.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void twoRecordsAreMergedIntoOneThatTheListShows() throws Exception {
        CloudDevice phone = PreviewActivityTest.player("Phone-1");
        java.util.Map<String, String> settings = settingsOf(phone);
        synchronized (server.store()) {
            settings.put("record:morning.rec", "{\"createTime\":\"2026-12-01 08:00:00\"}");
            settings.put("record:evening.rec", "{\"createTime\":\"2026-12-01 18:00:00\"}");
        }
        try {
            PreviewActivity preview = playing(phone);
            click(barButton(preview, R.id.btn_more));
            clickText(preview, preview.getString(R.string.auto_op));
            waitFor("the record list", () -> !texts(preview, "evening").isEmpty() && !texts(preview, "morning").isEmpty());
            // Once merge mode is on, a row's play button picks the record for merging instead of
            // playing it.
            click(preview.findViewById(R.id.merge_record)); // merge mode: a row's play button picks it
            for (String name : new String[]{"morning", "evening"}) {
                AppRun.tap(PreviewActivityTest.recordRow(preview, name).findViewById(R.id.record_play));
                idle(500);
            }
            AppRun.tap(preview.findViewById(R.id.merge_start));
            click(preview.findViewById(R.id.record_merge_sure));
            // The shown name is the merged-records string followed by 1, and the stored file is
            // "record:merged_script(1).rec".
            String merged = preview.getString(R.string.merged_operation_records) + "1";
            waitFor("the merged record in the list", () -> !texts(preview, merged).isEmpty());
            synchronized (server.store()) {
                assertTrue(settings.get("record:merged_script(1).rec").contains("morning.rec"));
            }
        } finally {
            // Every "record:" key is removed, which also removes the merged file that the app
            // created.
            synchronized (server.store()) { settings.keySet().removeIf(k -> k.startsWith("record:")); }
        }
    }

    /**
     * The record starts with a loopInterval of 0, so the switch turns the gap on. Entering 5 must
     * store a loopInterval of 5000 on the phone.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecordsChangedLoopGapIsKeptOnThePhone() throws Exception {
        CloudDevice phone = PreviewActivityTest.player("Phone-1");
        java.util.Map<String, String> settings = settingsOf(phone);
        synchronized (server.store()) { settings.put("record:evening.rec", "{\"createTime\":\"2026-12-01 18:00:00\",\"loopTimes\":1,\"loopInterval\":0,\"accelerateTimesEx\":1.0}"); }
        try {
            android.app.Activity[] screens = tapLoopGapSwitch(phone); // on
            android.app.Activity gap = screens[1];
            ((android.widget.EditText) gap.findViewById(R.id.record_loop_interval_edit)).setText("5");
            gap.onBackPressed();
            // The gap screen's result goes back to the settings screen by hand, and only then does
            // the settings screen pass the gap on to the phone.
            returnResult(screens[0], gap);
            waitFor("the new gap on the phone", () -> {
                synchronized (server.store()) { return settings.get("record:evening.rec").contains("\"loopInterval\":5000"); }
            });
        } finally {
            synchronized (server.store()) { settings.remove("record:evening.rec"); }
        }
    }

    /**
     * The record starts with a loopInterval of 5000, so the switch turns the gap off. The stored
     * value must become 0 even though the field still shows 5.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecordsLoopGapSwitchedOffIsKeptOnThePhone() throws Exception {
        CloudDevice phone = PreviewActivityTest.player("Phone-1");
        java.util.Map<String, String> settings = settingsOf(phone);
        synchronized (server.store()) { settings.put("record:evening.rec", "{\"createTime\":\"2026-12-01 18:00:00\",\"loopTimes\":1,\"loopInterval\":5000,\"accelerateTimesEx\":1.0}"); }
        try {
            android.app.Activity[] screens = tapLoopGapSwitch(phone); // off, the field still showing 5
            screens[1].onBackPressed();
            returnResult(screens[0], screens[1]);
            waitFor("no gap on the phone", () -> {
                synchronized (server.store()) { return settings.get("record:evening.rec").contains("\"loopInterval\":0"); }
            });
        } finally {
            synchronized (server.store()) { settings.remove("record:evening.rec"); }
        }
    }

    /**
     * The result reaches the settings screen, and the user then leaves it and every screen closes
     * before the phone answers. The success toast must still appear.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLoopGapChangedRightBeforeLeavingTheSettingsIsStillAnswered() throws Exception {
        CloudDevice phone = PreviewActivityTest.player("Phone-1");
        java.util.Map<String, String> settings = settingsOf(phone);
        synchronized (server.store()) { settings.put("record:evening.rec", "{\"createTime\":\"2026-12-01 18:00:00\",\"loopTimes\":1,\"loopInterval\":5000,\"accelerateTimesEx\":1.0}"); }
        try {
            android.app.Activity[] screens = tapLoopGapSwitch(phone); // off
            screens[1].onBackPressed();
            // the gap goes to the phone as the settings screen gets it; the user leaves that screen before the phone answers
            org.robolectric.Shadows.shadowOf(screens[0]).receiveResult(org.robolectric.Shadows.shadowOf(screens[0]).getNextStartedActivity(),
                    org.robolectric.Shadows.shadowOf(screens[1]).getResultCode(), org.robolectric.Shadows.shadowOf(screens[1]).getResultIntent());
            // Leaving the settings screen right after it took the result puts the phone's answer
            // after the screen is gone.
            screens[0].onBackPressed();
            closeScreens();
            waitFor("the answer", () -> toasted(screens[0].getString(R.string.modify_success)));
        } finally {
            synchronized (server.store()) { settings.remove("record:evening.rec"); }
        }
    }

    /** Opens the loop gap screen of the phone's record "evening" and taps its switch: the record's settings and gap screens. */
    private android.app.Activity[] tapLoopGapSwitch(CloudDevice phone) throws Exception {
        // The switch flips whatever state the seeded record has, so the caller's loopInterval
        // decides whether this turns the gap on or off.
        PreviewActivity preview = playing(phone);
        click(barButton(preview, R.id.btn_more));
        clickText(preview, preview.getString(R.string.auto_op));
        waitFor("the record list", () -> !texts(preview, "evening").isEmpty());
        AppRun.tap(PreviewActivityTest.recordRow(preview, "evening").findViewById(R.id.record_setting));
        idle(500);
        // the record's info comes from the phone; its settings screen opens with it
        waitFor("the settings screen", () -> !PreviewActivity.class.getName().equals(org.robolectric.Shadows.shadowOf(preview).peekNextStartedActivity().getComponent().getClassName()));
        android.app.Activity info = started(preview);
        // The settings screen must show the loop-gap label before its layout is tapped.
        assertTrue(!texts(info, preview.getString(R.string.loop_gap)).isEmpty());
        AppRun.tap(info.findViewById(R.id.loop_interval_layout));
        idle(500);
        android.app.Activity gap = started(info);
        AppRun.tap(gap.findViewById(R.id.record_loop_interval_layout));
        idle(500);
        // The pair is the record's settings screen, then the gap screen. The tests return the
        // gap's result to the first.
        return new android.app.Activity[]{info, gap};
    }
}
