/*
 * Appends each log call as one '#'-delimited line to a file, holding the time, the tag, the thread
 * and the message, but not the priority or the throwable. The constructor makes sure the parent
 * folder exists and opens the file. log then reuses one Date and one formatter under the instance
 * lock and flushes after every line.
 */
package com.dradatro.android.logging;

import android.os.Looper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class FileTree extends Timber.DebugTree {

    private static final String SEPARATOR = "#";

    private final BufferedWriter fileWriter;
    private final DateFormat dateFormatter;
    private final Date tmpDate;

    public FileTree(File logFile) throws IOException {
        final File logParentFolder = logFile.getParentFile();

        if (logParentFolder.isFile()) {
            throw new IllegalArgumentException("log file parent folder is a file: " + logParentFolder.getName());
        } else if (!logParentFolder.exists()) {
            boolean foldersCreated;
            foldersCreated = logParentFolder.mkdirs();

            if (!foldersCreated) {
                throw new IllegalStateException("Could not create folder for log file " + logFile.getName());
            }
        }

        // Opened in append mode, so lines from earlier runs are kept and new ones go after them.
        fileWriter = new BufferedWriter(new FileWriter(logFile, true));
        dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS", Locale.US);
        tmpDate = new Date();
    }

    /**
     * synchronized because tmpDate and the SimpleDateFormat are shared and not thread-safe, and
     * because lines from different threads must not interleave.
     */
    @Override
    protected synchronized void log(int priority, String tag, String msg, Throwable t) {
        tmpDate.setTime(System.currentTimeMillis());

        // Each line has the shape #time#tag#thread#msg#; an IOException drops that line silently.
        try {
            fileWriter.write(SEPARATOR);
            fileWriter.write(dateFormatter.format(tmpDate));
            fileWriter.write(SEPARATOR);
            fileWriter.write(tag);
            fileWriter.write(SEPARATOR);
            // myLooper returns null on a thread without a looper, so such threads never match and
            // log their thread name.
            final boolean mainLooper = Looper.myLooper() == Looper.getMainLooper();
            fileWriter.write(mainLooper ? "MAIN" : Thread.currentThread().getName());
            fileWriter.write(SEPARATOR);
            fileWriter.write(msg);
            fileWriter.write(SEPARATOR);
            fileWriter.write("\n");
            fileWriter.flush();
        } catch (IOException ignored) {
        }
    }

}
