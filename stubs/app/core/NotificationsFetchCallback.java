/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
        List<InboxNotification> notifications = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray("notifications");
        for (int i = 0; array != null && i < array.length(); i++) {
            notifications.add(InboxNotification.fromJson(array.optJSONObject(i)));
        }
        final InboxStatus status = new NotificationInbox(notifications, json == null ? 0 : json.optInt("badge_count"));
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
