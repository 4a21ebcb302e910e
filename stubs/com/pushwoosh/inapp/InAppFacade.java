// Stand-in for the older Pushwoosh SDK's in-app event entry (not served).
package com.pushwoosh.inapp;

import android.app.Activity;

import com.pushwoosh.tags.TagsBundle;

import java.util.Map;

public class InAppFacade {
    public static void postEvent(Activity activity, String event, Map<String, Object> attributes) {
        TagsBundle.Builder builder = new TagsBundle.Builder();
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                builder.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        // Goes nowhere here; the SDK sends the event to its server.
        PushwooshInApp.getInstance().postEvent(event, builder.build(), null);
    }
}
