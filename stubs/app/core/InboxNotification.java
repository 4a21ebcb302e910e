/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import org.json.JSONObject;

public class InboxNotification {
    public String id;
    public String sid;
    public String title;
    public String body;
    public int expirationTime;
    public long receivedAt;
    public JSONObject rootParams;

    public static InboxNotification fromJson(JSONObject json) {
        InboxNotification notification = new InboxNotification();
        notification.id = json.optString("id");
        notification.sid = json.optString("sid");
        notification.title = json.optString("title");
        notification.body = json.optString("body");
        notification.expirationTime = json.optInt("expiration_time");
        notification.receivedAt = json.optLong("received_at");
        notification.rootParams = json.optJSONObject("root_params");
        return notification;
    }
}
