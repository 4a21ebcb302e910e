/*
 * Builds small zip archives in a JUnit temporary folder, runs Unzip.unzipFile on them and checks
 * that the entries land under a "voices" folder beside the archive with their bytes intact. The
 * unzip helper turns the callback API into a plain return value: a latch released by onError or
 * onSuccess, and a one-slot array carrying the outcome text. The second test leaves out the folder
 * entry, so the folder must be made for the nested file anyway.
 */
package com.dradatro.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.webservice.callbacks.ProgressListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UnzipTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Unpacks the archive into "voices" beside it and tells how Unzip ended. */
    private static String unzip(File zip) throws InterruptedException {
        // The test thread waits on this latch; whichever of onError or onSuccess fires counts it
        // down once.
        final CountDownLatch done = new CountDownLatch(1);
        // An array because the anonymous listener can only capture effectively final locals; the
        // callback writes slot 0.
        final String[] result = new String[1];
        Unzip.unzipFile(zip.getPath(), "voices", new ProgressListener() {
            // Progress and status updates are ignored; only how the unzip ended is checked.
            @Override public void updateProgress(int percent) { }
            @Override public void updateProgress(int currentValue, int maxValue) { }
            @Override public void updateStatusText(int resId, String message) { }
            @Override public void onError(int errorCode, Exception exception, String errorMessage) {
                result[0] = "error " + errorMessage;
                done.countDown();
            }
            @Override public void onSuccess(int resultCode, Object r) {
                result[0] = "success " + resultCode;
                done.countDown();
            }
        }, false);

        // Fails instead of hanging if no callback fires within ten seconds; a returned await also
        // makes the callback's write to the array visible here.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void archiveIsUnpackedBesideItIntoTheNamedFolder() throws Exception {
        File zip = new File(temp.getRoot(), "voice.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The name ends with a slash, which marks a folder entry; it comes before the file
            // inside it.
            out.putNextEntry(new ZipEntry("en/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("en/hello.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The file turns up under temp/voices, so the second argument names a folder beside the
        // archive, and onSuccess reports result code 1.
        assertEquals("success 1", unzip(zip));
        File unpacked = new File(temp.getRoot(), "voices/en/hello.txt");
        assertEquals("hello", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fileInAFolderWithoutItsOwnFolderEntryIsUnpacked() throws Exception {
        File zip = new File(temp.getRoot(), "voice.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only the file entry, with no "en/" folder entry before it.
            out.putNextEntry(new ZipEntry("en/hello.txt"));
            out.write("hello".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        assertEquals("success 1", unzip(zip));
        File unpacked = new File(temp.getRoot(), "voices/en/hello.txt");
        assertEquals("hello", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }
}
