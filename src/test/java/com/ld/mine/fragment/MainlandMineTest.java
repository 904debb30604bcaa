/*
 * Covers the mainland mine tab against a CloudServer started before each test: the lottery coupon
 * and the group buy it opens, the customer-service screen, binding and replacing a phone by SMS
 * code, the push switch, and a password change. newAccount creates an account in the server's
 * store, signs it in by SMS or password, and opens its mine tab. couponWon builds on it to draw
 * the lottery and take the coupon. accountRows waits for the six rows of the account screen, where
 * row 4 leads to the phone screens and row 5 to the password change. newPhone makes numbers from
 * nanoTime so accounts rarely clash. Every use of the server's store is synchronized on it, which
 * also lets a test hold back the server's answer.
 */
package com.ld.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.ld.mine.R;
import com.ld.mine.activity.ChangePwdActivity;
import com.ld.mine.databinding.ActivityForgetPwdBinding;
import com.ld.mine.databinding.BindPhoneNumberLayoutBinding;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.databinding.FragmentSettingLayoutBinding;
import com.ld.mine.databinding.ReplaceBindPhoneLayoutBinding;
import com.ld.mine.databinding.UserHelpLayoutBinding;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.core.account.AccountHelper;
import com.prinono.cloud.view.dialog.DialogVipVipView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;


import standin.CloudServer;

