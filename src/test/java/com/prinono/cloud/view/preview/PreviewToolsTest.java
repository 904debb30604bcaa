package com.prinono.cloud.view.preview;

import static com.prinono.cloud.view.preview.PreviewActivityTest.barButton;
import static com.prinono.cloud.view.preview.PreviewActivityTest.pcPlayers;
import static com.prinono.cloud.view.preview.PreviewActivityTest.playing;
import static com.prinono.cloud.view.preview.PreviewActivityTest.received;
import static com.prinono.cloud.view.preview.PreviewActivityTest.tap;
import static com.prinono.cloud.view.preview.PreviewActivityTest.waitFor;
import static com.prinono.cloud.view.preview.PreviewPcTest.pressed;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ld.cloud.core.LdMessage;
import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.DeviceController;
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
        return core.getMediaController().getItems().stream().anyMatch(s -> s.getConfig().mediaRequest.mediaRequestItems.stream()
                .anyMatch(i -> i.isCallback && i.player != null && i.player.deviceCode == player.deviceCode && player.deviceId.equals(i.player.deviceId)
                        && i.textureView != null && i.textureView.getRootView() == preview.getWindow().getDecorView()));
    }

    @Test
    public void aPlayerPickedFromTheDeviceListIsPlayed() throws Exception {
        CloudDevice first = pcPlayers().get(0), second = pcPlayers().get(1);
        PreviewActivity preview = playing(first);
        tap(preview.findViewById(R.id.ic_circle_float_view), 0.5f, 0.5f);
        click(preview.getWindow().getDecorView().findViewById(R.id.list));
        androidx.recyclerview.widget.RecyclerView rows = preview.getWindow().getDecorView().findViewById(R.id.rcy_device_list_item);
        assertTrue("the device list", rows != null && rows.getChildCount() >= 2);
        click(rows.getChildAt(1));
        waitFor("the picked player's stream", () -> plays(preview, second));
    }

    @Test
    @Config(qualifiers = "land")
    public void thePcToolMenuSendsTaskManagerAndEscAndExits() throws Exception {
        PreviewActivityTest.listDesktop(true);
        try {
            CloudDevice[] pc = new CloudDevice[1];
            waitFor("the PC desktop", () -> (pc[0] = DeviceController.findPlayer(core.getDeviceController().getCurrentDevice().deviceId, CloudDevice.ID_ANY)) != null
                    && pc[0].status == 1);
            PreviewActivity preview = playing(pc[0]);
            click(barButton(preview, R.id.btn_windows_more));
            int keys = received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).size();
            clickText(preview, preview.getString(R.string.task_manager));
            waitFor("Ctrl+Shift+Esc", () -> received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 2);
            LdMessage.VirtualKeyEventReq task = received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).get(keys).getVirtualKeyEventReq();
            assertTrue(pressed(task, LdMessage.KeyEvent.LD_CTRL_VALUE) && pressed(task, LdMessage.KeyEvent.LD_SHIFT_VALUE) && pressed(task, LdMessage.KeyEvent.LD_ESC_VALUE));
            clickText(preview, "Esc");
            waitFor("Esc", () -> received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).size() >= keys + 4);
            LdMessage.VirtualKeyEventReq esc = received(pc[0], LdMessage.Msg.Type.VirtualKeyEventReq).get(keys + 2).getVirtualKeyEventReq();
            assertTrue(pressed(esc, LdMessage.KeyEvent.LD_ESC_VALUE) && !pressed(esc, LdMessage.KeyEvent.LD_CTRL_VALUE));
            clickText(preview, preview.getString(R.string.exit_fullscreen)); // the back item, named for a desktop opened by itself
            assertTrue(preview.isFinishing());
        } finally {
            closeScreens();
            PreviewActivityTest.listDesktop(false);
        }
    }
}
