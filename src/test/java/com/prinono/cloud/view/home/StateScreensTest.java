package com.prinono.cloud.view.home;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.view.View;

import com.bralavan.connect.AppRun;
import com.ld.home.TabHomeFragment;
import com.ld.playstream.R;
import com.ld.projectcore.view.AppUpdateDialog;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.view.ScreenTest;
import com.prinono.cloud.view.dialog.DialogKickView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.storage.KeyValueStore;

import standin.CloudServer;
import standin.SimDevice;
import standin.Store;

/** The state screens that cover the home tab's phones, each left the way its user leaves it. */
@RunWith(RobolectricTestRunner.class)
public class StateScreensTest extends ScreenTest {
    private boolean shows(LDFragmentActivity home, String prefix) {
        // texts() is called with null and the results are filtered here by prefix, so messages are
        // found by their opening words whatever follows them.
        return texts(home, null).stream().anyMatch(t -> t.getText().toString().startsWith(prefix));
    }

    @Test
    public void anOldPcAgentIsUpdatedFromTheHomeTabWithItsProgress() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        String phone = pc.getPlayerList().get(0).deviceName;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, phone).isEmpty() && core.getChannel().isConnected());
        sim.agentVersion = 900000; // 0.90: a major older than the app's 1.2.18
        try {
            // The restart makes the simulated PC reconnect and report the old agentVersion, which
            // raises the update screen.
            sim.restart();
            waitFor("the update screen", () -> !texts(home, "Pc need update").isEmpty());
            clickText(home, "One click update");
            clickText(home, "Agree"); // the update's terms
            // The progress text must appear first and then disappear. Its going marks the agent
            // back up after the update, and only then is the reported version checked.
            waitFor("the progress", () -> shows(home, "Now updating"));
            waitFor("the agent back", () -> !shows(home, "Now updating"));
            assertEquals(com.blankj.utilcode.util.AppUtils.getAppVersionCode(), pc.link.protoVersionRemote.code);
            assertFalse(texts(home, phone).isEmpty());
        } finally {
            // Only the version is reset here; the next restart of the simulated PC is what reports
            // it to the app.
            sim.agentVersion = 0;
        }
    }

    @Test
    public void aFailedAgentUpdateIsPutOffForThatVersion() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        String phone = pc.getPlayerList().get(0).deviceName;
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, phone).isEmpty() && core.getChannel().isConnected());
        sim.agentVersion = 900000;
        sim.upgradeFails = true;
        try {
            sim.restart();
            waitFor("the update screen", () -> !texts(home, "Pc need update").isEmpty());
            clickText(home, "One click update");
            clickText(home, "Agree");
            waitFor("the failure", () -> shows(home, "Failed update please update again"));
            clickText(home, "Update later");
            // Choosing "Update later" must also close the failure message.
            assertFalse(shows(home, "Failed update"));
            // The last reported version object is kept so the wait can tell, by identity, that a
            // new report arrived after the restart. Without it, the absence of the tip would prove
            // nothing.
            Object told = pc.link.protoVersionRemote;
            sim.restart(); // the same old agent tells its version again: no tip for it
            waitFor("the version told", () -> pc.link.protoVersionRemote != told);
            // idle(1000) gives the tip time to appear, so its absence below means it was held back
            // for this version.
            idle(1000);
            assertFalse(shows(home, "Pc need update"));
            assertFalse(texts(home, phone).isEmpty());
        } finally {
            sim.upgradeFails = false;
            sim.agentVersion = 0;
            sim.restart();
            // The finally block waits for remoteUpdateStatus 0 from the restored agent and then
            // removes the stored ignore_update1 entry, so neither the old agent nor the put-off
            // carries into other tests.
            waitFor("the agent as new as the app", () -> pc.link.remoteUpdateStatus == 0);
            KeyValueStore.remove("ignore_update1");
        }
    }

    @Test
    public void aPcThatNeedsANewerAppOffersTheAppUpdate() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        SimDevice sim = server.gateway().device(Long.parseLong(pc.deviceId));
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, pc.getPlayerList().get(0).deviceName).isEmpty() && core.getChannel().isConnected());
        sim.agentVersion = 1030000; // 1.3, which needs an app of 1.3 at least
        // minAppVersion above the app's own version code makes the PC require a newer app, instead
        // of the app requiring a newer agent.
        sim.minAppVersion = 1030000;
        try {
            sim.restart();
            waitFor("the app update screen", () -> !texts(home, "Your app vsersion is old need update").isEmpty());
            clickText(home, "One click update");
            // Both checks are needed: the latest dialog must be an AppUpdateDialog, and it must be
            // showing.
            waitFor("the update offered", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            // The dialog is dismissed so it does not remain over the next test's screens.
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            sim.agentVersion = 0;
            sim.minAppVersion = 0;
            sim.restart();
            // Resetting both fields and restarting lets the app clear isAppNeedUpdate, which the
            // wait checks before the test ends.
            waitFor("the agent as new as the app", () -> !pc.link.isAppNeedUpdate);
        }
    }

    @Test
    public void aFrozenAccountIsToldHowLongAndSignedOut() throws Exception {
        Device pc = core.getDeviceController().getCurrentDevice();
        Store.Account demo = server.store().findAccount(CloudServer.DEMO_USER);
        LDFragmentActivity home = open(TabHomeFragment.class, null);
        waitFor("the phones", () -> !texts(home, pc.getPlayerList().get(0).deviceName).isEmpty() && core.getChannel().isConnected());
        // frozenUntil is in seconds since the epoch, so now plus 7200 s freezes the account for
        // two hours.
        demo.frozenUntil = System.currentTimeMillis() / 1000 + 7200;
        try {
            // The freeze reaches the app only once the simulated PC restarts and reconnects, which
            // the wait for the notice below relies on.
            server.gateway().device(Long.parseLong(pc.deviceId)).restart();
            waitFor("the freeze notice", () -> shows(home, "The phone has been frozen"));
            letRendererGo(); // a sign-out waits for it
            // The confirm button is looked up from the window's decor view because the notice is
            // not part of the fragment's own views.
            View notice = home.getWindow().getDecorView().findViewById(R.id.confirm);
            click(notice);
            waitFor("the sign-out", () -> !core.getAccountManager().isLogin());
            while (!(notice instanceof DialogKickView)) notice = (View) notice.getParent();
            ((DialogKickView) notice).dismiss(); // its screen goes, and the notice with it
            // notice is reassigned in the loop, so the lambda below needs this copy, which never
            // changes.
            View kick = notice;
            waitFor("the notice closed", () -> !((DialogKickView) kick).isShow());
        } finally {
            demo.frozenUntil = 0;
        }
    }

    @Test
    public void withoutANetworkTheHomeTabOffersARetry() throws Exception {
        // The phone's name is read while still signed in and is used later to recognise its tile
        // after the new sign-in.
        String phone = core.getDeviceController().getCurrentDevice().getPlayerList().get(0).deviceName;
        letRendererGo(); // a sign-out waits for it
        core.getAccountManager().logout();
        // The current NetworkInfo is kept so networkBack() can restore it. Setting none and
        // broadcasting CONNECTIVITY_ACTION tells the app's listeners the network is gone.
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo connected = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            // the network goes right after the sign-in: the gateway's address and the device list are out of reach
            server.unreachable.addAll(java.util.List.of("rcmnq/selectRcmnqNetGateway", "rcmnq/list"));
            // The sign-in callback runs outside this method's locals, so its result goes into an
            // AtomicReference that the wait polls for TRUE.
            AtomicReference<Boolean> in = new AtomicReference<>();
            LoginInfo demo = new LoginInfo();
            demo.loginmode = "username";
            demo.username = CloudServer.DEMO_USER;
            demo.password = CloudServer.DEMO_PASSWORD;
            core.getAccountManager().login(RuntimeEnvironment.getApplication(), demo, (c, ok, msg) -> in.set(ok));
            waitFor("the sign-in", () -> Boolean.TRUE.equals(in.get()));
            AppRun.holdRenderer(); // the new renderer's frames would move the app's clock far on (the heartbeat times out)
            LDFragmentActivity home = open(TabHomeFragment.class, null);
            waitFor("the retry page", () -> !texts(home, "Network error please retry").isEmpty());
            // While offline, "Refresh" only shows a toast asking to check the network, which the
            // assertion below reads.
            clickText(home, "Refresh");
            assertEquals("Check whether the network available", AppRun.lastToast());
            networkBack(network, connected);
            clickText(home, "Refresh");
            // The retry page must be gone and the phone's tile shown, and the channel to the
            // devices must then connect again.
            waitFor("the phones", () -> texts(home, "Network error please retry").isEmpty() && !texts(home, phone).isEmpty());
            waitFor("the devices' channel", () -> core.getChannel().isConnected());
        } finally {
            // A non-empty unreachable set means the test stopped before networkBack() ran, so only
            // then is the network restored here.
            if (!server.unreachable.isEmpty()) networkBack(network, connected);
        }
    }

    /**
     * The network info and the reachable paths are restored before the broadcast, so listeners
     * that react to it already find the network back.
     */
    private void networkBack(ShadowConnectivityManager network, NetworkInfo connected) {
        network.setActiveNetworkInfo(connected);
        server.unreachable.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void letRendererGo() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The check covers every live HandlerThread whose name starts with VideoRenderer, and
            // unPause() lets its paused Robolectric looper run its queued messages.
            if (t instanceof HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) shadowOf(((HandlerThread) t).getLooper()).unPause();
        }
    }
}
