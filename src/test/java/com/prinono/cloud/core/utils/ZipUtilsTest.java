/*
 * Builds zip archives in a temporary folder with commons-compress and passes them to
 * ZipUtils.unzipFile. One test checks that GBK-encoded entry names with a folder part come out as
 * nested files with their contents. The other checks that an entry naming a parent path makes the
 * call throw an IOException and leaves no file outside the target.
 */
package com.prinono.cloud.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments alternate entry name and content, so an odd count would index past the end of the
     * array.
     */
    private File zip(String... namesAndTexts) throws IOException {
        File zip = tmp.newFile();
        try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(zip)) {
            // Names are encoded in GBK while contents are written as UTF-8; the files are read
            // back under their Chinese names, which succeeds only if unzipFile decodes the names
            // with the same charset.
            out.setEncoding("GBK");
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putArchiveEntry(new ZipArchiveEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeArchiveEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipsGbkNamesIntoNestedFolders() throws IOException {
        File dest = tmp.newFolder("conf");
        ZipUtils.unzipFile(zip("键位/王者.json", "{\"k\":1}", "readme.txt", "hi"), dest.getPath());
        assertEquals("{\"k\":1}", new String(Files.readAllBytes(new File(dest, "键位/王者.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("hi", new String(Files.readAllBytes(new File(dest, "readme.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesEntriesOutsideTheTarget() throws IOException {
        File dest = tmp.newFolder("out");
        try {
            // "../evil.txt" would resolve to the temporary root beside "out"; the catch checks
            // that no such file was created there.
            ZipUtils.unzipFile(zip("../evil.txt", "x"), dest.getPath());
            // fail throws an AssertionError, not an IOException, so the catch below does not
            // swallow it.
            fail("an entry outside the target must be refused");
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }
}
