/*
 * Static wrappers over Timber. The four tag methods are interchangeable: each one returns
 * Timber.tag for the given tag. The throwable helpers log at error or warning level, and log tags
 * a debug line with the caller's runtime class name. DebugLogTree sends every entry to
 * android.util.Log.println and does not pass the throwable on.
 */
package app.core;

import android.content.Context;

import timber.log.Timber;

/**
 * The app's logging front: tagged loggers and planted trees, all written through Timber.
 */
public final class Logger {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private Logger() {
    }

    public static Timber.Tree tag(String tag) {
        return Timber.tag(tag);
    }

    public static Timber.Tree withTag(String tag) {
        return Timber.tag(tag);
    }

    public static Timber.Tree forTag(String tag) {
        return Timber.tag(tag);
    }

    public static Timber.Tree getLogger(String tag) {
        return Timber.tag(tag);
    }

    public static void plant(LogTree tree) {
        Timber.plant(tree);
    }

    public static void w(String message, Throwable t) {
        // Timber takes the throwable first, so the arguments are swapped from this method's order.
        Timber.w(t, message);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logWarning(Throwable t) {
        Timber.w(t);
    }

    public static void log(Context context, String message) {
        // The tag is the runtime class's simple name, so a subclass logs under its own name rather
        // than its parent's.
        Timber.tag(context.getClass().getSimpleName()).d(message);
    }

    /** A planted tree. */
    public abstract static class LogTree extends Timber.Tree {
    }

    /** Writes each line to logcat under its tag; subclasses write it elsewhere. */
    public static class DebugLogTree extends LogTree {

        @Override
        protected final void log(int priority, String tag, String message, Throwable t) {
            // The throwable is dropped here; only the text Timber built goes to the three-argument
            // overload, which subclasses may override.
            log(priority, tag, message);
        }

        protected void log(int priority, String tag, String message) {
            // A null tag falls back to "Logger".
            android.util.Log.println(priority, tag == null ? "Logger" : tag, message);
        }
    }
}
