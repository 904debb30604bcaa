/*
 * Robolectric tests that reach each screen opened from the mine tab the way a user does, and check
 * what those screens show and send to the CloudServer. A test opens the main screen and switches
 * to the mine tab with MineTabTest.openMineTab. It then clicks a row, and open catches the
 * LDFragmentActivity intent that the click started and builds that host. Tests seed or read the
 * server's store only inside synchronized blocks on server.store(), and put back any field they
 * changed in a finally block so the next test sees the default. pickImage plays the picture
 * selector's part by handing a freshly written PNG to the static PictureSelectionConfig.listener.
 */
package com.ld.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavan.connect.AppRun;
import com.bralavan.connect.ConnectApplication;
import com.bralavan.connect.main.MainActivity;
import com.bralavan.connect.main.SplashActivity;
import com.ld.mine.R;
import com.ld.mine.databinding.AboutUsLayoutBinding;
import com.ld.mine.databinding.FeekbackLayoutBinding;
import com.ld.mine.databinding.FragMianeBinding;
import com.ld.mine.databinding.FragmentSettingLayoutBinding;
import com.ld.mine.databinding.ModifyUserNameLayoutBinding;
import com.ld.mine.databinding.VipBuyRecordLayoutBinding;
import com.ld.projectcore.base.LDFragmentActivity;
import com.ld.projectcore.base.LDWebViewFragment;
import com.ld.projectcore.view.AppUpdateDialog;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.prinono.cloud.core.account.AccountHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.storage.KeyValueStore;
import app.util.DeviceUtils;
import locale.LocaleManager;
import standin.CloudServer;

