package com.prinono.cloud.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ld.sdk.account.entry.info.LoginInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import standin.CloudServer;

/** The seed account signed in as the sign-in screen does it, with the channel up and the devices listed. */
public final class SignedIn {

    private SignedIn() {
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    public static LinkCoreManager start() throws Exception {
        // The video renderer's frame loop would otherwise move the test clock on at every frame, so that the
        // channel's heartbeat timeout fires while a reply is on its way.
        ShadowChoreographer.setPaused(true);
        CloudServer.start();
        app.storage.KeyValueStore.init();
        com.ld.sdk.InitConfigManager.getInstance().setLoginInterface(new com.bralavan.connect.login.GlobalLogin());
        LinkCoreManager core = LinkCoreManager.getInstance();
        core.initialize();
        LoginInfo info = new LoginInfo();
        info.username = CloudServer.DEMO_USER;
        info.password = CloudServer.DEMO_PASSWORD;
        info.loginmode = "username";
        String[] result = new String[1];
        core.getAccountManager().login(RuntimeEnvironment.getApplication(), info, (ctx, ok, msg) -> result[0] = ok + " " + msg);
        waitFor("sign-in", () -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true"));
        waitFor("the channel", () -> core.getChannel().isConnected());
        waitFor("the devices", () -> core.getDeviceController().getDevices(true).size() == 3
                && core.getDeviceController().getDevices(true).stream().allMatch(d -> d.online && !d.players.isEmpty()));
        return core;
    }

    public static void stop() throws InterruptedException {
        LinkCoreManager core = LinkCoreManager.getInstance();
        if (core.getAccountManager().isLogin()) core.getAccountManager().logout();
        waitFor("the channel to close", () -> !core.getChannel().isConnected());
    }
}
