/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public final class EngageLog {
    public static void log(LogTopic topic, String format, Object... args) {
        Logger.tag(topic.name()).d(format, args);
    }
}
