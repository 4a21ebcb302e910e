/*
 * Provides the Facebook SDK configuration: the app id from string resources, chosen by build
 * flavor, an event logging id, and one FacebookAppInterface instance built in the constructor.
 * That callback object records permission-request exceptions through ApmUtils, parses JSON with a
 * Gson set up for Calendar fields, and switches on automatic Facebook sharing in the stored app
 * preferences. The getters only return values fixed at construction, so the Context is needed just
 * once.
 */
package app.core;

import com.dradatro.android.common.R;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.common.util.gson.CalendarDeserializer;
import com.dradatro.android.interfaces.FacebookAppInterface;

import java.util.Calendar;

public final class FacebookAppConfig implements FacebookConfiguration {
    private final FacebookAppInterface facebookAppInterface;
    private final String facebookAppId;
    private final String appEventLoggingId;

    public FacebookAppConfig(final Context context) {
        // Staging builds read a separate app id resource; all other builds use the default one.
        if (BuildFlavor.isStagingBuild()) {
            facebookAppId = context.getString(R.string.flavor_facebook_app_id_staging);
        } else {
            facebookAppId = context.getString(R.string.flavor_facebook_app_id);
        }
        appEventLoggingId = context.getString(R.string.flavor_facebook_app_event_logging_id);
        facebookAppInterface = new FacebookAppInterface() {
            @Override
            public void onLoginSuceeded(final String sessionKey, final long userId) {
            }

            @Override
            public void reportFacebookAppRequestPermissionExceiption(final Exception exception) {
                ApmUtils.recordException("facebook_request_new_permission", exception);
            }

            @Override
            public <T> T toJson(final String json, final Class<T> classOfT) {
                // A new Gson is built on each call; setVersion(1.0) makes it skip fields marked
                // with a @Since version above 1.0.
                Gson gson = new GsonBuilder()
                        .setVersion(1.0d)
                        .registerTypeAdapter(Calendar.class, new CalendarDeserializer())
                        .create();
                return GsonInstrumentation.fromJson(gson, json, classOfT);
            }

            @Override
            public void enableAutoSharing() {
                // Preferences are created on demand, so enabling auto sharing works even before
                // anything else has set them up.
                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                PreferenceHolder.preferences.autoShareFacebook.set(Boolean.TRUE);
            }
        };
    }

    @Override
    public final String getAppId() {
        return facebookAppId;
    }

    @Override
    public final String getAppSecret() {
        return appEventLoggingId;
    }

    @Override
    public final FacebookAppInterface getAppInterface() {
        return facebookAppInterface;
    }
}
