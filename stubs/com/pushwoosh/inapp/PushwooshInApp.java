// Stand-in for the Pushwoosh SDK's in-app messaging (not served): posted events go nowhere; no in-app
// message is shown.
package com.pushwoosh.inapp;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PostEventException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

public class PushwooshInApp {
    private static final PushwooshInApp INSTANCE = new PushwooshInApp();

    public static PushwooshInApp getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        Pushwoosh.getInstance().setUserId(userId);
    }

    public void postEvent(String event, TagsBundle attributes, Callback<Void, PostEventException> callback) {
        if (callback != null) callback.process(Result.<Void, PostEventException>fromData(null));
    }
}
