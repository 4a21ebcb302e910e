package app.core;

import timber.log.Timber;

/**
 * Tagged logging on Timber: each call hands back Timber's tree for the next log line, e.g.
 * Logger.forTag("Login").d("message").
 */
public final class Logger {

    private Logger() {
    }

    public static Timber.Tree forTag(String tag) {
        return Timber.tag(tag);
    }

    public static Timber.Tree withTag(String tag) {
        return Timber.tag(tag);
    }

    public static Timber.Tree tag(String tag) {
        return Timber.tag(tag);
    }
}
