package app.core;

/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
public enum LogTopic {
    MOBILE_ENGAGE, IDLING_RESOURCE, INBOX
}
