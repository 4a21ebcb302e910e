package app.core;

import timber.log.Timber;

/**
 * Tagged logging facade over Timber for the app.core classes: withTag, forTag, tag and getLogger
 * give a tree that logs under the given tag; planted trees receive every line.
 */
public final class Logger {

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

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logWarning(Throwable throwable) {
        Timber.w(throwable);
    }

    /** A tree that receives each line as priority, tag and message (with the stack trace appended). */
    public abstract static class LogTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log(priority, tag, message);
        }

        protected abstract void log(int priority, String tag, String message);
    }

    /** A tree for debug output; lines without an explicit tag are logged under "App". */
    public abstract static class DebugLogTree extends LogTree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log(priority, tag == null ? "App" : tag, message);
        }
    }
}
