/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import org.json.JSONObject;

public class NotificationsFetchCallback implements RequestManager.Callback {
    private final InboxSessionImpl inbox;
    private final ResultListener<InboxStatus> listener;

    public NotificationsFetchCallback(InboxSessionImpl inbox, ResultListener<InboxStatus> listener) {
        this.inbox = inbox;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final ApiResponse response) {
        JSONObject json = response.getJson();
        final InboxStatus status = new InboxStatus(json == null ? 0 : json.optInt("badge_count"));
        inbox.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(status);
            }
        });
    }

    @Override
    public void onError(final Exception error) {
        inbox.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
