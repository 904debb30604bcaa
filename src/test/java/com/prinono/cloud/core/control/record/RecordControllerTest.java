/*
 * Exercises the phone's operation-record scripts through the RecordController that the media
 * controller hands out for one player. The test signs in, saves a counted-loop script, then lists
 * the phone's scripts and reads the saved loop settings back. Each step passes a callback that
 * fills an AtomicReference, and the test polls it with MediaControllerTest.waitFor before
 * asserting. A query for an unknown file id must answer with null settings rather than stay
 * silent.
 */
package com.prinono.cloud.core.control.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralavan.connect.ConnectApplication;
import com.prinono.cloud.core.LinkCoreManager;
import com.prinono.cloud.core.device.CloudDevice;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import media.control.MediaControllerTest;
import standin.CloudServer;

/** Operation records (scripts) of a phone, as the record panel saves, lists and reads them over the channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConnectApplication.class)
public class RecordControllerTest {

    /**
     * Starts the server once for the class; each test then signs in on its own.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CloudServer.start();
    }

    /**
     * Unpauses the shadow Choreographer after every test, so a test that left vsync paused does
     * not stall frame callbacks in the next one.
     */
    @After
    public void resumeVsync() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void aSavedScriptIsListedAndItsSettingsReadBack() throws Exception {
        LinkCoreManager core = MediaControllerTest.signIn();
        // Uses the first online player; the script is saved on, listed from and read back from
        // this same phone.
        CloudDevice phone = core.getDeviceController().getOnlinePlayers().get(0);
        RecordController records = core.getMediaController().getRecordController(phone.deviceId);

        RecordInfo info = new RecordInfo();
        info.loopType = RecordInfo.LoopType_Counted;
        info.loopTimes = 3;
        info.loopInterval = 5;
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The saved callback receives a Boolean, so a null in the reference means the phone has
        // not answered yet.
        records.sendOperationWithInfo(RecordOperation.OP_TYPE_21, phone.deviceCode, "daily login", info, saved::set);
        MediaControllerTest.waitFor("saved", () -> saved.get() != null);
        assertTrue(saved.get());

        AtomicReference<List<RecordFile>> list = new AtomicReference<>();
        assertTrue(records.queryRecordList(phone.deviceCode, list::set));
        MediaControllerTest.waitFor("list", () -> list.get() != null);
        assertEquals(1, list.get().size());
        String fileId = list.get().get(0).fileId;
        // The listed id is the script name run through RecordOperation.toFileName, which is the id
        // the settings query below needs.
        assertEquals(RecordOperation.toFileName("daily login"), fileId);

        AtomicReference<RecordInfo> read = new AtomicReference<>();
        // A separate answered flag is needed because null is a valid reply (see the missing-file
        // case), so the reply itself cannot signal arrival.
        AtomicReference<Boolean> answered = new AtomicReference<>(false);
        records.queryRecordInfo(phone.deviceCode, fileId, r -> {
            read.set(r);
            answered.set(true);
        });
        MediaControllerTest.waitFor("info", answered::get);
        assertEquals(3, read.get().loopTimes);
        assertEquals(5, read.get().loopInterval);

        // a script the phone does not have: no settings
        answered.set(false);
        records.queryRecordInfo(phone.deviceCode, "missing", r -> {
            read.set(r);
            answered.set(true);
        });
        MediaControllerTest.waitFor("no info", answered::get);
        assertNull(read.get());
    }
}
