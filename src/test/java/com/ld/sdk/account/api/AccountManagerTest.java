/*
 * Drives the SDK's account manager through a full account cycle against a CloudServer run inside
 * the test. setUp initialises the manager with a game id, channels and the app key. The single
 * test then registers a new user, signs in with it, reads VIP info, uploads an avatar and signs
 * out. Each manager call answers through a callback that fills an AtomicReference, and await idles
 * the main looper until that reference is set, so callbacks posted to the main thread can run.
 * After the upload and the sign-out, the test reads the server's store under its lock to check
 * what the calls left there.
 */
package com.ld.sdk.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.ld.projectcore.AgreementUrls;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.entry.info.VipInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.util.AppContext;
import standin.CloudServer;

/** The SDK's own account state machine (AccountManager over ApiClient) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * The manager is a singleton, so whether a user is signed in carries over from one test to the
     * next; setUp calls init again before every test.
     */
    private final AccountManager manager = AccountManager.getInstance();

    /**
     * Polls up to 500 rounds with a 10 ms sleep each, so about five seconds plus idle time, and
     * fails with "no answer" if the value is still null. A supplier that returns true or null
     * works as a done flag.
     */
    static <T> T await(Supplier<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    @Before
    public void setUp() throws Exception {
        AppContext.context = RuntimeEnvironment.getApplication();
        // The server is started with the same key that init passes below as appSecret.
        CloudServer.start(AgreementUrls.APP_KEY);
        InitInfo info = new InitInfo();
        info.gameId = "12345";
        info.channel = "10500";
        info.sunChannel = "10502";
        info.appSecret = AgreementUrls.APP_KEY;
        AtomicReference<Integer> code = new AtomicReference<>();
        manager.init(RuntimeEnvironment.getApplication(), info, (c, msg) -> code.set(c));
        // Init reports code 1000 when it succeeds, and the later calls in this test treat 1000 the
        // same way.
        assertEquals(Integer.valueOf(1000), await(code::get));
    }

    @Test
    public void registerSignInVipInfoAvatarAndSignOut() throws Exception {
        AccountInfo account = new AccountInfo();
        // The nanoTime remainder adds up to five digits, for example register_4217, so each run
        // asks for a different name. The letter prefix keeps the name from being all digits, which
        // registration refuses.
        account.userName = "register_" + System.nanoTime() % 100000;
        account.password = "secret12";
        // The confirmation must equal the password, or registration stops with the mismatch
        // message.
        account.confirmNewPwd = account.password;
        AtomicReference<Object[]> registered = new AtomicReference<>();
        manager.register(account, (c, msg) -> registered.set(new Object[]{c, msg}));
        assertEquals(1000, await(registered::get)[0]);
        // Registering does not sign the user in.
        assertFalse(manager.isLogin());

        LoginInfo login = new LoginInfo();
        login.loginmode = "username";
        login.username = account.userName;
        login.password = account.password;
        AtomicReference<Session> signedIn = new AtomicReference<>();
        // On any code other than 1000, the callback stores an empty Session, so await still
        // returns and the test fails on the null loginInfo instead of timing out.
        manager.login(login, (c, msg, session) -> signedIn.set(c == 1000 ? session : new Session()));
        Session session = await(signedIn::get);
        assertNotNull(session.loginInfo);
        assertTrue(manager.isLogin());
        assertEquals(account.userName, session.userName);

        AtomicReference<VipInfo> vip = new AtomicReference<>();
        AtomicReference<Boolean> answered = new AtomicReference<>();
        // A separate answered flag is needed because the callback may pass a null VipInfo, which
        // on its own would look like no answer to await.
        manager.getVipInfo(info -> {
            vip.set(info);
            answered.set(true);
        });
        await(answered::get);
        assertNotNull(vip.get());

        // the avatar: compressed, put into the object storage, then set on the account
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Object[]> uploaded = new AtomicReference<>();
        // The result comes through the same (code, msg) callback as registration; 1000 means the
        // image was stored and set on the account.
        manager.onAvatarImageUpload(image.getPath(), null, (c, msg) -> uploaded.set(new Object[]{c, msg}));
        assertEquals(1000, await(uploaded::get)[0]);
        CloudServer server = CloudServer.start();
        synchronized (server.store()) {
            String url = server.store().accounts.get(session.sessionId).portraiturl;
            // The portrait URL must be STORE_BASE_URL + AVATAR_PATH + … + "_" + sessionId +
            // ".png". The object key is that URL without the base, with the bucket and a slash in
            // front.
            assertTrue(url, url.startsWith(ImageUploader.STORE_BASE_URL + ImageUploader.AVATAR_PATH));
            assertTrue(url.endsWith("_" + session.sessionId + ".png"));
            assertNotNull(server.store().objects.get(ImageUploader.OSS_BUCKET + "/" + url.substring(ImageUploader.STORE_BASE_URL.length())));
        }

        // isLogin turns false at once, but the server's session goes later, so await polls the
        // store until loginInfo is no longer a session key.
        manager.logoutPage(2);
        assertFalse(manager.isLogin());
        await(() -> {
            synchronized (server.store()) {
                return server.store().sessions.containsKey(session.loginInfo) ? null : true;
            }
        });
    }
}
