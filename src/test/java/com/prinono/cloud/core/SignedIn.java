package com.prinono.cloud.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.device.Device;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import standin.CloudServer;
import standin.Store;

/** The seed account signed in as the sign-in screen does it, with the channel up and the devices listed. */
public final class SignedIn {

    private static Store store;

    private SignedIn() {
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000; // a loaded machine's threads may take long: the app's clock stands still
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The stand-in, started before the app so that the app's clients are made with its address (the one setting). */
    public static void server() throws Exception {
        store = CloudServer.start().store();
    }

    public static LinkCoreManager start() throws Exception {
        // The video renderer's frame loop would otherwise move the test clock on at every frame, so that the
        // channel's heartbeat timeout fires while a reply is on its way.
        ShadowChoreographer.setPaused(true);
        server();
        stop(); // a session another test left open ends first, so that this one starts as the app does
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
        waitFor("the devices", () -> own(1) != null && own(1).online && !own(1).players.isEmpty()
                && own(2) != null && own(2).online && !own(2).players.isEmpty()
                && !core.getDeviceController().getShareDevice().players.isEmpty());
        return core;
    }

    /** The account's own device of a type (1 a PC, 2 a phone) as the app lists it, whatever other tests named it. */
    public static Device own(int type) {
        LinkCoreManager core = LinkCoreManager.getInstance();
        String id;
        synchronized (store) {
            id = String.valueOf(store.ownedDevices(core.getAccountManager().getUserInfo().userId).stream()
                    .filter(d -> d.type == type).findFirst().get().channelId);
        }
        return core.getDeviceController().getDevices(false).stream().filter(d -> id.equals(d.deviceId)).findFirst().orElse(null);
    }

    public static void stop() throws InterruptedException {
        LinkCoreManager core = LinkCoreManager.getInstance();
        if (core.getAccountManager().isLogin()) core.getAccountManager().logout();
        waitFor("the channel to close", () -> !core.getChannel().isConnected());
    }
}
