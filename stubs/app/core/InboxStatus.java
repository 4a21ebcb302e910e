package app.core;

/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
public class InboxStatus {
    public final int badgeCount;

    public InboxStatus(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
