package app.core;

/**
 * Prepares a share message: a tweet is cut to Twitter's 140 characters.
 */
public final class MessageFormatter {
    static final int TWITTER_MAX_LENGTH = 140;

    private MessageFormatter() {
    }

    public static String format(String message, boolean forTwitter) {
        if (message == null) {
            return "";
        }
        if (forTwitter && message.length() > TWITTER_MAX_LENGTH) {
            return message.substring(0, TWITTER_MAX_LENGTH - 1) + "\u2026";
        }
        return message;
    }
}
