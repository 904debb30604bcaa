package com.prinono.cloud.view.upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDFragmentActivity;
import com.prinono.cloud.view.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends ScreenTest {
    private Store.StoredFile stored(String name) {
        synchronized (server.store()) {
            for (Store.StoredFile f : server.store().files.values()) if (f.fileName.equals(name)) return f;
        }
        return null;
    }

    @Test
    public void aPickedFileIsUploadedAndListed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "cloud notes".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");

        LDFragmentActivity uploads = open(UploadFileFragment.class, null);
        click(uploads.findViewById(R.id.empty_upload_btn));
        Activity picker = started(uploads);
        ((ViewPager) picker.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle(300);
        clickText(picker, "notes.txt");
        click(picker.findViewById(R.id.upload_file));
        assertTrue(picker.isFinishing());
        waitFor("the file on the server", () -> stored("notes.txt") != null);
        assertEquals(file.length(), stored("notes.txt").size);
        waitFor("the file in the uploaded list", () -> !texts(uploads, "notes.txt").isEmpty());
    }
}
