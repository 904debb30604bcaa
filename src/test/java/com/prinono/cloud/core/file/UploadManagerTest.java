/*
 * Follows a file from the upload screen's UploadManager to object storage and the server's file
 * list, then to a phone's player through FilePushTracker, and back out with a server delete. Each
 * test signs in fresh and signs out afterwards, while the server is started once for the class.
 * Progress is polled with waitFor against the manager's task and server-file lists and the Store's
 * collections. Other cases cover an uploaded task reappearing after a new sign-in, and a push the
 * phone never answers running out on the main looper's clock.
 */
package com.prinono.cloud.core.file;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.SignedIn;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.device.Device;
import com.prinono.cloud.core.device.FilePushTracker;
import com.prinono.cloud.core.device.TransferState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.filedata.FileInfo;
import standin.CloudServer;
import standin.SimDevice;
import standin.Store;

/** A file picked on the upload screen goes to object storage, is listed on the server, pushed to a player and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class UploadManagerTest {
    /**
     * Starts the server once; each test signs in separately in setUp.
     */
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }

    private LinkCoreManager core;
    private Store store;

    /**
     * Signs in and keeps the Store, so stored objects and file records can be checked directly.
     */
    @Before
    public void setUp() throws Exception {
        core = SignedIn.start();
        store = CloudServer.start().store();
    }

    @After
    public void tearDown() throws Exception {
        SignedIn.stop();
    }

    @Test
    public void anUploadedFileIsStoredListedPushedToAPlayerAndDeleted() throws Exception {
        byte[] bytes = new byte[300_000];
        // A fixed seed gives the same 300,000 bytes on each run; 300000 / 1024 is about 292.97,
        // hence the size text "293 KB".
        new Random(5).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.bin");
        Files.write(file.toPath(), bytes);
        FileInfo info = new FileInfo();
        info.fileName = file.getName();
        info.filePath = file.getPath();
        info.fileSize = bytes.length;
        info.sizeText = "293 KB";

        UploadManager uploads = core.getFileManager();
        AtomicReference<List<UploadedFile>> listed = new AtomicReference<>();
        uploads.setListener(new CloudListener() {
            @Override
            public void onFoldersLoaded(List<UploadedFile> cloudFolders) {
                listed.set(cloudFolders);
            }

            @Override
            public void onFilesLoaded(List<UploadTask> cloudFiles) {
            }

            @Override
            public void onFileChanged(UploadTask cloudFile) {
            }
        });
        assertTrue(uploads.addFiles(Collections.singletonList(info)));
        // Waits both for the task list to empty and for the file to appear on the server, since a
        // finished upload should leave no task behind.
        waitFor("the upload", () -> uploads.getTasks().isEmpty() && uploads.getServerFiles().stream().anyMatch(f -> "report.bin".equals(f.fileName)));
        UploadedFile uploaded = uploads.getServerFiles().stream().filter(f -> "report.bin".equals(f.fileName)).findFirst().get();
        // The listener must have been handed the refreshed folder list holding the uploaded file.
        assertTrue(listed.get().contains(uploaded));
        synchronized (store) {
            // Finds the stored object by its length of 300,000 and compares every byte with what
            // was written.
            assertArrayEquals(bytes, store.objects.values().stream().filter(o -> o.length == bytes.length).findFirst().get());
        }

        Device phone = SignedIn.own(2);
        CloudDevice player = phone.players.values().iterator().next();
        FilePushTracker pushes = core.getDeviceController().getFilePushTracker();
        // Pushes to the single chosen player, with status callbacks posted on the main looper.
        pushes.pushFile(new Handler(Looper.getMainLooper()), Collections.singleton(player), uploaded);
        waitFor("the push to finish", () -> !pushes.getTask(uploaded.serverId, player).isActive());
        // A finished push leaves its task inactive with status 0, and the phone's first player
        // then lists report.bin.
        assertEquals(0, pushes.getTask(uploaded.serverId, player).status);
        synchronized (store) {
            assertTrue(store.devices.get(Long.parseLong(phone.deviceId)).players.get(0).apps.contains("report.bin"));
        }

        AtomicReference<Integer> deleted = new AtomicReference<>();
        uploads.deleteServerFile(uploaded, deleted::set);
        waitFor("the delete", () -> deleted.get() != null);
        assertEquals(0, (int) deleted.get());
        // A delete with reply 0 removes the file from the manager's list and from the server's
        // records.
        assertFalse(uploads.getServerFiles().contains(uploaded));
        synchronized (store) {
            assertFalse(store.files.containsKey(uploaded.serverId));
        }
    }

    @Test
    public void anUploadNoScreenClosedIsListedAgainAtTheNextSignIn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept.bin");
        Files.write(file.toPath(), "kept for the next sign-in".getBytes());
        FileInfo info = new FileInfo();
        info.fileName = file.getName();
        info.filePath = file.getPath();
        // Takes the size from the file on disk.
        info.fileSize = file.length();
        UploadManager uploads = core.getFileManager();
        uploads.setListener(null); // no upload screen opened in this run: the uploaded task stays open
        assertTrue(uploads.addFiles(Collections.singletonList(info)));
        waitFor("the upload", () -> uploads.getServerFiles().stream().anyMatch(f -> "kept.bin".equals(f.fileName)));
        UploadedFile uploaded = uploads.getServerFiles().stream().filter(f -> "kept.bin".equals(f.fileName)).findFirst().get();

        core = SignedIn.start(); // signs out first
        UploadTask again = core.getFileManager().getTasks().stream().filter(t -> "kept.bin".equals(t.srcFileName)).findFirst().orElse(null);
        // The new core reloads the task that stayed open, still marked STATUS_UPLOADED.
        assertTrue(again != null && again.status == UploadTask.STATUS_UPLOADED);
        // Cancels the task and deletes the server file, so later runs do not find kept.bin left
        // over.
        core.getFileManager().cancelTask(again);
        AtomicReference<Integer> deleted = new AtomicReference<>();
        core.getFileManager().deleteServerFile(uploaded, deleted::set);
        waitFor("the delete", () -> deleted.get() != null);
    }

    @Test
    public void aPushThePhoneNeverAnswersTimesOutAfter180Seconds() throws Exception {
        Device phone = SignedIn.own(2);
        CloudDevice player = phone.players.values().iterator().next();
        UploadedFile file = new UploadedFile();
        // The id and URL point to a file the server never stored; the push only needs a target the
        // phone ignores.
        file.serverId = 4242;
        file.fileName = "unanswered.bin";
        file.fileUrl = CloudServer.start().baseUrl() + "obs/unanswered.bin";
        SimDevice agent = CloudServer.start().gateway().device(Long.parseLong(phone.deviceId));
        FilePushTracker pushes = core.getDeviceController().getFilePushTracker();
        // A silent agent never answers, so the push can end only through its timeout; the flag is
        // reset in finally.
        agent.silent = true;
        try {
            pushes.pushFile(new Handler(Looper.getMainLooper()), Collections.singleton(player), file);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179)); // the app's clock; the channel's resend timer runs on the real one
            // At 179 seconds the task is still active; one more second reaches 180 and the status
            // turns to 4.
            assertTrue(pushes.getTask(4242, player).isActive());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(4, pushes.getTask(4242, player).status);
        } finally {
            agent.silent = false;
        }
    }
}
