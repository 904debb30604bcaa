/*
 * Opens a game of the account's PC the way the games tab does, pauses the loopers of the video
 * renderer threads, waits for the stream status to clear, then taps two tool menu items and checks
 * the key requests the simulated PC received. The PC is looked up on the simulated gateway by the
 * current device's id, and its input log is filtered down to plain key requests. The test counts
 * those requests before the taps and inspects only the four that follow.
 */
package com.prinono.cloud.view.game;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.view.ScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import standin.SimDevice;

/** The game screen's tool menu (not covered by GameActivityTest), on a game of the account's PC, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameToolsTest extends ScreenTest {

    private ActivityController<Activity> tab;

    @After
    public void closeTab() {
        closeScreens();
        // The tab is still null if the test failed before building it, so the check avoids a
        // second failure during teardown.
        if (tab != null) tab.pause().stop().destroy();
    }

    private SimDevice pc() {
        return server.gateway().device(Long.parseLong(core.getDeviceController().getCurrentDevice().deviceId));
    }

    private List<LdMessage.VirtualKeyEventReq> keys() {
        return pc().input.stream().filter(m -> m.getType() == LdMessage.Msg.Type.VirtualKeyEventReq).map(LdMessage.Msg::getVirtualKeyEventReq).collect(Collectors.toList());
    }

    @Test
    public void theToolMenuSendsTaskManagerAndCopyToThePc() throws Exception {
        AppInfo game = list("Notepad");
        tab = Robolectric.buildActivity(Activity.class).setup();
        GameActivity.start2(tab.get(), game.deviceId, game.deviceCode, 0, 1); // as the games tab opens it
        GameActivity screen = (GameActivity) started(tab.get());
        for (Thread t : Thread.getAllStackTraces().keySet()) { // the screen's renderer too is held (see ScreenTest)
            if (t instanceof android.os.HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) {
                org.robolectric.Shadows.shadowOf(((android.os.HandlerThread) t).getLooper()).pause();
            }
        }
        waitFor("the game's stream", () -> !screen.findViewById(R.id.video_status).isShown());
        click(screen.findViewById(R.id.virtual_bar_bottom).findViewById(R.id.btn_windows_more));
        // Taken before the taps so that earlier requests, such as any sent while the stream
        // started, are skipped.
        int before = keys().size();
        clickText(screen, screen.getString(R.string.task_manager));
        clickText(screen, screen.getString(R.string.copy));
        // each item presses its keys together, then lets every key up
        waitFor("the keys", () -> keys().size() >= before + 4);
        // Requests 0 and 1 come from Task Manager and requests 2 and 3 from Copy; the release from
        // Task Manager is not asserted here.
        List<LdMessage.VirtualKeyEventReq> sent = keys().subList(before, before + 4);
        assertTrue(pressed(sent.get(0), LdMessage.KeyEvent.LD_CTRL_VALUE) && pressed(sent.get(0), LdMessage.KeyEvent.LD_SHIFT_VALUE) && pressed(sent.get(0), LdMessage.KeyEvent.LD_ESC_VALUE));
        assertTrue(pressed(sent.get(2), LdMessage.KeyEvent.LD_CTRL_VALUE) && pressed(sent.get(2), LdMessage.KeyEvent.LD_C_VALUE) && !pressed(sent.get(2), LdMessage.KeyEvent.LD_ESC_VALUE));
        // A release has every word at zero.
        assertTrue(sent.get(3).getKeyEventsList().stream().allMatch(k -> k == 0));
    }

    /** Whether the key is down in the request (one bit a key, 32 keys a word, from key 1). */
    private static boolean pressed(LdMessage.VirtualKeyEventReq req, int key) {
        // For key 33, the word is (33 - 1) / 32 = 1 and the bit is 32 % 32 = 0. The count check
        // makes a request with fewer words read as not pressed.
        return req.getKeyEventsCount() > (key - 1) / 32 && (req.getKeyEvents((key - 1) / 32) & 1 << (key - 1) % 32) != 0;
    }
}
