/*
 * Creates a file-backed log tree for the given file and plants it in Logger.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public final class FileTreeInstaller {

    /**
     * Returns the planted tree, or null when creating the file logger fails. That failure is
     * logged under the Logger tag with the file name and message.
     */
    public static Logger.LogTree installFileTree(File file) {
        FileLogger fileLogger = null;
        try {
            fileLogger = new FileLogger(file);
            Logger.plant(fileLogger);
        } catch (IOException e) {
            String error = new StringBuilder("Could not install file tree '")
                    .append(file.getName())
                    .append("' : ")
                    .append(e.getMessage()).toString();
            Logger.tag("Logger").e(e, error);
        }

        return fileLogger;
    }

}
