/*
 * Exercises AccountApi against a local CloudServer started with the app key. The tests cover init,
 * sign-in in several modes, password reset and change, phone change and binding, profile and
 * avatar edits, VIP and push settings, QR code sign-in and account deletion. Each call goes
 * through await, which turns the callback into a return value. SMS codes are read back from the
 * server instead of being received. The demo user, password and phone must already exist on the
 * server.
 */
package com.ld.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.AppState;
import com.ld.projectcore.BuildInfo;
import com.ld.sdk.account.api.AccountManager;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LoginResultInfo;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.account.PushSwitchItem;
import com.ld.sdk.account.entry.account.UsedLimitTimeItem;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.vip.UserVipChangePopup;
import com.ld.sdk.account.listener.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.util.AppContext;
import io.reactivex.Observable;
import standin.CloudServer;

/** The account client's jobs against the server stand-in, as the sign-in and account screens call them. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    /**
     * Started again before each test, so every test has its own server.
     */
    private CloudServer server;
    /**
     * A singleton, so setUp reconfigures it with the same ids and key each time.
     */
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // Each test starts with the privacy consent off.
        AppState.setPrivacyAccepted(false);
        server = CloudServer.start(AgreementUrls.APP_KEY);
        api = AccountApi.getInstance(app);
        // The same game id, channel, sub-channel and key that the init test passes to
        // AccountManager.
        api.setConfig("12345", "10500", "10502", AgreementUrls.APP_KEY);
    }

    @After
    public void globalEditionAgain() {
        AppState.setPrivacyAccepted(BuildInfo.PRIVACY_DEFAULT); // the sandbox's later tests run the edition the app started in
    }

    /** Runs a call and waits for its callback, which Retrofit posts to the main thread. */
    static <T> T await(Consumer<RequestCallback<T>> call) throws InterruptedException {
        // Result and error are stored together as a pair, so a callback with a null result still
        // sets the reference and can be told apart from no answer.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.accept((result, error) -> answer.set(new Object[]{result, error}));
        // Polls up to 500 rounds of looper idle plus 10 ms sleep (about 5 s), since the response
        // comes from another thread.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer.get());
        // A non-null error fails the test with that error as its cause, instead of returning a
        // null result.
        if (answer.get()[1] != null) throw new AssertionError((Throwable) answer.get()[1]);
        @SuppressWarnings("unchecked") T result = (T) answer.get()[0];
        return result;
    }

    /**
     * Fills only the fields the chosen mode uses; the others stay null.
     */
    private LoginResultInfo login(String mode, String name, String password, String phone, String auth) throws Exception {
        LoginInfo info = new LoginInfo();
        info.loginmode = mode;
        info.username = name;
        info.password = password;
        info.phone = phone;
        info.auth = auth;
        return await(cb -> api.login(info, cb));
    }

    private String smsCode(String phone, VerifyCodeType type, String uid) throws Exception {
        // The code type is mapped to the server's action string. The tests pass an empty uid for
        // sign-in and reset codes, and the user's uid for phone changes.
        ApiResponse sent = AccountApiTest.<ApiResponse>await(cb -> api.sendSmsCodeWithUid(phone, AccountManager.getVerifyCodeAction(type), uid, cb));
        assertTrue(sent.message, sent.isSuccess());
        // The code is read from the server's record for that phone.
        return server.lastSmsCode(phone);
    }

    @Test
    public void sdkInitSendsInitGameWithTheGivenIds() throws Exception {
        // The direct init must succeed with isupdate 0 before the manager's own init is tried.
        ApiResponse<InitResult> init = await(cb -> api.init(cb));
        assertTrue(init.isSuccess());
        assertEquals(0, init.data.isupdate);

        AtomicReference<Integer> code = new AtomicReference<>();
        InitInfo info = new InitInfo();
        info.gameId = "12345";
        info.channel = "10500";
        info.sunChannel = "10502";
        info.appSecret = AgreementUrls.APP_KEY;
        // AccountManager.init reports through a code callback. The test waits for code 1000 and
        // then expects isInit to be true.
        AccountManager.getInstance().init(RuntimeEnvironment.getApplication(), info, (c, msg) -> code.set(c));
        for (int i = 0; i < 500 && code.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(1000), code.get());
        assertTrue(AccountManager.getInstance().isInit());
    }

    @Test
    public void signInByPasswordSmsCodeTokenAndThirdPartyReportsErrors() throws Exception {
        LoginResultInfo byPassword = login("username", CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, null, null);
        assertTrue(byPassword.isOK());
        assertNotNull(byPassword.data.token);

        LoginResultInfo wrong = login("username", CloudServer.DEMO_USER, "not-the-password", null, null);
        assertFalse(wrong.isOK());

        String code = smsCode(CloudServer.DEMO_PHONE, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, "");
        LoginResultInfo byPhone = login("phone", null, null, CloudServer.DEMO_PHONE, code);
        assertTrue(byPhone.isOK());
        // Phone sign-in reaches the same account as the password sign-in, so the demo phone
        // belongs to the demo user.
        assertEquals(byPassword.data.uid, byPhone.data.uid);

        LoginInfo auto = new LoginInfo();
        // Auto mode signs in with the uid and the token from an earlier sign-in, with no password.
        auto.loginmode = "auto";
        auto.uid = byPhone.data.uid;
        auto.auth = byPhone.data.token;
        LoginResultInfo byToken = await(cb -> api.login(auto, cb));
        assertTrue(byToken.isOK());

        // A third-party token the server refuses comes back as a failed result with a message; it
        // does not arrive as an error, which await would throw.
        LoginResultInfo byLine = login("line", null, null, null, "line-access-token");
        assertFalse(byLine.isOK());
        assertNotNull(byLine.message);
    }

    @Test
    public void emptyFieldsStopTheSignInBeforeAnyRequest() {
        AtomicReference<Integer> code = new AtomicReference<>();
        LoginInfo info = new LoginInfo();
        info.loginmode = "username";
        info.username = "";
        info.password = "";
        // No await and no looper idle follow. The callback must already have fired inside login,
        // so the empty fields are rejected before any request is made.
        AccountManager.getInstance().login(info, (c, msg, session) -> code.set(c));
        assertNotNull(code.get());
        assertFalse(code.get() == 1000);
    }

    @Test
    public void smsCodesResetChangePasswordAndBindPhone() throws Exception {
        // A phone number not used elsewhere in these tests.
        String phone = "13700000001";
        String code = smsCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, "");
        // The code is checked with the login action without being used up, since the same code
        // then signs in.
        ApiResponse verified = await(cb -> api.sendSmsCode(phone, code, "login", cb));
        assertTrue(verified.isSuccess());
        LoginResultInfo user = login("phone", null, null, phone, code);
        assertTrue(user.isOK());

        String reset = smsCode(phone, VerifyCodeType.TYPE_FIND_PASSWORD_CODE, "");
        // Appending 9 makes a wrong code, which must be refused.
        ApiResponse wrongCode = await(cb -> api.resetPassword(phone, "first-pass", reset + "9", cb));
        assertFalse(wrongCode.isSuccess());
        ApiResponse done = await(cb -> api.resetPassword(phone, "first-pass", reset, cb));
        assertTrue(done.isSuccess());
        // After the reset, the phone number works as a user name with the new password.
        assertTrue(login("username", phone, "first-pass", null, null).isOK());

        // The change needs uid, token and the current password. Afterwards only the new password
        // signs in.
        ApiResponse changed = await(cb -> api.changePassword(user.data.uid, user.data.token, "first-pass", "second-pass", cb));
        assertTrue(changed.isSuccess());
        assertFalse(login("username", phone, "first-pass", null, null).isOK());
        assertTrue(login("username", phone, "second-pass", null, null).isOK());

        String newPhone = "13700000012";
        // The code for the new number is requested with the unbind type and the user's uid.
        String change = smsCode(newPhone, VerifyCodeType.TYPE_UNBIND_PHONE_CODE, user.data.uid);
        ApiResponse moved = await(cb -> api.changePhone(user.data.uid, user.data.token, phone, newPhone, change, cb));
        assertTrue(moved.isSuccess());
        String bind = smsCode("13700000013", VerifyCodeType.TYPE_BANG_PHONE_CODE, user.data.uid);
        ApiResponse bound = await(cb -> api.bindPhone(user.data.uid, "13700000013", bind, cb));
        assertTrue(bound.isSuccess());
        ApiResponse<LoginResultInfo.DataBean> profile = await(cb -> api.getUserData(user.data.uid, user.data.token, cb));
        // The profile shows the number bound last, not the one set by changePhone.
        assertEquals("13700000013", profile.data.phone);
    }

    @Test
    public void profileUserNameAndAvatar() throws Exception {
        LoginResultInfo user = login("username", CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, null, null);
        String uid = user.data.uid;
        String token = user.data.token;
        ApiResponse renamed = await(cb -> api.updateUsername(uid, token, "demo_renamed", cb));
        assertTrue(renamed.isSuccess());

        // A 64 by 64 PNG written to the cache folder serves as the upload source.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // uploadImage returns an Observable of the uploaded object's URL. The test subscribes and
        // idles the looper until a value arrives.
        Observable<String> upload = ObsUploadManager.getInstance().uploadImage(uid, image.getPath());
        AtomicReference<String> url = new AtomicReference<>();
        upload.subscribe(url::set);
        for (int i = 0; i < 500 && url.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The URL must contain avatar/ followed by the uid and an underscore.
        assertTrue(url.get(), url.get().contains("avatar/" + uid + "_"));
        ApiResponse updated = await(cb -> api.updateProfile(url.get(), "Demo", uid, token, cb));
        assertTrue(updated.isSuccess());

        ApiResponse<LoginResultInfo.DataBean> profile = await(cb -> api.getUserData(uid, token, cb));
        assertEquals("demo_renamed", profile.data.username);
        assertEquals("Demo", profile.data.nickname);
        assertEquals(url.get(), profile.data.portraiturl);
        // The demo user's name is set back; the result is not checked.
        AccountApiTest.<ApiResponse>await(cb -> api.updateUsername(uid, token, CloudServer.DEMO_USER, cb));
    }

    @Test
    public void vipAndAccountExtras() throws Exception {
        LoginResultInfo user = login("phone", null, null, "13600000001",
                smsCode("13600000001", VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, ""));
        String uid = user.data.uid;
        String token = user.data.token;
        ApiResponse<PushSwitchItem> push = await(cb -> api.setPushSwitch(uid, token, true, cb));
        // Turning push on comes back as pushswitch 1.
        assertEquals(1, push.data.pushswitch);
        ApiResponse<List<UserVipChangePopup>> popups = await(cb -> api.getVipPopups(uid, token, cb));
        assertTrue(popups.data.isEmpty());
        ApiResponse acknowledged = await(cb -> api.closeVipPopup(uid, token, 1, cb));
        assertTrue(acknowledged.isSuccess());
        ApiResponse<UsedLimitTimeItem> played = await(cb -> api.setUsedLimitTime(uid, token, 30, cb));
        assertTrue(played.isSuccess());
        // formatRemaining takes milliseconds and drops the remainder: 65,999 ms is 65 s, which
        // shows as 00:01:05.
        assertEquals("00:01:05", VipManager.formatRemaining(65_999));
        // With days: 2 d 3 h 4 min 5 s is 183,845 s, given in ms, and shows as "2d 03:04:05".
        assertEquals("2d 03:04:05", VipManager.formatRemaining(((2 * 24 + 3) * 3600 + 4 * 60 + 5) * 1000L));

        ApiResponse created = AccountApiTest.<ApiResponse>await(cb -> api.getQrcodeStatus(cb));
        // The response data is untyped, so the new code is read from a map under the key qrcode.
        String qrcode = (String) ((java.util.Map) created.data).get("qrcode");
        ApiResponse scanned = await(cb -> api.confirmQrcodeLogin(uid, token, qrcode, cb)); // the confirmation popup opens
        assertTrue(scanned.isSuccess());
        ApiResponse confirmed = await(cb -> api.scanQrcode(uid, token, qrcode, cb)); // its user allows the sign-in
        // The confirmation comes back with code 21, not the usual success check.
        assertEquals(21, confirmed.code);
        // A cancel with a wrong token is refused.
        ApiResponse refusedTooLate = await(cb -> api.cancelQrcodeLogin(uid, "bad-token", qrcode, cb));
        assertFalse(refusedTooLate.isSuccess());

        // Deleting the account makes the next profile call fail with null data.
        ApiResponse deleted = await(cb -> api.logoutAccount(uid, token, cb));
        assertTrue(deleted.isSuccess());
        ApiResponse<LoginResultInfo.DataBean> gone = await(cb -> api.getUserData(uid, token, cb));
        assertFalse(gone.isSuccess());
        assertNull(gone.data);
    }
}
