package com.prinono.cloud.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralavan.connect.ConnectApplication;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.AppInfo;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.DeviceEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.CloudServer;

/** Screens of the app signed in as the stand-in's demo account, driven as a user drives them. */
@Config(application = ConnectApplication.class)
public abstract class ScreenTest {
    protected CloudServer server;
    protected LinkCoreManager core;

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** Closes the screens a test opened, so that the next test's screens are the only ones listening. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        opened.clear();
    }

    /** Before the app is created, so that its start already talks to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the main thread's animation clock keeps an earlier test's time (see AppRun.waitFor): set to now, else a slide
        // begun in a frame stands still
        android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        server = CloudServer.start();
        core = LinkCoreManager.getInstance();
        if (!core.getAccountManager().isLogin()) {
            LoginInfo info = new LoginInfo();
            info.loginmode = "username";
            info.username = CloudServer.DEMO_USER;
            info.password = CloudServer.DEMO_PASSWORD;
            AtomicReference<Boolean> ok = new AtomicReference<>();
            core.getAccountManager().login(app, info, (c, success, msg) -> ok.set(success));
            waitFor("sign-in", () -> ok.get() != null);
            assertTrue("sign-in", ok.get());
        }
        // The render thread asks for a frame after each frame, and under Robolectric each request moves the app's clock
        // on by a frame at once: the clock would race far ahead of the real one (and the gateway's heartbeat time out).
        // These tests look at the screens, not at the decoded pictures: the renderer is held.
        com.bralavan.connect.AppRun.holdRenderer();
        // every screen starts on the account's first PC, whatever an earlier test selected
        String pc = String.valueOf(server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0).channelId);
        waitFor("the PC", () -> device(pc) != null && core.getDeviceController().getCurrentDevice() != null);
        core.getDeviceController().updateDevice(device(pc));
    }

    private Device device(String id) {
        for (Device d : core.getDeviceController().getDevices(true)) if (d.deviceId.equals(id)) return d;
        return null;
    }

    /** Runs the main looper for the given time of the app's clock, letting the stand-ins answer meanwhile. */
    protected static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
    }

    /**
     * Runs ask (if given), waits for the device event of that name (a method of DeviceEventListener) that answers it, then
     * until none has come for 500 ms: the answers to the queries sent are in, and none comes after the next step. Each list
     * of a PC's phones redraws the home page (onVersionNewer); each list of its games turns an open game to full screen
     * (onAppChanged).
     */
    protected static void settled(String event, Runnable ask) throws InterruptedException {
        long[] last = {ask == null ? System.currentTimeMillis() : Long.MAX_VALUE};
        DeviceEventListener listener = (DeviceEventListener) java.lang.reflect.Proxy.newProxyInstance(DeviceEventListener.class.getClassLoader(),
                new Class<?>[] {DeviceEventListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "settled";
                    }
                    if (method.getName().equals(event)) last[0] = System.currentTimeMillis();
                    return null;
                });
        LinkCoreManager.getInstance().getDeviceController().addDeviceListener(listener);
        try {
            if (ask != null) ask.run();
            waitFor(event + ", then none for 500 ms", () -> System.currentTimeMillis() - last[0] > 500);
        } finally {
            LinkCoreManager.getInstance().getDeviceController().removeDeviceListener(listener);
        }
    }

    /** The game with this name as the current PC lists it now; a game screen opens after it (see settled). */
    protected AppInfo list(String name) throws InterruptedException {
        Device pc = core.getDeviceController().getCurrentDevice();
        // the PC's games as it lists them now (a reply, so the channel also carries requests again)
        waitFor("the channel", () -> core.getChannel().isConnected());
        settled("onAppChanged", () -> core.getDeviceController().queryDeviceGamePlayer(pc.deviceId));
        return pc.getGameList().stream().filter(g -> name.equals(g.name)).findFirst().get();
    }

    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // a loaded machine: more real time for the servers' threads, the app's clock held still
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Opens a fragment screen the way LDActivity.start opens it. */
    protected static LDFragmentActivity open(Class<? extends Fragment> fragment, android.os.Bundle args) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LDFragmentActivity.class)
                .putExtra("fragment", fragment.getName()).putExtra("arguments", args);
        LDFragmentActivity activity = track(Robolectric.buildActivity(LDFragmentActivity.class, intent)).setup().get();
        idle(500);
        return activity;
    }

    /** Visible views whose text is exactly the given one. */
    protected static List<TextView> texts(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (!view.isShown()) return;
        if (view instanceof TextView && (text == null || text.contentEquals(((TextView) view).getText()))) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Clicks the visible view showing this text, or the nearest ancestor that takes clicks. */
    protected static void clickText(Activity activity, String text) throws InterruptedException {
        List<TextView> found = texts(activity, text);
        if (found.isEmpty()) {
            List<TextView> shown = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), null, shown);
            List<CharSequence> seen = new ArrayList<>();
            for (TextView t : shown) seen.add(t.getText());
            throw new AssertionError("no view shows \"" + text + "\"; shown: " + seen);
        }
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        assertTrue("nothing takes a click on \"" + text + "\"", view.performClick());
        idle(500);
    }

    /** A person's tap at the middle of the visible view showing this text, or of the nearest ancestor that takes clicks. */
    protected static void tapText(Activity activity, String text) throws InterruptedException {
        List<TextView> found = texts(activity, text);
        assertTrue("no view shows \"" + text + "\"", !found.isEmpty());
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        com.bralavan.connect.AppRun.tap(view);
        idle(500);
    }

    /** Launches the activity that the given one started last, as the system would. */
    protected static Activity started(Activity from) throws InterruptedException {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing was started", intent);
        Activity next = track(Robolectric.buildActivity(activityClass(intent), intent)).setup().get();
        idle(500);
        return next;
    }

    /** Hands what the finished activity set as its result back to the one that started it for that result. */
    protected static void returnResult(Activity from, Activity finished) throws InterruptedException {
        assertTrue("still open", finished.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(500);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View view) throws InterruptedException {
        assertNotNull(view);
        assertTrue(view.performClick());
        idle(500);
    }
}
