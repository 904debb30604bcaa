/*
 * Drives the mainland sign-in screens under Robolectric against CloudServer: password sign-in with
 * its agreement tick and the remembered-account drop-down, sign-in by SMS code, and a password
 * reset by SMS code. The class setup switches AppRun to the mainland edition, and the class
 * teardown clears the connect.edition system property. Before each test the app-level agreement is
 * accepted through BaseApplication. After each test AppRun signs out, so every test starts signed
 * out. Screens are reached with AppRun.follow, and asynchronous results are polled with
 * AppRun.waitFor.
 */
package com.ld.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
import com.ld.mine.databinding.ActLoginBinding;
import com.ld.mine.databinding.ActivityForgetPwdBinding;
import com.ld.mine.databinding.ActivityPhoneLoginBinding;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.view.dialog.AccountTipPop;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.EditMenuStore;
import standin.CloudServer;

/** The mainland sign-in screens against the server stand-in (the sandbox of the mainland edition, see AppStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition")
public class LoginScreensTest {

    @BeforeClass
    public static void mainlandEdition() throws Exception {
        // Runs once before any activity of the class is built, so every test here sees the
        // mainland screens.
        AppRun.mainland();
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    @Before
    public void agreed() {
        // Accepts the app-level agreement only; the sign-in form's own agreement tick stays unset,
        // as the first test shows.
        BaseApplication.getInstance().onAgree();
    }

    @After
    public void signOut() {
        // Sign-in state would otherwise carry into the next test, which expects to start signed
        // out.
        AppRun.signOut();
    }

    @Test
    public void passwordSignInNeedsTheAgreementAndKeepsTheAccountForTheNextTime() throws Exception {
        // setupActivity takes the activity through create, start and resume, so the binding's
        // views exist before they are filled.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ActLoginBinding form = (ActLoginBinding) login.getBinding();
        form.editAccount.setText(CloudServer.DEMO_USER);
        form.editPwd.setText(CloudServer.DEMO_PASSWORD);
        Thread.sleep(450); // the click throttle is the whole app's: an earlier test's click may be under 400 ms ago
        // Without the form's agreement tick, the click only shows the please_read_and_agree toast
        // and no sign-in happens.
        form.login.performClick();
        assertEquals(login.getString(R.string.please_read_and_agree), AppRun.lastToast());
        assertFalse(AppRun.accounts().isLogin());

        form.checkContainer.agreementContainer.performClick();
        Thread.sleep(450); // a second click within 400 ms is dropped
        form.login.performClick();
        // The sign-in finishes asynchronously, so the test passes through MainActivity with
        // AppRun.follow before it checks the state.
        AppRun.follow(MainActivity.class);
        assertTrue(AppRun.accounts().isLogin());
        assertTrue(login.isFinishing());
        // A successful sign-in keeps the account name in EditMenuStore's "accounts" list, which
        // feeds the drop-down used below.
        assertTrue(EditMenuStore.getList(login, "accounts").contains(CloudServer.DEMO_USER));

        // the next time, typing the account's start offers it (in the newest drop-down: the focus's one is closing), and a touch on its name picks it and fills the kept password
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        ActLoginBinding next = (ActLoginBinding) again.getBinding();
        // The typed start must match the start of DEMO_USER for the account to be offered.
        next.editAccount.setText("de");
        // A one-element array lets the lambda hand the found list out, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] offered = new RecyclerView[1];
        // Finds every AccountTipPop in the window, keeps the list of the last one (reduce keeps
        // the newer of each pair), and waits until that list has at least one row.
        AppRun.waitFor("the account history", () -> AppRun.find(again.getWindow().getDecorView(), AccountTipPop.class).stream()
                .map(tip -> offered[0] = tip.findViewById(com.ld.playstream.R.id.rcy_account_tip)).reduce((older, newer) -> newer).filter(list -> list.getChildCount() > 0).isPresent());
        // A tap on the name view of the first row picks the account.
        AppRun.tap(offered[0].getChildAt(0).findViewById(com.ld.playstream.R.id.name));
        assertEquals(CloudServer.DEMO_USER, next.editAccount.getText().toString());
        // The password is filled as well, so the kept entry holds both the name and the password.
        assertEquals(CloudServer.DEMO_PASSWORD, next.editPwd.getText().toString());
    }

    @Test
    public void smsCodeSignIn() throws Exception {
        // The instance is needed to read the SMS codes it has sent.
        CloudServer server = CloudServer.start();
        PhoneLoginActivity sms = Robolectric.setupActivity(PhoneLoginActivity.class);
        ActivityPhoneLoginBinding form = (ActivityPhoneLoginBinding) sms.getBinding();
        form.editPhoneNumber.setText(CloudServer.DEMO_PHONE);
        // Records the last code sent to this phone before the click, possibly null. The wait below
        // then passes only on a newly sent code, not on one left by an earlier test.
        String before = server.lastSmsCode(CloudServer.DEMO_PHONE);
        form.fetchVerifyCode.performClick();
        AppRun.waitFor("the SMS code", () -> server.lastSmsCode(CloudServer.DEMO_PHONE) != null
                && !server.lastSmsCode(CloudServer.DEMO_PHONE).equals(before));
        form.editCode.setText(server.lastSmsCode(CloudServer.DEMO_PHONE));
        // The login click needs both the code and the agreement tick.
        form.loginAgreement.agreementContainer.performClick();
        form.loginButton.performClick();
        AppRun.follow(MainActivity.class);
        // The SMS sign-in lands on DEMO_USER, the account that owns DEMO_PHONE on the server.
        assertEquals(CloudServer.DEMO_USER, AppRun.accounts().getUserInfo().userName);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        CloudServer server = CloudServer.start();
        String phone = "13700000002";
        // The store is synchronized on while it is used. The account is created only when absent,
        // so the test can run again against the same server.
        synchronized (server.store()) {
            if (server.store().findAccount(phone) == null) server.store().createAccount("walker", null, phone);
        }
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((ActLoginBinding) login.getBinding()).forgetPwd.performClick();
        ForgetPwdActivity forget = AppRun.follow(ForgetPwdActivity.class);
        ActivityForgetPwdBinding form = (ActivityForgetPwdBinding) forget.getBinding();
        form.editPhone.setText(phone);
        form.verifyCodeButton.performClick();
        // Any code counts here, not only a fresh one.
        AppRun.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        form.editCode.setText(server.lastSmsCode(phone));
        form.newPwd.setText("walk5678");
        form.submit.performClick();
        // The reset screen finishes once the server accepts the new password.
        AppRun.waitFor("the reset", forget::isFinishing);

        // Signing in with the new password is the check that the reset was stored.
        AppRun.signIn("walker", "walk5678");
    }
}
