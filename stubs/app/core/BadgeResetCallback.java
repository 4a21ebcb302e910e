/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public class BadgeResetCallback implements RequestManager.Callback {
    private final InboxSessionImpl inbox;

    public BadgeResetCallback(InboxSessionImpl inbox) {
        this.inbox = inbox;
    }

    @Override
    public void onSuccess(ApiResponse response) {
    }

    @Override
    public void onError(Exception error) {
        Logger.tag("Inbox").w(error, "Badge count not reset");
    }
}