/** The screens that the mine tab of the global edition opens, each reached from the tab as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class MineScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test of the class; tests that need the server object call start again
        // for it.
        CloudServer.start();
    }

    @After
    public void signOut() {
        // Clears the app locale that the settings test switches to Japanese, so the next test does
        // not start in that language.
        LocaleManager.setLocale(RuntimeEnvironment.getApplication(), null);
        AppRun.signOut();
    }

    /** Clicks the view and opens the fragment screen that the click starts. */
    static LDFragmentActivity open(View view, Class<? extends Fragment> fragment) throws InterruptedException {
        // The click must be handled: performClick returns false when the view has no click
        // listener, and the assertion then fails before any wait.
        return open(fragment, () -> assertTrue(view.performClick()));
    }

    /** Opens the fragment screen that the click starts. */
    static LDFragmentActivity open(Class<? extends Fragment> fragment, Runnable click) throws InterruptedException {
        // Drains every intent already started, so the wait below can only match an intent that
        // this click started and not an older one for the same fragment.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens that the start asked for before (none is looked at here)
        }
        click.run();
        // A one-element array lets the lambda hand back the intent it matched, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll pops the next started intent and matches only one whose "fragment" extra is
        // the fragment's full class name; intents for other screens are popped and dropped on the
        // way.
        AppRun.waitFor(fragment.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && fragment.getName().equals(next[0].getStringExtra("fragment")));
        // The host is built from the matched intent, so it receives the same extras, such as the
        // "arguments" bundle that the customer-service test reads back.
        LDFragmentActivity host = Robolectric.buildActivity(LDFragmentActivity.class, next[0]).setup().get();
        AppRun.fragment(host, fragment);
        return host;
    }

    /** Picks an image in the system's picker that the screen opened (a device's gallery: a small PNG made here). */
    static void pickImage(boolean cropped) throws Exception {
        // The listener is a static field that is only non-null once the screen has opened the
        // picker, so waiting on it also waits for the picker to open.
        AppRun.waitFor("the picker", () -> PictureSelectionConfig.listener != null);
        // The nanoTime suffix gives each pick its own file name in the cache directory.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setOriginalPath(png.getPath());
        // Only a cropped pick gets a cut path; the avatar flow passes true and feedback passes
        // false.
        if (cropped) media.setCutPath(png.getPath());
        // The result is a list of exactly one picked image.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // Clearing the static listener stops the next pickImage from matching this stale one at
        // its wait.
        PictureSelectionConfig.listener = null;
    }

    @Test
    public void aboutChecksForANewerVersion() throws Exception {
        CloudServer server = CloudServer.start();
        // The published version below is derived from this value, so the app always sees one
        // version ahead of itself.
        int running = DeviceUtils.getAppVersionCodeCached(); // the app's version code
        synchronized (server.store()) {
            // For example, a running code of 42 publishes 43, so the check reports an update.
            server.store().publishedVersion = running + 1;
        }
        try {
            FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
            // The tab's dot must show first, which proves the update check ran before the about
            // page was opened.
            AppRun.waitFor("the tab's update dot", () -> mine.aboutUs.redPoint.getVisibility() == View.VISIBLE);
            LDFragmentActivity host = open(mine.aboutUs.getRoot(), AboutUsFragment.class);
            AboutUsLayoutBinding about = (AboutUsLayoutBinding) AppRun.fragment(host, AboutUsFragment.class).getBinding();
            assertTrue(about.versionUpdate.itemDesc.getText().toString().startsWith("V"));
            AppRun.waitFor("the page's update dot", () -> about.versionUpdate.redPoint.getVisibility() == View.VISIBLE);
            // The wait below needs a dialog other than this one, so a dialog the main screen
            // already showed cannot pass it.
            android.app.Dialog before = ShadowDialog.getLatestDialog(); // the main screen's own check may have shown one
            about.versionUpdate.getRoot().performClick();
            AppRun.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
            // Once the dialog is shown, the page's dot is hidden and the key "app_update_" plus
            // the running code is stored as true.
            assertEquals(View.GONE, about.versionUpdate.redPoint.getVisibility());
            assertTrue(KeyValueStore.getBoolean("app_update_" + running, false)); // seen: the dot stays away
            ShadowDialog.getLatestDialog().dismiss();

            synchronized (server.store()) {
                // With the published version at 0, the second click must end in the toast saying
                // the current version is the latest, not in a dialog.
                server.store().publishedVersion = 0;
            }
            about.versionUpdate.getRoot().performClick();
            AppRun.waitFor("the update check", () -> host.getString(R.string.the_current_version_is_the_latest).equals(AppRun.lastToast()));
        } finally {
            synchronized (server.store()) {
                // Resets the version even when an assertion fails, so no other test sees an
                // update.
                server.store().publishedVersion = 0;
            }
        }
    }

    @Test
    public void customerServiceOpensTheSupportPage() throws Exception {
        FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
        LDFragmentActivity host = open(mine.contactKefu.getRoot(), LDWebViewFragment.class);
        // The click passes its title and URL in the intent's "arguments" bundle; the URL must use
        // https.
        assertEquals(host.getString(R.string.customer_service), host.getIntent().getBundleExtra("arguments").getString("title"));
        assertTrue(host.getIntent().getBundleExtra("arguments").getString("url").startsWith("https://"));
        // The web view's settings must not allow file access.
        assertFalse("the page can read the app's files", AppRun.fragment(host, LDWebViewFragment.class).getBinding().webview.getSettings().getAllowFileAccess());
    }

    @Test
    public void theGestureGuideShowsItsTwoGestures() throws Exception {
        FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
        LDFragmentActivity host = open(mine.gestureGuide.getRoot(), GestureGuideFragment.class);
        // The first RecyclerView found in the host's window is taken as the gesture list.
        RecyclerView list = AppRun.find(host.getWindow().getDecorView(), RecyclerView.class).get(0);
        // The list must show exactly two rows, checked by name and in this order.
        AppRun.waitFor("the gestures", () -> list.getChildCount() == 2);
        assertEquals(host.getString(R.string.drag_window), ((TextView) list.getChildAt(0).findViewById(com.ld.mine.R.id.name)).getText().toString());
        assertEquals(host.getString(R.string.right_mouse_menu), ((TextView) list.getChildAt(1).findViewById(com.ld.mine.R.id.name)).getText().toString());
    }

    @Test
    public void feedbackSendsTheLogTheImageAndTheText() throws Exception {
        CloudServer server = CloudServer.start();
        FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
        LDFragmentActivity host = open(mine.helpAndFeedback.getRoot(), FeedbackFragment.class);
        FeekbackLayoutBinding form = (FeekbackLayoutBinding) AppRun.fragment(host, FeedbackFragment.class).getBinding();
        // An empty form's image list holds a single cell, the one that opens the picker.
        AppRun.waitFor("the add-image cell", () -> form.recyclerView.getChildCount() == 1);
        form.recyclerView.getChildAt(0).performClick();
        pickImage(false);
        // The picked image adds a second cell next to the add cell.
        AppRun.waitFor("the picked image", () -> form.recyclerView.getChildCount() == 2);
        form.issueEdit.setText("the screen stays black");
        form.contactEdit.setText("demo@example.com");
        int before;
        synchronized (server.store()) {
            // Counting first makes the check below independent of feedback sent by earlier tests.
            before = server.store().feedback.size();
        }
        // The first TextView found inside issueButton is clicked, and it must have a click
        // listener.
        assertTrue(AppRun.find(form.issueButton, TextView.class).get(0).performClick()); // the button inside
        // A successful send closes the screen, so the host finishing is the sign of success.
        AppRun.waitFor("the feedback to be sent", host::isFinishing);
        synchronized (server.store()) {
            List<Map<String, String>> sent = server.store().feedback;
            assertEquals(before + 1, sent.size());
            // The newest entry is the one this send added.
            Map<String, String> feedback = sent.get(sent.size() - 1);
            assertEquals("the screen stays black", feedback.get("content"));
            assertEquals("demo@example.com", feedback.get("contact"));
            // Both the log URL and the image URL are checked the same way.
            for (String url : new String[]{feedback.get("logurl"), feedback.get("images")}) {
                // The decoded URL must end with a key of an object the server already stores, so
                // both files were uploaded before the feedback was sent.
                String key = java.net.URLDecoder.decode(url, java.nio.charset.StandardCharsets.UTF_8);
                assertTrue(url, server.store().objects.keySet().stream().anyMatch(key::endsWith)); // uploaded before
            }
        }
    }

    /**
     * True while any LoadingPopupView in the host's window is showing; the two failure tests wait
     * on it to mark the start and end of a send.
     */
    private static boolean loading(LDFragmentActivity host) {
        return AppRun.find(host.getWindow().getDecorView(), LoadingPopupView.class).stream().anyMatch(BasePopupView::isShow);
    }

    /** Fills the open feedback screen's issue and contact; returns its send button. */
    private static TextView filledFeedbackSend(LDFragmentActivity host) throws InterruptedException {
        FeekbackLayoutBinding form = (FeekbackLayoutBinding) AppRun.fragment(host, FeedbackFragment.class).getBinding();
        form.issueEdit.setText("the sound drops");
        form.contactEdit.setText("demo@example.com");
        // Returns the first TextView inside issueButton, the same view the successful feedback
        // test clicks.
        return AppRun.find(form.issueButton, TextView.class).get(0);
    }

    @Test
    public void feedbackThatFailsToSendCanBeSentAgain() throws Exception {
        CloudServer server = CloudServer.start();
        FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
        LDFragmentActivity host = open(mine.helpAndFeedback.getRoot(), FeedbackFragment.class);
        TextView send = filledFeedbackSend(host);
        // Requests to the feedback log path fail while this entry is in the set.
        server.unreachable.add("rcmnq/feedbacklog");
        try {
            send.performClick();
            // Waiting for the popup to show and then to close marks one whole failed attempt.
            AppRun.waitFor("the loading popup", () -> loading(host));
            AppRun.waitFor("the failed submission", () -> !loading(host));
        } finally {
            // Cleared in finally so that the retry below, and later tests, reach the server.
            server.unreachable.clear();
        }
        // The same button must still work after a failure and send the feedback this time.
        send.performClick();
        AppRun.waitFor("the feedback to be sent", host::isFinishing);
    }

    @Test
    public void feedbackTheServerRefusesKeepsTheScreenWithTheReason() throws Exception {
        CloudServer server = CloudServer.start();
        FragMianeBinding mine = MineTabTest.openMineTab(AppRun.openMain());
        LDFragmentActivity host = open(mine.helpAndFeedback.getRoot(), FeedbackFragment.class);
        TextView send = filledFeedbackSend(host);
        synchronized (server.store()) {
            // removeIf on values() removes the matching entries from the sessions map itself.
            server.store().sessions.values().removeIf(AccountHelper.getUserId()::equals); // signed out elsewhere
        }
        send.performClick();
        // The server's refusal text itself must reach the user as a toast.
        AppRun.waitFor("the refusal's message", () -> "token invalid".equals(AppRun.lastToast()));
        AppRun.waitFor("the loading popup to close", () -> !loading(host));
        // After a refusal the screen stays open with its text still filled in.
        assertFalse("a refused feedback closed the screen", host.isFinishing());
    }

    @Test
    public void settingsKeepTrafficSavingOnTheServerAndSwitchTheLanguage() throws Exception {
        CloudServer server = CloudServer.start();
        MainActivity main = AppRun.openMain();
        LDFragmentActivity host = open(MineTabTest.openMineTab(main).setting.getRoot(), SettingFragment.class);
        FragmentSettingLayoutBinding settings = (FragmentSettingLayoutBinding) AppRun.fragment(host, SettingFragment.class).getBinding();
        // No visible TextView in the window may read "Right".
        assertTrue("no \"Right\" on the toolbar", AppRun.find(host.getWindow().getDecorView(), TextView.class).stream()
                .noneMatch(t -> t.isShown() && "Right".contentEquals(t.getText())));
        assertFalse("the notification row with its push switch is the mainland's", settings.pushSwitch.isShown());
        // Traffic saving must start off, which depends on the finally block below resetting the
        // account.
        assertFalse(settings.saveTrafficSwitch.isChecked());
        try {
            settings.saveTrafficSwitch.performClick();
            // The local user info is checked first, and the server's account only after it, so the
            // value is known to have made the round trip.
            AppRun.waitFor("traffic saving to be kept", () -> AccountHelper.getUserInfo().saveflowswitch == 1);
            synchronized (server.store()) {
                assertEquals(1, server.store().findAccount(CloudServer.DEMO_USER).saveflowswitch);
            }
        } finally {
            synchronized (server.store()) {
                // Puts the demo account back to 0 even if an assertion fails.
                server.store().findAccount(CloudServer.DEMO_USER).saveflowswitch = 0;
            }
        }

        AppRun.tap(settings.selectLang);
        TextView[] japanese = new TextView[1];
        // Polls the window until a TextView reading the language's own name, 日本語, appears in the
        // list.
        AppRun.waitFor("the languages", () -> (japanese[0] = AppRun.find(host.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "日本語".contentEquals(t.getText())).findFirst().orElse(null)) != null);
        View row = japanese[0];
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The app locale must be switched as soon as the row is clicked, before the restart.
        assertEquals("ja", LocaleManager.getAppLocale().toLanguageTag());
        AppRun.follow(SplashActivity.class); // the app starts again in the new language
        // After the restart the same main activity object is used to open settings again.
        LDFragmentActivity again = open(MineTabTest.openMineTab(main).setting.getRoot(), SettingFragment.class);
        // The language row shows the chosen language by its own name.
        assertEquals("日本語", ((FragmentSettingLayoutBinding) AppRun.fragment(again, SettingFragment.class).getBinding()).langText.getText().toString());
    }

    @Test
    public void theAvatarIsUploadedAndTheUserNameChanged() throws Exception {
        CloudServer server = CloudServer.start();
        // Builds an 11-digit phone from a four-digit suffix; for a nanoTime of 123456789 the
        // remainder is 3789, giving suffix 4789 and phone 13700004789.
        String phone = "1370000" + (System.nanoTime() % 9000 + 1000);
        synchronized (server.store()) {
            // The account name reuses the suffix, for example painter4789, so accounts from
            // earlier runs do not clash.
            server.store().createAccount("painter" + phone.substring(7), null, phone);
        }
        AppRun.signInBySms(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View account = MineTabTest.openMineTab(main).accountDetailContainer;
        MineTabTest.readNotices(main);
        LDFragmentActivity host = open(AccountManagerFragment.class, () -> AppRun.tap(account));
        RecyclerView list = AppRun.find(host.getWindow().getDecorView(), RecyclerView.class).get(0);
        // At least three rows must be bound before row 1 (the avatar) and row 2 (the name) are
        // tapped.
        AppRun.waitFor("the account's rows", () -> list.getChildCount() >= 3);
        AppRun.tap(list.getChildAt(1)); // the avatar
        // A cropped pick is used, since the avatar flow crops the image.
        pickImage(true);
        AppRun.waitFor("the avatar to be kept", () -> {
            synchronized (server.store()) {
                String url = server.store().findAccount(phone).portraiturl;
                // The account's portrait URL must be set and end with the key of an object the
                // server stores, which means the upload happened before the account was changed.
                return !url.isEmpty() && server.store().objects.keySet().stream().anyMatch(url::endsWith);
            }
        });
        // The signed-in user's local info must also receive the new portrait.
        AppRun.waitFor("the avatar on the phone", () -> !AccountHelper.getUserInfo().portrait.isEmpty());

        // Row 2 opens the name screen as a second host.
        LDFragmentActivity name = open(list.getChildAt(2), ModifyUserNameFragment.class);
        ModifyUserNameLayoutBinding form = (ModifyUserNameLayoutBinding) AppRun.fragment(name, ModifyUserNameFragment.class).getBinding();
        form.nickNameEt.setText("demo"); // another account's name: the server's refusal is shown
        form.modifyBtn.performClick();
        // After the refusal the same form is reused with a name that is free.
        AppRun.waitFor("the refusal", () -> "name taken".equals(AppRun.lastToast()));
        form.nickNameEt.setText("renamed" + phone.substring(7));
        form.modifyBtn.performClick();
        // A name the server accepts closes the name screen.
        AppRun.waitFor("the new name", name::isFinishing);
        // The new name must be stored both locally and on the server's account.
        assertEquals("renamed" + phone.substring(7), AccountHelper.getUserName());
        synchronized (server.store()) {
            assertEquals("renamed" + phone.substring(7), server.store().findAccount(phone).username);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void buyRecordsListTheGiftedVip() throws Exception {
        CloudServer server = CloudServer.start();
        String phone = "1360000" + (System.nanoTime() % 9000 + 1000);
        // Seconds, not milliseconds, since the gift range below is set in seconds.
        long now = System.currentTimeMillis() / 1000;
        synchronized (server.store()) {
            // A gift running from now to seven days later, 7 × 86400 = 604800 seconds.
            server.store().createAccount("gifted" + phone.substring(7), null, phone).vipGift = new long[]{now, now + 7 * 86400};
        }
        AppRun.signInBySms(phone);
        FragMianeBinding mine = MineTabTest.openMineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The buy-record entry must be visible on the tab for an account that holds a gift.
        assertEquals(View.VISIBLE, mine.tvBuyRecord.getVisibility());
        LDFragmentActivity host = open(mine.tvBuyRecord, BuyVipRecordFragment.class);
        RecyclerView list = AppRun.find(host.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Exactly one record is listed, the gift.
        AppRun.waitFor("the records", () -> list.getChildCount() == 1);
        TextView kind = list.getChildAt(0).findViewById(com.ld.mine.R.id.item_name_desc);
        // The record's kind shows the "present" string in parentheses.
        assertEquals("(" + host.getString(R.string.present) + ")", kind.getText().toString());
        VipBuyRecordLayoutBinding records = AppRun.fragment(host, BuyVipRecordFragment.class).getBinding();
        // With records listed, neither the error text nor the refresh button may show.
        assertFalse("the error is shown", records.errorDescTv.isShown());
        assertFalse("Refresh is shown", records.refreshBtn.isShown());
    }
}
