package app.core;

/**
 * Inbox session contract: fetch notifications for a result listener, and reset the badge count.
 */
public interface EngageSession {

    void fetchNotifications(InboxService.InboxResultListener listener);

    void resetBadgeCount();
}
