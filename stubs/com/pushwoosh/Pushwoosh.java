// Stand-in for the Pushwoosh push SDK (not served): the device id and the tags the app sends are kept
// in memory on this machine; nothing is sent and no push arrives.
package com.pushwoosh;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private final String hwid = UUID.randomUUID().toString();
    private final Map<String, Object> tags = new HashMap<>();

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications() {
    }

    public String getHwid() {
        return hwid;
    }

    public void setUserId(String userId) {
    }

    public void sendTags(TagsBundle tagsBundle, Callback<Void, PushwooshException> callback) {
        synchronized (this) {
            tags.putAll(tagsBundle.getMap());
        }
        if (callback != null) callback.process(Result.<Void, PushwooshException>fromData(null));
    }

    public synchronized Map<String, Object> getTags() {
        return new HashMap<>(tags);
    }
}
