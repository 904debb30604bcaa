/*
 * Tests the app update dialog in three situations. The first covers how the update mode decides
 * whether the dialog shows and what its dismiss button says. The second covers a download from a
 * local CloudServer that ends with the apk on disk, an install intent and the older apk deleted.
 * The third covers the fallback to the store page when the server error flag is set.
 */
package com.ld.projectcore.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.ld.projectcore.AgreementUrls;
import com.ld.projectcore.AppState;
import com.ld.projectcore.R;
import com.ld.projectcore.entity.AppUpdateBean;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.AppContext;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {

    /**
     * The mode gets the app_update_ prefix, so the tests' forced, warn and check become the values
     * the dialog compares against.
     */
    private static AppUpdateBean update(String mode, String url) {
        AppUpdateBean bean = new AppUpdateBean();
        bean.app_update_mode = "app_update_" + mode;
        bean.update_content = "What is new";
        bean.download_url = url;
        return bean;
    }

    @Test
    public void modesDecideWhetherTheDialogShowsAndHowItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppUpdateDialog forced = new AppUpdateDialog(activity);
        forced.showUpdate(update("forced", "http://127.0.0.1/a.apk"), false);
        assertTrue(forced.isShowing());
        // A forced update labels the dismiss button with the exit text instead of a later option.
        assertEquals(app.getString(R.string.exit_app), ((TextView) forced.findViewById(R.id.no_update_tv)).getText().toString());
        assertEquals("What is new", ((TextView) forced.findViewById(R.id.update_content_tv)).getText().toString());

        AppUpdateDialog warn = new AppUpdateDialog(activity);
        warn.showUpdate(update("warn", "http://127.0.0.1/a.apk"), false);
        assertEquals(app.getString(R.string.update_later), ((TextView) warn.findViewById(R.id.no_update_tv)).getText().toString());
        // In warn mode the dismiss button closes the dialog and nothing else.
        warn.findViewById(R.id.no_update_tv).performClick();
        assertFalse(warn.isShowing());

        AppUpdateDialog quiet = new AppUpdateDialog(activity);
        quiet.showUpdate(update("check", "http://127.0.0.1/a.apk"), false);
        // In check mode the dialog stays hidden when the second argument is false.
        assertFalse(quiet.isShowing());
        quiet.showUpdate(update("check", "http://127.0.0.1/a.apk"), true);
        // The same check-mode update does show when the second argument is true.
        assertTrue(quiet.isShowing());
    }

    @Test
    public void updateDownloadsTheApkFromTheServerAndInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // the providers Android creates at process start from the manifest
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.bralavan.connect.com.liulishuo.okdownload");
        // The file provider is built from the manifest's provider info, so its authority and path
        // metadata are in place when the install URI is made.
        Robolectric.buildContentProvider(UtilsFileProvider.class)
                .create(app.getPackageManager().resolveContentProvider("com.bralavan.connect.utilcode.fileprovider", PackageManager.GET_META_DATA));
        // The CloudServer serves its stored objects by path. The apk is put under the path that
        // the download URL below points at.
        CloudServer server = CloudServer.start(AgreementUrls.APP_KEY);
        byte[] apk = "apk bytes of version 2".getBytes(StandardCharsets.UTF_8);
        server.store().objects.put("release/connect-2.apk", apk);
        String url = server.baseUrl() + "release/connect-2.apk";
        File apkDir = new File(app.getExternalFilesDir(null), "apk");
        apkDir.mkdirs();
        File old = new File(apkDir, "old.apk");
        // An older apk in the same folder, which the test expects to be deleted once the new
        // download is done.
        Files.write(old.toPath(), new byte[]{1});

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateDialog dialog = new AppUpdateDialog(activity);
        dialog.showUpdate(update("warn", url), false);
        TextView button = dialog.findViewById(R.id.update_btn);
        // The download runs off the main thread. The loop below idles the main looper every 20 ms,
        // up to 250 rounds (about 5 s), until the button shows the install text.
        button.performClick();
        String install = app.getString(R.string.install);
        for (int i = 0; i < 250 && !install.contentEquals(button.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(install, button.getText().toString());
        // The file is named with the MD5 hex of the URL's UTF-8 bytes plus .apk, so one URL always
        // maps to one file name.
        File downloaded = new File(apkDir, EncryptUtils.encryptMD5ToString(url.getBytes(StandardCharsets.UTF_8)) + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        // The install intent is started from the application context and carries the package
        // archive MIME type.
        Intent installIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installIntent.getType());
        // The old file is removed asynchronously, so the test polls up to 100 times at 20 ms
        // before asserting.
        for (int i = 0; i < 100 && old.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(old.exists());
        assertTrue(downloaded.exists());
    }

    @Test
    public void whenTheServersFailTheUpdateOpensTheStorePageInstead() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // The store page URI is built from the app's own package name, and a browser is registered
        // so the start can resolve.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(storePage, browser);
        // The error flag is static. The finally block clears it so later tests in the sandbox see
        // the servers as working.
        AppState.setServerError(true);
        try {
            AppUpdateDialog dialog = new AppUpdateDialog(Robolectric.buildActivity(Activity.class).setup().get());
            dialog.showUpdate(update("forced", "http://127.0.0.1/a.apk"), false);
            dialog.findViewById(R.id.update_btn).performClick();
            // Even with a forced update, the update button leads to the store page instead of
            // downloading.
            assertEquals(storePage.getData(), shadowOf(app).getNextStartedActivity().getData());
        } finally {
            AppState.setServerError(false);
        }
    }
}