/** The mine tab of the mainland edition: group buy, customer service, the phone and the password (see AppStartTest for the sandbox). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class, instrumentedPackages = "mainland.edition")
public class MainlandMineTest {
    /**
     * Set in agreed before each test; the helpers and tests read SMS codes and accounts through
     * its store.
     */
    private CloudServer server;

    @BeforeClass
    public static void mainlandEdition() throws Exception {
        AppRun.mainland();
    }

    @AfterClass
    public static void globalEditionAgain() {
        System.clearProperty("connect.edition");
    }

    @Before
    public void agreed() throws Exception {
        BaseApplication.getInstance().onAgree();
        // Started after the agreement for each test, and every helper below uses this instance.
        server = CloudServer.start();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in a new account (a name, a phone unless none) by SMS code or password, and opens its mine tab, its notices read. */
    private FragMianeBinding newAccount(String name, String phone, String password) throws Exception {
        synchronized (server.store()) {
            // A null password stays null; any other is stored in the form EncryptUtils.encrypt
            // gives.
            server.store().createAccount(name, password == null ? null : util.EncryptUtils.encrypt(password), phone);
        }
        // With a phone the account signs in by SMS; without one it signs in by name and password,
        // so a password must be given then.
        if (phone != null) AppRun.signInBySms(phone);
        else AppRun.signIn(name, password);
        // MainActivity is built and set up directly after the sign-in, so the tab reflects the new
        // account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragMianeBinding mine = MineTabTest.openMineTab(main);
        MineTabTest.readNotices(main);
        return mine;
    }

    private static String newPhone(String prefix) {
        // Appends five digits, 10000 to 99999, for a non-negative nanoTime: the remainder of 90000
        // is 0 to 89999, and adding 10000 keeps five digits. For example, prefix 135000 and a
        // remainder of 4321 give 13500014321.
        return prefix + (System.nanoTime() % 90000 + 10000);
    }

    private static RecyclerView accountRows(LDFragmentActivity host) throws InterruptedException {
        // Takes the first RecyclerView in the window and waits until it has laid out six rows.
        RecyclerView list = AppRun.find(host.getWindow().getDecorView(), RecyclerView.class).get(0);
        AppRun.waitFor("the account's rows", () -> list.getChildCount() == 6);
        return list;
    }

    /** Draws the lottery on the mine tab of a new account, and takes the coupon that it wins. */
    private FragMianeBinding couponWon(String name, String phone) throws Exception {
        // Runs nothing between checking the prize and taking it.
        return couponWon(name, phone, () -> { });
    }

    /**
     * beforeTaking runs after the prize dialog is checked and before its confirm button is
     * clicked, so a test can change the server's state at that point.
     */
    private FragMianeBinding couponWon(String name, String phone, Runnable beforeTaking) throws Exception {
        FragMianeBinding mine = newAccount(name, phone, null);
        AppRun.waitFor("the lottery", () -> mine.spellGroupLayout.getVisibility() == View.VISIBLE && mine.lotteryLayout.getVisibility() == View.VISIBLE);
        assertEquals("00:00:00", mine.tvCountDown.getText().toString()); // no VIP time to count down, and no expiry shown
        assertFalse("the coupon is shown", mine.useCouponButton.isShown() || mine.useMyCouponText.isShown());
        mine.btnLottery.performClick();
        Activity main = (Activity) mine.getRoot().getContext();
        DialogVipVipView[] prize = new DialogVipVipView[1];
        // Stores the first DialogVipVipView found in the window into prize, and waits until there
        // is one.
        AppRun.waitFor("the prize", () -> (prize[0] = AppRun.find(main.getWindow().getDecorView(), DialogVipVipView.class).stream().findFirst().orElse(null)) != null);
        // The prize title must be congratulations_to_obtain_couponRight formatted with the
        // group-buy text.
        assertEquals(main.getString(R.string.congratulations_to_obtain_couponRight, "a group buy of 3"),
                ((TextView) prize[0].findViewById(com.ld.playstream.R.id.title)).getText().toString());
        beforeTaking.run();
        prize[0].findViewById(com.ld.playstream.R.id.confirm).performClick();
        // If the sign-in or its server session is gone, the coupon never appears, so the tab is
        // returned as it is for the caller to check.
        if (!AppRun.accounts().isLogin() || server.store().session(AccountHelper.getUserId(), AccountHelper.getUserInfo().token) == null) return mine;
        AppRun.waitFor("the coupon", () -> mine.couponContainer.getVisibility() == View.VISIBLE && mine.lotteryLayout.getVisibility() == View.GONE);
        // The account now holds exactly one coupon.
        assertEquals("1", mine.useMyCouponText.getText().toString());
        return mine;
    }

    private static void assertProgress(FragMianeBinding mine, int joined) throws InterruptedException {
        // The group always has three slots, whatever the number joined.
        AppRun.waitFor("the group's progress", () -> mine.inviteProgressLayout.getVisibility() == View.VISIBLE
                && mine.inviteProgressContainer.getChildCount() == 3);
        Context context = mine.getRoot().getContext();
        for (int i = 0; i < 3; i++) {
            String shown = ((TextView) mine.inviteProgressContainer.getChildAt(i).findViewById(R.id.invite_user)).getText().toString();
            // Slots below joined show Invitation_received with the joined count, and the rest show
            // need_invite. For example, joined 2 gives the received text with "2" in slots 0 and 1
            // and need_invite in slot 2.
            assertEquals(i < joined ? context.getString(R.string.Invitation_received, "" + joined) : context.getString(R.string.need_invite), shown);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLotteryWinsACouponThatOpensAGroupBuyThatAFriendJoinsByCode() throws Exception {
        String phone = newPhone("135000");
        // The name takes the five digits after the six-digit prefix, so it is as unique as the
        // phone.
        FragMianeBinding mine = couponWon("lucky" + phone.substring(6), phone);
        // Before the coupon is used, Invite friends stays hidden.
        assertFalse("Invite friends shows with the coupon", mine.btnInviteFriends.isShown());
        // Using the coupon opens the group, with this account as its first member.
        AppRun.tapScrolledTo(mine.useCouponButton);
        assertProgress(mine, 1);
        AppRun.tapScrolledTo(mine.btnInviteFriends);
        String code = ((ClipboardManager) mine.getRoot().getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString(); // what Invite friends shares
        // Signs out so the friend's account can sign in on the same app.
        AppRun.signOut();

        String friend = newPhone("135100");
        FragMianeBinding theirs = couponWon("friend" + friend.substring(6), friend);
        assertFalse("a button that does nothing is shown", theirs.gotoPay.isShown() || theirs.joinVipGroup.isShown() || theirs.joinVipGroup2.isShown() || theirs.useMyCouponButton.isShown());
        AppRun.tapScrolledTo(theirs.inviteCode);
        ((TextView) theirs.getRoot().findFocus()).setText(code); // the code that the first account handed on, typed where the tap went
        // Binding the code joins the first account's group, which then shows two members.
        AppRun.tapScrolledTo(theirs.tvCouponBindCode);
        assertProgress(theirs, 2);
        assertFalse(AccountHelper.isVip()); // nothing paid is granted
        AppRun.signOut();

        String third = newPhone("135300"); // joins from the lottery, before drawing it
        FragMianeBinding last = newAccount("third" + third.substring(6), third, null);
        // This account takes no coupon, so the lottery layout stays up and its own code field,
        // inviteCode2, is used.
        AppRun.waitFor("the lottery", () -> last.spellGroupLayout.getVisibility() == View.VISIBLE && last.lotteryLayout.getVisibility() == View.VISIBLE);
        AppRun.tapScrolledTo(last.inviteCode2);
        ((TextView) last.getRoot().findFocus()).setText(code);
        AppRun.tapScrolledTo(last.tvLotteryBindCode);
        // The third member fills all three slots.
        assertProgress(last, 3);
    }

    @Test
    public void aSessionThatLapsedMeanwhileLeavesTheOfferHidden() throws Exception {
        String phone = newPhone("135200");
        FragMianeBinding mine = couponWon("late" + phone.substring(6), phone, () -> {
            synchronized (server.store()) {
                // Removes every session whose user id is the signed-in user's, so the confirm
                // click is answered with an invalid token.
                server.store().sessions.values().removeIf(AccountHelper.getUserId()::equals); // signed out elsewhere
            }
        });
        AppRun.waitFor("the failure's message", () -> "token invalid".equals(AppRun.lastToast()));
        // The group-buy section is hidden instead of showing a coupon.
        assertEquals(View.GONE, mine.spellGroupLayout.getVisibility());
    }

    @Test
    public void customerServiceShowsTheGroupAndCopiesItsNumber() throws Exception {
        FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
        // Opens UserHelpFragment with a click on the contact entry's root view.
        LDFragmentActivity host = MineScreensTest.open(mine.contactKefu.getRoot(), UserHelpFragment.class);
        UserHelpLayoutBinding help = (UserHelpLayoutBinding) AppRun.fragment(host, UserHelpFragment.class).getBinding();
        // The group number from the app's config is checked in both the text and the clipboard.
        String qq = com.prinono.cloud.core.AppConfig.configInfo.qq;
        assertEquals(host.getString(R.string.player_communication_group) + qq, help.qqGroupText.getText().toString());
        AppRun.waitFor("the group's QR code", () -> help.qrCode.getDrawable() != null); // the picture that the server's link serves
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // join click takes its no-app path. The finally block turns the check off again for later
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no QQ app here to open the group
        try {
            AppRun.find(help.joinGroupBtn, TextView.class).get(0).performClick(); // the button inside
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // That path copies the group number to the clipboard.
        assertEquals(qq, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPhoneIsBoundBySmsCode() throws Exception {
        // nanoTime % 100000 gives up to five digits, so the name differs between runs.
        String name = "nophone" + System.nanoTime() % 100000;
        // With no phone the account signs in by password, and row 4 leads to binding a phone.
        FragMianeBinding mine = newAccount(name, null, "pass1234");
        // Opens the account screen from the mine tab and waits for its rows.
        RecyclerView rows = accountRows(MineScreensTest.open(AccountManagerFragment.class, () -> AppRun.tap(mine.accountDetailContainer)));
        LDFragmentActivity host = MineScreensTest.open(BindPhoneFragment.class, () -> AppRun.tap(rows.getChildAt(4)));
        BindPhoneNumberLayoutBinding form = (BindPhoneNumberLayoutBinding) AppRun.fragment(host, BindPhoneFragment.class).getBinding();
        String phone = newPhone("134000");
        form.phoneEdit.setText(phone);
        form.bindPhoneButton.performClick();
        // Waits both for the code on the server and for the code field to appear on the form.
        AppRun.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null && form.msgLayout.getVisibility() == View.VISIBLE);
        form.msgEdit.setText(server.lastSmsCode(phone));
        form.bindMsgButton.performClick();
        AppRun.waitFor("the phone to be bound", host::isFinishing);
        // The phone is checked both in the app's user info and in the server's account.
        assertEquals(phone, AccountHelper.getUserInfo().phone);
        synchronized (server.store()) {
            assertEquals(phone, server.store().findAccount(name).phone);
        }
    }

    @Test
    public void theCodeIsSentAgainOnceTheCountdownEnds() throws Exception {
        FragMianeBinding mine = newAccount("again" + System.nanoTime() % 100000, null, "pass1234");
        RecyclerView rows = accountRows(MineScreensTest.open(AccountManagerFragment.class, () -> AppRun.tap(mine.accountDetailContainer)));
        LDFragmentActivity host = MineScreensTest.open(BindPhoneFragment.class, () -> AppRun.tap(rows.getChildAt(4)));
        BindPhoneNumberLayoutBinding form = (BindPhoneNumberLayoutBinding) AppRun.fragment(host, BindPhoneFragment.class).getBinding();
        String phone = newPhone("134100");
        form.phoneEdit.setText(phone);
        form.bindPhoneButton.performClick();
        AppRun.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null && form.msgLayout.getVisibility() == View.VISIBLE);
        synchronized (server.store()) {
            // Drops the first code, so a non-null code after the wait can only come from the
            // second send.
            server.store().smsCodes.remove(phone);
        }
        // Runs every main-looper task due within 61 seconds, so the countdown ends and codeText
        // can resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown
        AppRun.tap(form.codeText);
        AppRun.waitFor("the code sent again", () -> server.lastSmsCode(phone) != null);
    }

    @Test
    public void thePhoneScreenLeftWhileTheCodeCountsDownClosesQuietly() throws Exception {
        FragMianeBinding mine = newAccount("leaver" + System.nanoTime() % 100000, null, "pass1234");
        LDFragmentActivity accounts = MineScreensTest.open(AccountManagerFragment.class, () -> AppRun.tap(mine.accountDetailContainer));
        AppRun.tap(accountRows(accounts).getChildAt(4));
        // Builds the started bind-phone screen from its intent directly, keeping the controller so
        // the test can destroy it.
        ActivityController<LDFragmentActivity> screen = Robolectric.buildActivity(LDFragmentActivity.class, shadowOf(accounts).getNextStartedActivity()).setup();
        BindPhoneNumberLayoutBinding form = (BindPhoneNumberLayoutBinding) AppRun.fragment(screen.get(), BindPhoneFragment.class).getBinding();
        form.phoneEdit.setText(newPhone("134200"));
        form.bindPhoneButton.performClick();
        AppRun.waitFor("the countdown", () -> form.msgLayout.getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy(); // back
        // Lets the countdown tick once after the screen is destroyed; the test passes if that tick
        // throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the countdown's next second
    }

    @Test
    public void thePhoneIsReplacedAfterBothCodes() throws Exception {
        String old = newPhone("133000");
        String name = "mover" + old.substring(6);
        // This account has a phone, so row 4 opens the replace screen.
        FragMianeBinding mine = newAccount(name, old, null);
        RecyclerView rows = accountRows(MineScreensTest.open(AccountManagerFragment.class, () -> AppRun.tap(mine.accountDetailContainer)));
        LDFragmentActivity host = MineScreensTest.open(ReplaceBindPhoneFragment.class, () -> AppRun.tap(rows.getChildAt(4)));
        ReplaceBindPhoneLayoutBinding form = (ReplaceBindPhoneLayoutBinding) AppRun.fragment(host, ReplaceBindPhoneFragment.class).getBinding();
        // Removes the code left by the SMS sign-in, so the wait sees only the code for the old
        // phone's check.
        synchronized (server.store()) {
            server.store().smsCodes.remove(old);
        }
        form.replacePhoneBtn.performClick();
        AppRun.waitFor("the old phone's code", () -> server.lastSmsCode(old) != null && form.messageContainer.getVisibility() == View.VISIBLE);
        form.verifyCode.setText(server.lastSmsCode(old));
        form.msgButton.performClick();
        // The old phone's code unlocks the new phone's field. The same code field and button serve
        // both steps.
        AppRun.waitFor("the new phone's field", () -> form.newPhoneContainer.getVisibility() == View.VISIBLE);
        String now = newPhone("132000");
        form.newPhone.setText(now);
        form.newPhoneButton.performClick();
        AppRun.waitFor("the new phone's code", () -> server.lastSmsCode(now) != null && form.messageContainer.getVisibility() == View.VISIBLE);
        form.verifyCode.setText(server.lastSmsCode(now));
        form.msgButton.performClick();
        AppRun.waitFor("the phone to be replaced", host::isFinishing);
        assertEquals(now, AccountHelper.getUserInfo().phone);
        synchronized (server.store()) {
            assertEquals(now, server.store().findAccount(name).phone);
            // The old number no longer finds any account.
            assertNull(server.store().findAccount(old));
        }
    }

    @Test
    public void thePushSwitchIsKeptByTheServer() throws Exception {
        // The account here is DEMO_USER, as the checks below read it from the store.
        MainActivity main = AppRun.openMain();
        FragMianeBinding mine = MineTabTest.openMineTab(main);
        MineTabTest.readNotices(main);
        AppRun.tapScrolledTo(mine.setting.getRoot());
        LDFragmentActivity host = AppRun.follow(LDFragmentActivity.class);
        FragmentSettingLayoutBinding settings = (FragmentSettingLayoutBinding) AppRun.fragment(host, SettingFragment.class).getBinding();
        // The switch starts on, as the finally blocks restore 1 on the server after each
        // push-switch test.
        assertTrue(settings.pushSwitch.isChecked());
        try {
            AppRun.tap(settings.pushSwitch);
            // One tap turns it off, and the value 0 must reach both the local user info and the
            // server.
            AppRun.waitFor("the switch to be kept", () -> AccountHelper.getUserInfo().pushswitch == 0);
            synchronized (server.store()) {
                assertEquals(0, server.store().findAccount(CloudServer.DEMO_USER).pushswitch);
            }
        } finally {
            synchronized (server.store()) {
                // Restores the shared DEMO_USER account's switch even when the test fails, since
                // other tests use that account.
                server.store().findAccount(CloudServer.DEMO_USER).pushswitch = 1;
            }
        }
    }

    @Test
    public void thePushSwitchIsKeptWhenTheSettingsAreLeftBeforeTheAnswer() throws Exception {
        MainActivity main = AppRun.openMain();
        FragMianeBinding mine = MineTabTest.openMineTab(main);
        MineTabTest.readNotices(main);
        // Drains the intents already queued on main, so the next one taken is the settings screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier screens
        }
        AppRun.tapScrolledTo(mine.setting.getRoot());
        // Builds the settings screen from that intent, keeping its controller so it can be
        // destroyed.
        ActivityController<LDFragmentActivity> screen = Robolectric.buildActivity(LDFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FragmentSettingLayoutBinding settings = (FragmentSettingLayoutBinding) AppRun.fragment(screen.get(), SettingFragment.class).getBinding();
        try {
            synchronized (server.store()) { // the server answers once the screen is gone
                AppRun.tap(settings.pushSwitch);
                screen.pause().stop().destroy();
            }
            // The late answer must still update the user info after the screen is gone.
            AppRun.waitFor("the switch to be kept", () -> AccountHelper.getUserInfo().pushswitch == 0);
        } finally {
            synchronized (server.store()) {
                server.store().findAccount(CloudServer.DEMO_USER).pushswitch = 1;
            }
        }
    }

    @Test
    public void changingThePasswordSignsOut() throws Exception {
        String phone = newPhone("131000");
        String name = "changer" + phone.substring(6);
        FragMianeBinding mine = newAccount(name, phone, null);
        LDFragmentActivity host = MineScreensTest.open(AccountManagerFragment.class, () -> AppRun.tap(mine.accountDetailContainer));
        RecyclerView rows = accountRows(host);
        // Drains the activities started earlier on the application, so the next one read is the
        // password screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        // Row 5 leads to the password change.
        AppRun.tap(rows.getChildAt(5));
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), asked.getComponent().getClassName());
        // Built from the captured intent, so its result can be handed back to the account screen
        // below.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, asked).setup().get();
        ActivityForgetPwdBinding form = (ActivityForgetPwdBinding) change.getBinding();
        form.editPhone.setText(phone);
        synchronized (server.store()) {
            // Removes the code left by the SMS sign-in, so the wait sees only the newly sent one.
            server.store().smsCodes.remove(phone);
        }
        form.verifyCodeButton.performClick();
        AppRun.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        form.editCode.setText(server.lastSmsCode(phone));
        form.newPwd.setText("fresh5678");
        form.submit.performClick();
        AppRun.waitFor("the change", change::isFinishing);
        AppRun.letRendererGo(); // the sign-out waits for it
        // Hands the change screen's result code and intent back to the account screen, after which
        // the sign-out is awaited.
        shadowOf(host).receiveResult(asked, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        AppRun.waitFor("the sign-out", () -> !AppRun.accounts().isLogin());
        // The new password must sign the account in again.
        AppRun.signIn(name, "fresh5678");
    }
}
