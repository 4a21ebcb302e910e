/*
 * A log tree that appends every message as one '#'-delimited line to a file, keeping the writer
 * open for the object's lifetime. The constructor makes sure the parent folder exists before
 * opening the file. Each log() call stamps the line with the current time, tag and thread, then
 * flushes the buffer.
 */
package app.core;

import android.os.Looper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogger extends Logger.DebugLogTree {
    private final BufferedWriter bufferedWriter;
    /**
     * SimpleDateFormat and the reused Date are not thread-safe on their own; they are only touched
     * inside the synchronized log().
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS", Locale.US);
    private final Date date = new Date();

    public FileLogger(File file) throws IOException {
        File parentFile = file.getParentFile();
        // A plain file where the folder should be fails fast, before any FileWriter is created.
        if (parentFile.isFile()) {
            throw new IllegalArgumentException("log file parent folder is a file: " + parentFile.getName());
        } else if (parentFile.exists() || parentFile.mkdirs()) {
            // The true flag opens the file in append mode, so existing log content is kept.
            this.bufferedWriter = new BufferedWriter(new FileWriter(file, true));
        } else {
            throw new IllegalStateException("Could not create folder for log file " + file.getName());
        }
    }

    @Override
    protected final synchronized void log(int priority, String tag, String message) {
        this.date.setTime(System.currentTimeMillis());
        try {
            this.bufferedWriter.write("#");
            this.bufferedWriter.write(this.dateFormat.format(this.date));
            this.bufferedWriter.write("#");
            this.bufferedWriter.write(tag);
            this.bufferedWriter.write("#");
            // The main thread is labelled MAIN instead of by its thread name.
            boolean isMain = Looper.myLooper() == Looper.getMainLooper();
            this.bufferedWriter.write(isMain ? "MAIN" : Thread.currentThread().getName());
            this.bufferedWriter.write("#");
            this.bufferedWriter.write(message);
            this.bufferedWriter.write("#");
            this.bufferedWriter.write("\n");
            this.bufferedWriter.flush();
        } catch (IOException e) {
        }
    }
}
