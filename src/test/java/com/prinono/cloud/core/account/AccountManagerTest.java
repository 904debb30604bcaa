/*
 * Tests how the core's account manager keeps and ends a session. A session saved under
 * "login_info" is restored when init runs again, renewed when its local login time is two days
 * old, and dropped when the server no longer knows its token. Other tests feed account codes into
 * the channel as gateway frames, or sign the same account in from a second client. They then check
 * the dialogs on the open screen, the channel state and the next started activity. tearDown lets
 * the renderer go and signs out, so each test begins with a closed channel.
 */
package com.prinono.cloud.core.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.login.OverseaLoginActivity;
import com.bralavan.connect.main.MainActivity;
import com.ld.projectcore.base.application.BaseApplication;
import com.ld.projectcore.entity.UserInfo;
import com.ld.sdk.AccountApi;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.lxj.xpopup.core.BasePopupView;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.SignedIn;
import com.prinono.cloud.core.channel.NettyTcpChannel;
import com.prinono.cloud.core.channel.tcp.TCPHeader;
import com.prinono.cloud.core.channel.tcp.TCPResponse;
import com.prinono.cloud.view.dialog.DialogConfirmView;
import com.prinono.cloud.view.dialog.DialogKickView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.EditMenuStore;
import cloud.ellazo.ApiServiceFactory;
import standin.CloudServer;

