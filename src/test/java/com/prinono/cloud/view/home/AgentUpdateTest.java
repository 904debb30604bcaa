package com.prinono.cloud.view.home;

import static org.junit.Assert.assertEquals;

import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.dialog.DialogWebViewConfirmView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SimDevice;

/** The home tab's state screen for a PC whose agent is too old: the one-click update and its progress. */
@RunWith(RobolectricTestRunner.class)
public class AgentUpdateTest extends ScreenTest {
    @Test
    public void aComputersOldAgentIsUpdatedFromTheHomeTabWithItsProgress() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        sim.agentVersion = 900000; // 0.90, older than the app's 1.0
        try {
            core.getDeviceController().queryDeviceStatus(pc.deviceId);
            waitFor("the version check", () -> pc.link.remoteUpdateStatus == 2);
            LDFragmentActivity home = open(TabHomeFragment.class, null);
            waitFor("the update notice", () -> !texts(home, home.getString(R.string.pc_need_update)).isEmpty());
            clickText(home, home.getString(R.string.one_click_update));
            DialogWebViewConfirmView[] terms = new DialogWebViewConfirmView[1];
            waitFor("the update terms", () -> (terms[0] = com.bralavan.connect.AppRun.find(home.getWindow().getDecorView(),
                    DialogWebViewConfirmView.class).stream().findFirst().orElse(null)) != null);
            click(terms[0].findViewById(R.id.tv_confirm));
            waitFor("the progress", () -> texts(home, null).stream().anyMatch(t -> t.getText().toString()
                    .startsWith(home.getString(R.string.now_updating))));
            waitFor("the agent to come back", () -> pc.link.remoteUpdateStatus == 0);
            assertEquals(sim.agentVersion, pc.link.protoVersionRemote.code);
        } finally {
            sim.agentVersion = 0;
        }
    }
}
