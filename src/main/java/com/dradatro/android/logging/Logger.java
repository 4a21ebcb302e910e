/*
 * Static facade that forwards tagged log calls at every level to Timber, passing the tag and the
 * optional throwable through unchanged. Output depends on which trees are planted: setup() plants
 * a console debug tree, and setup(File) plants a FileTree that writes to the given file.
 * getStackTraceString renders an exception's trace as text without involving Timber.
 */
package com.dradatro.android.logging;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import timber.log.Timber;

/**
 * Le Logger
 * 
 */
public class Logger {

    /**
     * Tag for this class's own error when the file tree cannot be installed.
     */
    private static final String TAG = "Logger";

    public static void d(final String tag, final String msg) {

        // Timber.tag sets a one-shot tag for the next log call, so the tag and the message are
        // kept in one chained call.
        Timber.tag(tag).d(msg);
    }

    public static void d(final String tag, final String msg, final Throwable tr) {

        Timber.tag(tag).d(tr, msg);
    }

    public static void e(final String tag, final String msg) {

        Timber.tag(tag).e(msg);
    }

    public static void e(final String tag, final String msg, final Throwable tr) {

        Timber.tag(tag).e(tr, msg);
    }

    public static String getStackTraceString(final Exception e) {

        StringWriter sw;
        PrintWriter pw;
        // 256 is only the starting capacity; the buffer grows to fit longer traces.
        sw = new StringWriter(256);
        pw = new PrintWriter(sw, false);
        e.printStackTrace(pw);
        // Autoflush is off, so this flush pushes buffered text into the StringWriter before it is
        // read.
        pw.flush();
        return sw.toString();
    }

    public static void i(final String tag, final String msg) {

        Timber.tag(tag).i(msg);
    }

    public static void i(final String tag, final String msg, final Throwable tr) {

        Timber.tag(tag).i(tr, msg);
    }

    public static Timber.Tree setup() {

        final Timber.Tree tree = new Timber.DebugTree();
        // Each call plants another tree, so calling setup twice prints each message twice.
        Timber.plant(tree);
        return tree;
    }

    public static Timber.Tree setup(final File file) {

        // Returns null if file is null or FileTree throws IOException, so callers must check the
        // result.
        Timber.Tree tree = null;
        if (file != null) {
            try {
                tree = new FileTree(file);
                Timber.plant(tree);
            }
            catch (final IOException e) {
                // This error goes only to trees already planted, since the file tree failed to
                // install.
                e(TAG, "Could not install file tree '" + file.getName() + "' : " + e.getMessage(), e);
            }
        }
        return tree;
    }

    public static void v(final String tag, final String msg) {

        Timber.tag(tag).v(msg);
    }

    public static void v(final String tag, final String msg, final Throwable tr) {

        Timber.tag(tag).v(tr, msg);
    }

    public static void w(final String tag, final String msg) {

        Timber.tag(tag).w(msg);
    }

    public static void w(final String tag, final String msg, final Throwable tr) {

        Timber.tag(tag).w(tr, msg);
    }

    public static void w(final String tag, final Throwable tr) {

        Timber.tag(tag).w(tr);
    }

    public static void wtf(final String tag, final String msg) {

        Timber.tag(tag).wtf(msg);
    }

    public static void wtf(final String tag, final String msg, final Throwable tr) {

        Timber.tag(tag).wtf(tr, msg);
    }

    public static void wtf(final String tag, final Throwable tr) {

        Timber.tag(tag).wtf(tr);
    }
}
