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

    /** The stand-in, started before the app so that the app's clients are made with its address (the one setting). */
    public static void server() throws Exception {
        CloudServer.start();
    }

    public static LinkCoreManager start() throws Exception {
        // The video renderer's frame loop would otherwise move the test clock on at every frame, so that the
        // channel's heartbeat timeout fires while a reply is on its way.
        ShadowChoreographer.setPaused(true);
        CloudServer.start();
        LinkCoreManager core = LinkCoreManager.getInstance();
        LoginInfo info = new LoginInfo();
        info.username = CloudServer.DEMO_USER;
        info.password = CloudServer.DEMO_PASSWORD;
        info.loginmode = "username";
        String[] result = new String[1];
        core.getAccountManager().login(RuntimeEnvironment.getApplication(), info, (ctx, ok, msg) -> result[0] = ok + " " + msg);
        waitFor("sign-in", () -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true"));
        waitFor("the channel", () -> core.getChannel().isConnected());
        waitFor("the devices", () -> core.getDeviceController().getDevices(false).stream()
                .filter(d -> d.name != null && d.name.matches("PC-1|Phone-1") && d.online && !d.players.isEmpty()).count() == 2
                && !core.getDeviceController().getShareDevice().players.isEmpty());
        return core;
    }

    public static void stop() throws InterruptedException {
        LinkCoreManager core = LinkCoreManager.getInstance();
        if (core.getAccountManager().isLogin()) core.getAccountManager().logout();
        waitFor("the channel to close", () -> !core.getChannel().isConnected());
    }
}
