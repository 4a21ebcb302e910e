/*
 * Installs a file-backed log tree for a file in a temporary folder, logs through Logger, then
 * reads the file to find the formatted lines. A second test places a regular file where the log
 * folder should be and expects IllegalArgumentException.
 */
package app.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileTreeInstallerTest {

    /**
     * JUnit gives each test a new temporary root and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void uproot() {
        // Uprooting every tree stops later tests from writing logs to a file that has already been
        // deleted.
        Timber.uprootAll();
    }

    @Test
    public void logLinesAreAppendedToTheLogFile() throws Exception {
        // The "logs" folder does not exist yet under the fresh root.
        File logFile = new File(folder.getRoot(), "logs/app.log");
        FileTreeInstaller.installFileTree(logFile);

        Logger.tag("RecipeList").d("loaded 12 recipes");
        Logger.tag("RecipeList").w("no network");

        String content = new String(Files.readAllBytes(logFile.toPath()), "UTF-8");
        // Each line holds the tag, then MAIN, then the message, separated by '#'.
        assertTrue(content, content.contains("#RecipeList#MAIN#loaded 12 recipes#"));
        assertTrue(content, content.contains("#RecipeList#MAIN#no network#"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileWhereTheLogFolderShouldBeIsRefused() throws Exception {
        // newFile creates a regular file named "logs", so the log file's parent path is a file and
        // not a folder.
        File notAFolder = folder.newFile("logs");
        FileTreeInstaller.installFileTree(new File(notAFolder, "app.log"));
    }
}
