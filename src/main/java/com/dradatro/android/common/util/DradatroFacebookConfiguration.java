/*
 * Supplies the Facebook app id, event-logging id and a callback object that the sharing code reads
 * through FacebookConfiguration. All three values are fixed when the object is built. The app id
 * depends on whether the project configuration uses production. The callbacks report
 * permission-request errors, parse JSON with a Calendar-aware Gson, and switch on automatic
 * Facebook sharing.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.sharing.provider.FacebookConfiguration;
import com.dradatro.android.common.util.gson.CalendarDeserializer;
import com.dradatro.android.interfaces.FacebookAppInterface;

import java.util.Calendar;

public class DradatroFacebookConfiguration implements FacebookConfiguration
{
    private final String appId;
    private final String appEventLoggingId;
    private final FacebookAppInterface appInterface;

    public DradatroFacebookConfiguration(Context context)
    {
        // Staging builds use a separate app id; the event-logging id is the same in both
        // environments.
        if (ApplicationStatus.getInstance().getProjectConfiguration().useProductionEnvironment())
        {
            appId = context.getString(R.string.flavor_facebook_app_id);
        }
        else
        {
            appId = context.getString(R.string.flavor_facebook_app_id_staging);
        }
        appEventLoggingId = context.getString(R.string.flavor_facebook_app_event_logging_id);

        appInterface = new FacebookAppInterface()
        {
            @Override
            public void reportFacebookAppRequestPermissionExceiption(Exception e)
            {
                APMUtils.reportError("facebook_request_new_permission", e);
            }

            @Override
            public void onLoginSuceeded(String accessToken, long expTime)
            {
            }

            @Override
            public <T> T toJson(String json, Class<T> classOfT)
            {
                // A new Gson is built on every call, with version 1 and a Calendar deserializer.
                // Because gson is declared as a Gson, the instanceof test always holds and parsing
                // goes through GsonInstrumentation.
                Gson gson = new GsonBuilder().setVersion(1).registerTypeAdapter(Calendar.class, new CalendarDeserializer()).create();
                return !(gson instanceof Gson) ? gson.fromJson(json, classOfT)
                        : GsonInstrumentation.fromJson((Gson) gson, json, classOfT);
            }

            @Override
            public void enableAutoSharing()
            {
                // Persists the automatic-sharing setting as on.
                Settings.getCommonSettings().autoShareFacebook.set(true);
            }
        };
    }

    @Override
    public String getAppId()
    {
        return appId;
    }

    @Override
    public String getAppEventLoggingId()
    {
        return appEventLoggingId;
    }

    @Override
    public FacebookAppInterface getFacebookAppInterface()
    {
        return appInterface;
    }

}
