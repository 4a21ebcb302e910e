package app.core;

/**
 * Inbox session contract: set a listener for inbox results, and clear the session.
 */
public interface EngageSession {

    void setStatusListener(InboxService.InboxResultListener listener);

    void clearSession();
}
