// Stand-in for the Pushwoosh SDK's in-app messaging (not served): posted events and the user id are
// kept in memory; no in-app message is shown.
package com.pushwoosh.inapp;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PostEventException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushwooshInApp {
    private static final PushwooshInApp INSTANCE = new PushwooshInApp();
    public final List<Map<String, Object>> postedEvents = new ArrayList<>();

    public static PushwooshInApp getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        Pushwoosh.getInstance().setUserId(userId);
    }

    public void postEvent(String event, TagsBundle attributes, Callback<Void, PostEventException> callback) {
        Map<String, Object> posted = new HashMap<>();
        if (attributes != null) posted.putAll(attributes.getMap());
        posted.put("event", event);
        synchronized (postedEvents) {
            postedEvents.add(posted);
        }
        if (callback != null) callback.process(Result.<Void, PostEventException>fromData(null));
    }
}
