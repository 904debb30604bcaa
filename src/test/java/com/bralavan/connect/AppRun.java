package com.bralavan.connect;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralavan.connect.main.MainActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.account.AccountManager;
import com.prinono.cloud.view.dialog.ScanQrCodeLoginConfirmPopup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import standin.CloudServer;

/**
 * What the tests of the program's screens share: waiting on the main thread, following the screens the program
 * starts, signing in and out. The app's singletons outlive one test in a sandbox, so a test signs out at its end.
 */
public class AppRun {

    /** The mainland edition; a test class that runs it asks for its own sandbox with this config. */
    public static void mainland() throws Exception {
        System.setProperty("connect.edition", "mainland"); // read once when the app's classes load in the sandbox
        CloudServer.start();
    }

    /**
     * Runs the main thread until done. Meanwhile no frame driver moves the app's clock on: the renderers are held (see
     * holdRenderer), and the main thread's animation clock, which keeps the time of an earlier test in this sandbox (its
     * clock set back since), is set to now; else a scroll begun in a frame stands at that time, and its frames move the
     * clock on by a frame each until it gets there (hours of app time at once).
     */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long start = System.currentTimeMillis();
        AnimationUtils.currentAnimationTimeMillis(); // outside a frame: the clock's time
        holdRenderer();
        for (int rounds = 1; !done.getAsBoolean(); rounds++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the main thread's clock keeps pace
            holdRenderer(); // one that the app brought up meanwhile (the sign-in)
            // 15 s; a loaded machine's rounds are slower: there until the app's clock has had its 15 s too (45 s at most)
            long waited = System.currentTimeMillis() - start;
            if (waited > 45000 || waited > 15000 && rounds >= 750) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Opens the screen that the program started last, as the system would. */
    public static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The text of the last toast shown. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : String.valueOf(((TextView) toast.getView()).getText());
    }

    /** Signs in with the account manager as the sign-in screens do (after the mainland agreement). */
    public static void signIn(String user, String password) throws InterruptedException {
        if (!AppRun.isMainlandConsentGiven()) {
            BaseApplication.getInstance().onAgree();
        }
        LoginInfo info = new LoginInfo();
        info.username = user;
        info.password = password;
        info.loginmode = "username";
        String[] result = new String[1];
        // the renderer that the sign-in brought up is held at once
        accounts().login(RuntimeEnvironment.getApplication(), info, (ctx, ok, msg) -> { holdRenderer(); result[0] = ok + " " + msg; });
        waitFor("sign-in", () -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true"));
    }

    /** Signs in by an SMS code, as the SMS-code screen does. */
    public static void signInBySms(String phone) throws Exception {
        CloudServer server = CloudServer.start();
        String action = com.ld.sdk.account.api.AccountManager.getVerifyCodeAction(VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS);
        synchronized (server.store()) {
            server.store().smsCodes.remove(phone);
        }
        AccountApi.getInstance(RuntimeEnvironment.getApplication()).sendSmsCodeWithUid(phone, action, "", (response, error) -> { });
        waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        LoginInfo info = new LoginInfo();
        info.phone = phone;
        info.auth = server.lastSmsCode(phone);
        info.loginmode = "phone";
        String[] result = new String[1];
        // the renderer that the sign-in brought up is held at once
        accounts().login(RuntimeEnvironment.getApplication(), info, (ctx, ok, msg) -> { holdRenderer(); result[0] = ok + " " + msg; });
        waitFor("sign-in", () -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("true"));
    }

    private static boolean isMainlandConsentGiven() {
        return com.ld.projectcore.analysispush.AnalysisPushManager.getInstance().isPushEnabled();
    }

    public static void signOut() {
        letRendererGo();
        if (accounts().isLogin()) {
            accounts().logout();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the overseas sign-in screen's Google client outlives its screen and test; a later test's sign-out would use it
        com.bralavan.connect.login.OverseaLoginActivity.googleSignInClient = null;
    }

    /** The renderers let go for a sign-out, which shuts them down: waitFor holds them no more. */
    private static final Set<Thread> letGo = Collections.newSetFromMap(new WeakHashMap<>());

    private static List<HandlerThread> renderers() {
        List<HandlerThread> found = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().startsWith("VideoRenderer") && t.isAlive()) found.add((HandlerThread) t);
        }
        return found;
    }

    /**
     * Holds the video renderer's threads until closed, letRendererGo or the test's end: each frame one asks for moves the
     * app's clock on by a frame at once, far ahead of the real one (the gateway's heartbeat would time out). Sign-out
     * hangs while it is held: signOut lets it go, and a test in which the app signs itself out lets it go before.
     */
    public static AutoCloseable holdRenderer() {
        for (HandlerThread t : renderers()) {
            if (!letGo.contains(t)) shadowOf(t.getLooper()).pause();
        }
        return AppRun::letRendererGo;
    }

    /** Lets the renderers go before a sign-out, which waits for them. */
    public static void letRendererGo() {
        for (HandlerThread t : renderers()) {
            letGo.add(t);
            if (shadowOf(t.getLooper()).isPaused()) shadowOf(t.getLooper()).unPause();
        }
    }

    /** Signs in as the demo user and opens the main screen, as the sign-in does. */
    public static MainActivity openMain() throws InterruptedException {
        signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens the main screen as the demo user and hands it the scan of the QR sign-in code a PC shows, as the scanner
     * does; returns the confirmation popup once the server has seen the scan.
     */
    public static ScanQrCodeLoginConfirmPopup scanSignInCode(String qrcode) throws Exception {
        CloudServer server = CloudServer.start();
        synchronized (server.store()) {
            server.store().qrcodes.put(qrcode, "new");
        }
        MainActivity main = openMain();
        Intent scanned = new Intent().putExtra("SCAN_RESULT", new HmsScan("ldScanLogin={\"qrcode\":\"" + qrcode + "\",\"gameId\":\"12345\"}"));
        main.onActivityResult(1, Activity.RESULT_OK, scanned);
        List<ScanQrCodeLoginConfirmPopup> confirm = new ArrayList<>();
        waitFor("the sign-in confirmation", () -> confirm.addAll(find(main.getWindow().getDecorView(), ScanQrCodeLoginConfirmPopup.class)));
        waitFor("the code to be seen", () -> "scanned".equals(server.store().qrcodes.get(qrcode)));
        return confirm.get(0);
    }

    /** The views of a type under root. */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** A person's tap on a view of a scrolling page, once the page is scrolled to it. */
    public static void tapScrolledTo(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        tap(view);
    }

    /** A person's tap at the middle of the view, where its window shows it; fails when the view can't be seen there. */
    public static void tap(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is seen at " + x + "," + y, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The fragment of a type that the activity shows. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> (found[0] = activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    public static AccountManager accounts() {
        return LinkCoreManager.getInstance().getAccountManager();
    }
}