/** The session on the channel: the saved session at start, and the account codes that end it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class AccountManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }

    @After
    public void tearDown() throws Exception {
        // The renderer is let go first, in case the test held it and ended before its own
        // letRendererGo.
        AppRun.letRendererGo();
        SignedIn.stop();
    }

    /** The process ends with the session saved and starts again: the account manager's start restores it. */
    private static void restart(LinkCoreManager core) throws InterruptedException {
        // Waiting for a closed channel and an empty device list before init means that whatever
        // comes back afterwards comes from the saved session alone.
        core.release();
        SignedIn.waitFor("the channel to close", () -> !core.getChannel().isConnected());
        assertTrue(core.getDeviceController().getDevices(false).isEmpty());
        core.getAccountManager().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSavedSessionSignsInAgainAtStart() throws Exception {
        LinkCoreManager core = SignedIn.start();
        // The user id is taken before the restart, so the restored session can be compared with
        // it.
        String uid = core.getAccountManager().getUserInfo().userId;
        restart(core);
        assertEquals(uid, core.getAccountManager().getUserInfo().userId);
        SignedIn.waitFor("the channel", () -> core.getChannel().isConnected());
        SignedIn.waitFor("the devices", () -> SignedIn.own(1) != null && SignedIn.own(1).online);
    }

    @Test
    public void aSessionOfAnotherDayIsRenewedWithItsTokenAndARevokedOneSignsOut() throws Exception {
        LinkCoreManager core = SignedIn.start();
        UserInfo saved = (UserInfo) EditMenuStore.getSerializable(BaseApplication.getInstance(), "login_info");
        // Two days in milliseconds, 2 × 24 × 3 600 000 = 172 800 000, is subtracted and the
        // session is written back. The renewal then shows as a live localLoginTime greater than
        // the shifted value.
        saved.localLoginTime -= 2 * 24 * 3600_000L;
        EditMenuStore.putSerializable(BaseApplication.getInstance(), "login_info", saved);
        restart(core);
        SignedIn.waitFor("the renewed session", () -> core.getAccountManager().getUserInfo().localLoginTime > saved.localLoginTime);
        SignedIn.waitFor("the channel", () -> core.getChannel().isConnected());

        // The local copy is shifted by two more days and saved again. Its token is also removed
        // from the server's sessions, so this time the renewal cannot succeed, and the test
        // expects a sign-out with the channel closed.
        saved.localLoginTime -= 2 * 24 * 3600_000L;
        EditMenuStore.putSerializable(BaseApplication.getInstance(), "login_info", saved);
        CloudServer server = CloudServer.start();
        synchronized (server.store()) {
            server.store().sessions.remove(saved.token); // signed out on the server meanwhile
        }
        restart(core);
        SignedIn.waitFor("the sign-out", () -> !core.getAccountManager().isLogin());
        assertFalse(core.getChannel().isConnected());
    }

    /** The demo account signs in on another phone, as that phone's app does: the sign-in, then its registration. */
    private static void signInOnAnotherPhone() throws Exception {
        // The second sign-in goes through AccountApi rather than the core's account manager. The
        // returned uid and token then register device "another-phone" through the business
        // service, blocking on its first answer.
        LoginInfo info = new LoginInfo();
        info.username = CloudServer.DEMO_USER;
        info.password = CloudServer.DEMO_PASSWORD;
        info.loginmode = "username";
        LoginResultInfo[] result = new LoginResultInfo[1];
        AccountApi.getInstance(RuntimeEnvironment.getApplication()).login(info, (data, error) -> result[0] = data);
        AppRun.waitFor("the other phone's sign-in", () -> result[0] != null);
        Map<String, Object> reg = new HashMap<>();
        reg.put("uid", result[0].data.uid);
        reg.put("token", result[0].data.token);
        reg.put("deviceid", "another-phone");
        reg.put("clienttype", "android");
        reg.put("isfirstreg", 1);
        assertTrue(ApiServiceFactory.getService(ApiServiceFactory.BUSINESS_SERVICE).registerDevice(reg).blockingFirst().isSuccess());
    }

    /**
     * Popups of the given type are gathered from the screen's view tree. removeIf drops those not
     * showing, so a dismissed popup still in the tree is not counted.
     */
    private static <T extends BasePopupView> List<T> shown(Activity activity, Class<T> type) {
        List<T> found = AppRun.find(activity.getWindow().getDecorView(), type);
        found.removeIf(popup -> !popup.isShow());
        return found;
    }

    private static void nextScreenIsTheSignIn() {
        // Started activities queue up in the shadow application. The loop takes them off until it
        // finds the sign-in screen or runs out; null means the screen never started.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(OverseaLoginActivity.class.getName()));
        assertTrue("the sign-in screen opens", next != null);
    }

    @Test
    public void signingInOnAnotherPhoneEndsTheSessionOnTheMainScreen() throws Exception {
        LinkCoreManager core = LinkCoreManager.getInstance();
        AppRun.signIn(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        // held before the main screen is made: the sign-in's new renderer would move the clock on by an hour meanwhile,
        // time the heartbeat out and bring the channel back with its old token, refused (101) after the other sign-in
        AppRun.holdRenderer();
        // setup takes the main screen through create, start and resume, so its dialogs can show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor("the channel", () -> core.getChannel().isConnected());

        signInOnAnotherPhone();
        // The other sign-in must lead to a confirm dialog with the other_user_login text naming
        // the demo user, and the channel must already be down.
        AppRun.waitFor("the other-login dialog", () -> !shown(main, DialogConfirmView.class).isEmpty());
        DialogConfirmView dialog = shown(main, DialogConfirmView.class).get(0);
        assertEquals(main.getString(com.ld.playstream.R.string.other_user_login, CloudServer.DEMO_USER), dialog.getContentTextView().getText().toString());
        assertFalse(core.getChannel().isConnected());

        AppRun.letRendererGo();
        // Confirming signs the user out, opens the sign-in screen and finishes the main screen.
        dialog.getConfirmButton().performClick(); // "sign in again"
        assertFalse(core.getAccountManager().isLogin());
        nextScreenIsTheSignIn();
        assertTrue(main.isFinishing());
    }

    /** A frame of the gateway with an account code, as the channel hands it on. */
    private static void accountCode(int messageId, int error, String json) {
        // Builds a response with the given message id and error and the JSON as its UTF-8 body,
        // then dispatches it as if it came from the network. Idling the main looper runs what the
        // handlers post, so the caller's assertions see the result.
        TCPHeader header = new TCPHeader();
        header.setMessageId(messageId);
        header.setError(error);
        ((NettyTcpChannel) LinkCoreManager.getInstance().getChannel()).dispatchMessage(
                new TCPResponse(header, json.getBytes(StandardCharsets.UTF_8)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNameChangeWhileNoScreenIsOpenIsKept() throws Exception {
        LinkCoreManager core = SignedIn.start();
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities(); // the app's screens are gone, its channel stays
        // changeType 1 carries a new user name. Both the live user info and the copy saved under
        // "login_info" must take it.
        accountCode(10007, 0, "{\"changeType\":1,\"username\":\"Renamed\",\"portrait\":\"https://img.example/p.png\"}");
        assertEquals("Renamed", core.getAccountManager().getUserInfo().userName);
        assertEquals("Renamed", ((UserInfo) EditMenuStore.getSerializable(BaseApplication.getInstance(), "login_info")).userName);
    }

    @Test
    public void accountCodesOnTheChannelEndTheSessionOrNot() throws Exception {
        LinkCoreManager core = SignedIn.start();
        ShadowChoreographer.setPaused(false); // the screen's popups are laid out and animated
        AppRun.holdRenderer();
        // A plain Activity holding an empty FrameLayout serves as the screen the dialogs attach
        // to. It is started, resumed and made visible so popups can show on it.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        host.get().setContentView(new FrameLayout(host.get()));
        Activity screen = host.start().resume().visible().get();
        // 105 (a device offline) and 106 are no account codes; a handshake without error only reports the connection
        for (int code : new int[]{0, 105, 106}) {
            // With message id 1, error 0, 105 or 106 must leave the channel up and put no popup on
            // the screen.
            accountCode(1, code, "");
            assertTrue(core.getChannel().isConnected());
            assertTrue(shown(screen, BasePopupView.class).isEmpty());
        }
        // 101, 102 and 104 (a token illegal or expired, this client unknown): offline, with the code
        for (int code : new int[]{101, 102, 104, 108}) {
            // Each code must take the channel offline and show a confirm dialog. Its text ends
            // with the code number, except for 108, which shows device_has_since_been_deleted. The
            // dialog is then dismissed and the channel reconnected by hand, so every code starts
            // from a connected channel with no popup.
            accountCode(1, code, "");
            assertFalse(core.getChannel().isConnected());
            DialogConfirmView dialog = shown(screen, DialogConfirmView.class).get(0);
            String text = dialog.getContentTextView().getText().toString();
            assertTrue(text, code == 108 ? text.equals(screen.getString(com.ld.playstream.R.string.device_has_since_been_deleted))
                    : text.endsWith(String.valueOf(code)));
            dialog.dismiss();
            AppRun.waitFor("the dialog to close", () -> !dialog.isShow());
            core.getChannel().connect();
            AppRun.waitFor("the channel again", () -> core.getChannel().isConnected());
        }
        assertTrue(core.getAccountManager().isLogin()); // until the user answers a dialog
        // 107, a frozen account: the freeze time from the server, then the user is sent to the phone sign-in
        accountCode(1, 107, "");
        // The notice waits on the server's freeze time, so it appears later and has to be waited
        // for.
        AppRun.waitFor("the freeze notice", () -> !shown(screen, DialogKickView.class).isEmpty());
        AppRun.letRendererGo();
        // Confirming signs the user out, closes the channel and opens the sign-in screen. The
        // notice is still showing afterwards, which is why the test dismisses it at the end.
        shown(screen, DialogKickView.class).get(0).findViewById(com.ld.playstream.R.id.confirm).performClick();
        assertFalse(core.getAccountManager().isLogin());
        assertFalse(core.getChannel().isConnected());
        nextScreenIsTheSignIn();
        DialogKickView notice = shown(screen, DialogKickView.class).get(0);
        notice.dismiss(); // its screen goes, and the notice with it
        AppRun.waitFor("the notice closed", () -> !notice.isShow());
    }
}
