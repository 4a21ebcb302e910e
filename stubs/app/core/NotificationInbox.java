/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.List;

public class NotificationInbox extends InboxStatus {
    public final List<InboxNotification> notifications;
    public final int count;

    public NotificationInbox(List<InboxNotification> notifications, int count) {
        super(count);
        this.notifications = notifications;
        this.count = count;
    }
}
