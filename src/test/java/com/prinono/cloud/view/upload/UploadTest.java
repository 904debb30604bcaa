package com.prinono.cloud.view.upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.bralavan.connect.AppRun;
import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import com.ld.projectcore.base.application.BaseApplication;
import com.prinono.cloud.core.file.UploadTask;
import android.view.View;
import app.filedata.FileInfo;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends ScreenTest {
    /**
     * Scans all stored files and returns the first one with this exact name, or null, which the
     * deletion waits use.
     */
    private Store.StoredFile stored(String name) {
        synchronized (server.store()) {
            for (Store.StoredFile f : server.store().files.values()) if (f.fileName.equals(name)) return f;
        }
        return null;
    }

    @Test
    public void aPickedFileIsUploadedAndListed() throws Exception {
        // Without the mounted state, the external storage directory cannot be used for the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "cloud notes".getBytes());
        // The picker lists storage only with the read permission, which the shadow application
        // grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");

        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        click(uploads.findViewById(R.id.empty_upload_btn));
        // The empty list's upload button starts the picker.
        Activity picker = started(uploads);
        ((ViewPager) picker.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Leaves time for the page switch before the picker's list is searched.
        idle(300);
        clickText(picker, "notes.txt");
        click(picker.findViewById(R.id.upload_file));
        // The picker finishes right on the upload tap, before the server has the file.
        assertTrue(picker.isFinishing());
        waitFor("the file on the server", () -> stored("notes.txt") != null);
        // The stored size must equal the local file's length: 11 bytes for "cloud notes".
        assertEquals(file.length(), stored("notes.txt").size);
        waitFor("the file in the uploaded list", () -> !texts(uploads, "notes.txt").isEmpty());
    }

    private static FileInfo info(File file) {
        FileInfo info = new FileInfo();
        // Every FileInfo built here uses fileType 4.
        info.fileType = 4;
        info.fileName = file.getName();
        info.filePath = file.getPath();
        info.fileSize = file.length();
        return info;
    }

    /** A file put on the server by the app's upload manager, as the picker hands it over. */
    private Store.StoredFile uploaded(String name, String text) throws Exception {
        // Writes the file first, so the upload finds it present.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes());
        // Starts the upload through the file manager directly, skipping the picker screens.
        core.getFileManager().addFiles(List.of(info(file)));
        waitFor("the file on the server", () -> stored(name) != null);
        return stored(name);
    }

    @Test
    public void anUploadedFileIsPushedToAPhoneWithItsStatus() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        // The first player of the user's first PC is the push target.
        Store.Player phone = pc.players.get(0);
        uploaded("readme.txt", "read me");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        assertTrue("the upload link", uploads.findViewById(R.id.right_text).isShown());
        // The upload screen's right-hand text reads "Upload" here, while on the push screen the
        // same id reads "Select all".
        assertEquals("Upload", ((android.widget.TextView) uploads.findViewById(R.id.right_text)).getText().toString());
        waitFor("the file in the uploaded list", () -> !texts(uploads, "readme.txt").isEmpty());
        clickText(uploads, "readme.txt");
        Activity push = started(uploads);
        assertTrue("select all", push.findViewById(R.id.right_text).isShown());
        assertEquals("Select all", ((android.widget.TextView) push.findViewById(R.id.right_text)).getText().toString());
        assertFalse("no room operator switch", push.findViewById(R.id.ckb).isShown());
        // Phones are listed as the phone's name, " - ", then the PC's name.
        clickText(push, phone.name + " - " + pc.name);
        click(push.findViewById(R.id.install_all_btn));
        waitFor("the file on the phone", () -> phone.apps.contains("readme.txt"));
        waitFor("the phone's push status", () -> !texts(push, "Push success").isEmpty());
    }

    @Test
    public void aLongPressedUploadedFileIsDeletedFromTheServer() throws Exception {
        uploaded("old.txt", "old notes");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        waitFor("the file in the uploaded list", () -> !texts(uploads, "old.txt").isEmpty());
        View row = texts(uploads, "old.txt").get(0);
        while (!row.isLongClickable()) row = (View) row.getParent();
        // A long press on the row leads to a confirm dialog, and "OK" deletes the file.
        row.performLongClick();
        idle(500);
        clickText(uploads, "OK");
        // The server copy goes first, then the row disappears from the list.
        waitFor("the file gone from the server", () -> stored("old.txt") == null);
        waitFor("the file gone from the list", () -> texts(uploads, "old.txt").isEmpty());
    }

    @Test
    public void unfinishedUploadsAreStartedAgainOrCancelledFromTheList() throws Exception {
        File later = new File(RuntimeEnvironment.getApplication().getFilesDir(), "later.txt");
        File never = new File(RuntimeEnvironment.getApplication().getFilesDir(), "never.txt");
        // the task store opened afresh as at sign-in (Robolectric closes the databases of earlier tests)
        core.getFileManager().initialize(BaseApplication.getInstance(), core.getAccountManager().getUserInfo().userId);
        // neither file is there yet: both uploads stop unfinished, and the next sign-in loads them, none running
        core.getFileManager().addFiles(List.of(info(later), info(never)));
        // the app still asks the server to record a missing file, which fails: one may have got that far before the other stopped
        waitFor("both stopped", () -> core.getFileManager().getTasks().stream()
                .filter(t -> t.status == UploadTask.STATUS_FILE_MISSING || t.status == UploadTask.STATUS_RECORD_FAILED).count() == 2);
        // A second initialize loads the stopped tasks from the task store as a new sign-in would.
        core.getFileManager().initialize(BaseApplication.getInstance(), core.getAccountManager().getUserInfo().userId);
        // Only later.txt is created, so its restart can succeed while never.txt stays missing.
        Files.write(later.toPath(), "later notes".getBytes());

        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        waitFor("both in the list", () -> !texts(uploads, "later.txt").isEmpty() && !texts(uploads, "never.txt").isEmpty());
        View row = texts(uploads, "never.txt").get(0);
        while (!row.isLongClickable()) row = (View) row.getParent();
        // Long-pressing the unfinished never.txt row offers to cancel it, and "OK" confirms.
        row.performLongClick();
        idle(500);
        clickText(uploads, "OK");
        waitFor("the cancelled upload gone", () -> texts(uploads, "never.txt").isEmpty());
        // Tapping the unfinished later.txt row starts its upload again.
        clickText(uploads, "later.txt");
        waitFor("the started upload on the server", () -> stored("later.txt") != null);
        // The task list empties once one task is cancelled and the other finished.
        waitFor("no upload left", () -> core.getFileManager().getTasks().isEmpty());
    }

    @Test
    public void aFailedUploadsRetryUploadsTheFileOnceItIsThere() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "retry.txt");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        core.getFileManager().addFiles(List.of(info(file))); // not there yet: the row tells of a file error
        // The row shows "File error" while the file does not exist.
        waitFor("the row's file error", () -> !texts(uploads, "File error").isEmpty());
        Files.write(file.toPath(), "retry notes".getBytes());
        // Tapping the error text retries; the file has been written by now, so the retry uploads
        // it.
        clickText(uploads, "File error");
        waitFor("the file on the server", () -> stored("retry.txt") != null);
        waitFor("no upload left", () -> core.getFileManager().getTasks().isEmpty());
    }

    @Test
    public void aPickedAppIsUploadedFromTheAppsTab() throws Exception {
        // an app of the user's own on the phone: its APK with content no other test uploads
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chess.apk");
        // Appending System.nanoTime() changes the content on every run.
        Files.write(apk.toPath(), ("chess " + System.nanoTime()).getBytes());
        android.content.pm.PackageInfo chess = new android.content.pm.PackageInfo();
        chess.packageName = "com.example.chess";
        chess.applicationInfo = new android.content.pm.ApplicationInfo();
        chess.applicationInfo.packageName = chess.packageName;
        chess.applicationInfo.nonLocalizedLabel = "Chess";
        chess.applicationInfo.sourceDir = apk.getPath();
        // The installed package's sourceDir points at the written file, so the apps tab lists it
        // under the label "Chess" and uploads that file.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(chess);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        try {
            click(uploads.findViewById(R.id.empty_upload_btn));
            Activity picker = started(uploads);
            waitFor("the app in the apps tab", () -> !texts(picker, "Chess").isEmpty());
            AppRun.tap(texts(picker, "Chess").get(0));
            click(picker.findViewById(R.id.bt_upload));
            assertTrue(picker.isFinishing());
            // The app is stored under its label, "Chess", not under the APK's file name.
            waitFor("the app on the server", () -> stored("Chess") != null);
            assertEquals(apk.length(), stored("Chess").size);
            // Waits until no task named "Chess" is left.
            waitFor("its upload done", () -> core.getFileManager().getTasks().stream().noneMatch(t -> "Chess".equals(t.taskName)));
        } finally { // the app taken off the server and the app's list again, as the list's long press does
            // Iterates over a copy of the server file list, so deleting entries cannot disturb the
            // loop.
            for (com.prinono.cloud.core.file.UploadedFile f : new java.util.ArrayList<>(core.getFileManager().getServerFiles())) {
                if ("Chess".equals(f.fileName)) core.getFileManager().deleteServerFile(f, code -> { });
            }
            // The app must be gone from both the store and the manager's list before the next
            // test.
            waitFor("the app gone", () -> stored("Chess") == null
                    && core.getFileManager().getServerFiles().stream().noneMatch(f -> "Chess".equals(f.fileName)));
        }
    }

    @Test
    public void aPickedImageIsUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        // The eight bytes are the standard PNG file signature.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        click(uploads.findViewById(R.id.empty_upload_btn));
        Activity picker = started(uploads);
        ((ViewPager) picker.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle(300);
        androidx.recyclerview.widget.RecyclerView images = picker.findViewById(R.id.rcy_img);
        // The test's photo is the only image on storage, so the grid holds exactly one item.
        assertEquals(1, images.getAdapter().getItemCount());
        click(images.getChildAt(0));
        click(picker.findViewById(R.id.upload_img));
        assertTrue(picker.isFinishing());
        waitFor("the image on the server", () -> stored("photo.png") != null);
        // The stored size must match the 8 bytes written.
        assertEquals(photo.length(), stored("photo.png").size);
    }

    @Test
    public void selectAllAfterAPushPicksEveryPhone() throws Exception {
        Store.Device pc = server.store().ownedDevices(core.getAccountManager().getUserInfo().userId).get(0);
        // The PC needs at least two players: the first gets the single push, the second is reached
        // only through select all.
        Store.Player first = pc.players.get(0), second = pc.players.get(1);
        uploaded("guide.txt", "guide notes");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        waitFor("the file in the uploaded list", () -> !texts(uploads, "guide.txt").isEmpty());
        clickText(uploads, "guide.txt");
        Activity push = started(uploads);
        clickText(push, first.name + " - " + pc.name);
        click(push.findViewById(R.id.install_all_btn));
        waitFor("the phone's push status", () -> !texts(push, "Push success").isEmpty());
        // After the first push, select all picks every listed phone, the second one included.
        click(push.findViewById(R.id.right_text)); // select all
        click(push.findViewById(R.id.install_all_btn));
        // The second phone receiving the file shows that select all covered it.
        waitFor("the file on the other phone", () -> second.apps.contains("guide.txt"));
    }

    @Test
    public void aLongPressOnAnUploadedFileOnlyAsksToDeleteIt() throws Exception {
        uploaded("kept.txt", "kept notes");
        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        waitFor("the file in the uploaded list", () -> !texts(uploads, "kept.txt").isEmpty());
        View row = texts(uploads, "kept.txt").get(0);
        while (!row.isLongClickable()) row = (View) row.getParent();
        // a person's long press on the row: held past the long-press time, then let go
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Aims at the row's centre in window coordinates.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idle(android.view.ViewConfiguration.getLongPressTimeout() + 200);
        // The up event has event time 1000, well past the long-press timeout, at the same point as
        // the down.
        row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        // The OK button of the delete prompt is on screen.
        assertFalse("the delete prompt", texts(uploads, "OK").isEmpty());
        // The long press must not also count as a tap, which would start the push screen.
        assertNull("no push screen", shadowOf(uploads).peekNextStartedActivity());
    }
}
