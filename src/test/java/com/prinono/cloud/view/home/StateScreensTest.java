package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.view.View;

import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.view.AppUpdateDialog;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.dialog.DialogKickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.SimDevice;
import standin.Store;

/** The state screens that cover the home tab's phones, each left the way its user leaves it. */
@RunWith(RobolectricTestRunner.class)
public class StateScreensTest extends ScreenTest {
    private boolean shows(LDFragmentActivity home, String prefix) {
        return texts(home, null).stream().anyMatch(t -> t.getText().toString().startsWith(prefix));
    }

    @Test
    public void anOldPcAgentIsUpdatedFromTheHomeTabWithItsProgress() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        String phone = pc.getPlayerList().get(0).deviceName;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, phone).isEmpty());
        sim.agentVersion = 900000; // 0.90: older than the app's 1.0
        try {
            sim.restart();
            waitFor("the update screen", () -> !texts(home, "Pc need update").isEmpty());
            clickText(home, "One click update");
            clickText(home, "Agree"); // the update's terms
            waitFor("the progress", () -> shows(home, "Now updating"));
            waitFor("the agent back", () -> !shows(home, "Now updating"));
            assertEquals(1000000, pc.link.protoVersionRemote.code);
            assertFalse(texts(home, phone).isEmpty());
        } finally {
            sim.agentVersion = 0;
        }
    }

    @Test
    public void aPcThatNeedsANewerAppOffersTheAppUpdate() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, pc.getPlayerList().get(0).deviceName).isEmpty());
        sim.agentVersion = 1010000; // 1.1, which needs an app of 1.1 at least
        sim.minAppVersion = 1010000;
        try {
            sim.restart();
            waitFor("the app update screen", () -> !texts(home, "Your app vsersion is old need update").isEmpty());
            clickText(home, "One click update");
            waitFor("the update offered", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            sim.agentVersion = 0;
            sim.minAppVersion = 0;
            sim.restart();
            waitFor("the agent as new as the app", () -> !pc.link.isAppNeedUpdate);
        }
    }

    @Test
    public void aFrozenAccountIsToldHowLongAndSignedOut() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        Store.Account demo = server.store().findAccount(CloudServer.DEMO_USER);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, pc.getPlayerList().get(0).deviceName).isEmpty());
        demo.frozenUntil = System.currentTimeMillis() / 1000 + 7200;
        try {
            server.gateway().device(Long.parseLong(pc.deviceId)).restart();
            waitFor("the freeze notice", () -> shows(home, "The phone has been frozen"));
            for (Thread t : Thread.getAllStackTraces().keySet()) { // a sign-out waits for the renderer
                if (t instanceof HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) shadowOf(((HandlerThread) t).getLooper()).unPause();
            }
            View notice = home.getWindow().getDecorView().findViewById(R.id.confirm);
            click(notice);
            waitFor("the sign-out", () -> !core.getAccountManager().isLogin());
            while (!(notice instanceof DialogKickView)) notice = (View) notice.getParent();
            ((DialogKickView) notice).dismiss(); // its screen goes, and the notice with it
            View kick = notice;
            waitFor("the notice closed", () -> !((DialogKickView) kick).isShow());
        } finally {
            demo.frozenUntil = 0;
        }
    }
}
