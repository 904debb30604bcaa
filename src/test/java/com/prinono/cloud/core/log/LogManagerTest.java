/*
 * Logs a tagged line, flushes it, asks LogManager to upload the log and waits on its callback. It
 * then searches the server's object store for a zip whose key names the demo user, and checks that
 * the zip's log.txt contains the line. SignedIn.server runs once for the class, and SignedIn.start
 * and stop wrap every test, so the upload runs as a signed-in user.
 */
package com.prinono.cloud.core.log;

import static com.prinono.cloud.core.SignedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.CloudServer;
import standin.Store;

/** "Upload log" on the feedback screen: the app's log is zipped and put to object storage under the user's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class LogManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        SignedIn.server();
    }


    @Before
    public void setUp() throws Exception {
        SignedIn.start();
    }

    @After
    public void tearDown() throws Exception {
        SignedIn.stop();
    }

    @Test
    public void theLogIsZippedAndUploadedUnderTheUsersName() throws Exception {
        AppLog.logWithTag("Feedback--", "the line the user reports");
        // The flush comes before the upload so the line is already written when the log is zipped;
        // without it, a buffered line could miss the archive and the final assertion would fail.
        AppLog.appenderFlush();
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // The callback may run on another thread, so each outcome goes into an AtomicReference
        // that waitFor polls; whichever of the two is set first ends the wait.
        LogManager.getInstance().uploadLog(new LogManager.LogUploadCallback() {
            @Override
            public void onSuccess(String s) {
                url.set(s);
            }

            @Override
            public void onError2(LogManager.LogUploadException e) {
                error.set(e);
            }
        });
        waitFor("the upload", () -> url.get() != null || error.get() != null);
        // Checked before the store is searched, so a failed upload reports its exception rather
        // than a missing text.
        assertEquals(null, error.get());
        Store store = CloudServer.start().store();
        String text = null;
        // The store's monitor is held while its objects map is iterated, the same lock the room
        // test takes before it changes the store.
        synchronized (store) {
            for (Map.Entry<String, byte[]> e : store.objects.entrySet()) {
                // A key must contain both "/rclog/" and "/" + DEMO_USER + "."; objects of other
                // kinds or other users are skipped.
                if (!e.getKey().contains("/rclog/") || !e.getKey().contains("/" + CloudServer.DEMO_USER + ".")) continue;
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(e.getValue()))) {
                    for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                        // readAllBytes reads to the end of the current entry only; if several
                        // entries end in log.txt, the last one read wins.
                        if (entry.getName().endsWith("log.txt")) text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
        }
        // The text itself (or "null") is the failure message, so a failed run shows what was
        // uploaded.
        assertTrue(String.valueOf(text), text != null && text.contains("the line the user reports"));
    }
}
