/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public class NotificationsFetchFailure implements Runnable {
    private final InboxSessionImpl inbox;
    private final ResultListener<InboxStatus> listener;

    public NotificationsFetchFailure(InboxSessionImpl inbox, ResultListener<InboxStatus> listener) {
        this.inbox = inbox;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onError(new IllegalStateException("No contact is logged in"));
    }
}
