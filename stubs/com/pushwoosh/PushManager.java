// Stand-in for the older Pushwoosh SDK entry (PushManager, not served): works on the same in-memory
// state as the Pushwoosh stand-in; nothing leaves this machine.
package com.pushwoosh;

import android.content.Context;

import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.pushwoosh.tags.TagsBundle;

import java.util.HashMap;
import java.util.Map;

public class PushManager {
    public interface GetTagsListener {
        void onTagsReceived(Map<String, Object> tags);

        void onError(Exception e);
    }

    private static PushManager instance;

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public static void setMultiNotificationMode(Context context) {
        PushwooshNotificationSettings.setMultiNotificationMode(true);
    }

    public void registerForPushNotifications() {
        Pushwoosh.getInstance().registerForPushNotifications();
    }

    public void onStartup(Context context) {
    }

    public void setUserId(Context context, String userId) {
        Pushwoosh.getInstance().setUserId(userId);
    }

    /**
     * Ignored here; the SDK sets the app icon's badge count.
     */
    public void setBadgeNumber(int badgeNumber) {
    }

    public static String getPushwooshHWID(Context context) {
        return Pushwoosh.getInstance().getHwid();
    }

    /**
     * Both callbacks run on the calling thread before this returns, and onSentTagsError never
     * does; the SDK reports after its server replies.
     */
    public static void sendTags(Context context, Map<String, Object> tags, SendPushTagsCallBack callBack) {
        if (callBack != null) callBack.taskStarted();
        TagsBundle.Builder builder = new TagsBundle.Builder();
        Map<String, String> sent = new HashMap<>();
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
            builder.putString(entry.getKey(), value);
            sent.put(entry.getKey(), value);
        }
        Pushwoosh.getInstance().sendTags(builder.build(), null);
        if (callBack != null) callBack.onSentTagsSuccess(sent);
    }

    public static void getTagsAsync(Context context, GetTagsListener listener) {
        listener.onTagsReceived(Pushwoosh.getInstance().getTags());
    }
}
