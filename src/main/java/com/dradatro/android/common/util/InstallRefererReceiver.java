/*
 * Each tracker branch is gated by its own ProjectConfiguration switch and wrapped in its own try,
 * so an exception in the Adjust branch is logged and the Google Analytics branch still runs. The
 * Adjust branch also makes sure the AdjustTracker and PreferenceHolder singletons exist before
 * reading them. Only when the app is not in the foreground and the referrer contains "utm" does it
 * parse the referrer into five utm attributes and a timestamp on UserAttributes2.
 */
package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.HashMap;
import java.util.Map;

import app.core.AdjustTracker;
import app.core.AppPreferences;
import app.core.Logger;
import app.core.PreferenceHolder;
import app.core.UserAttributes2;

/**
 * Forwards the install referrer intent to the Adjust and Google Analytics receivers
 * and stores the campaign attribution data from the referrer.
 */
public class InstallRefererReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        // forward the action to Adjust
        if (configuration.isAppSessionTrackingEnabled()) {
            //Adjust
            try {
                // Adjust receives the intent before any parsing, so a parsing exception later in
                // this block does not stop it from seeing the referrer.
                new AdjustReferrerReceiver().onReceive(context, intent);

                //campaign analysis
                if (AdjustTracker.instance == null) {
                    AdjustTracker.instance = new AdjustTracker();
                }
                String referrer = intent.getStringExtra("referrer");

                if(referrer != null) {
                    if (PreferenceHolder.preferences == null) {
                        //initialize the preferences instance if it doesn't exist yet
                        PreferenceHolder.preferences = new AppPreferences();
                    }

                    // The "utm" test is a plain substring match anywhere in the referrer, not a
                    // key check.
                    if (!PreferenceHolder.preferences.isAppInForeground.get() && referrer.contains("utm")) {
                        //campaign attribution data


                        Map<String, String> parmas = new HashMap<>();
                        // For "utm_source=google&utm_medium=cpc&gclid", source becomes google and
                        // medium cpc, while "gclid" is dropped for lacking '='. With "a=b=c" only
                        // b is kept; values are stored undecoded, and a repeated key keeps its
                        // last value.
                        String[] params = referrer.split("&");
                        for (String param : params) {
                            String[] keyValue = param.split("=");
                            if (keyValue.length > 1) {
                                parmas.put(keyValue[0], keyValue[1]);
                            }
                        }

                        // All five attributes are written every time, with "not_set" for missing
                        // keys, so values from an earlier referrer are always overwritten.
                        if (parmas.containsKey("utm_source")) {
                            UserAttributes2.userSourceAttribute.set(parmas.get("utm_source"));
                        } else {
                            UserAttributes2.userSourceAttribute.set("not_set");
                        }
                        if (parmas.containsKey("utm_campaign")) {
                            UserAttributes2.campaignAttribute.set(parmas.get("utm_campaign"));
                        } else {
                            UserAttributes2.campaignAttribute.set("not_set");
                        }
                        if (parmas.containsKey("utm_medium")) {
                            UserAttributes2.mediaSourceAttribute.set(parmas.get("utm_medium"));
                        } else {
                            UserAttributes2.mediaSourceAttribute.set("not_set");
                        }
                        if (parmas.containsKey("utm_content")) {
                            UserAttributes2.contentAttribute.set(parmas.get("utm_content"));
                        } else {
                            UserAttributes2.contentAttribute.set("not_set");
                        }
                        if (parmas.containsKey("utm_term")) {
                            UserAttributes2.termAttribute.set(parmas.get("utm_term"));
                        } else {
                            UserAttributes2.termAttribute.set("not_set");
                        }
                        // Stored as whole seconds since the epoch, as a string.
                        UserAttributes2.attributionTimestampAttribute.set(String.valueOf(System.currentTimeMillis() / 1000));
                    }
                }
            } catch (Exception e) {
                // Covers failures in the Adjust receiver and in the utm parsing alike, logged at
                // error level.
                Logger.getLogger("InstallRefererReceiver").e("Adjust-InstallTracking exception " + e.getMessage());
            }
        }

        // Forward the action to Google Analytics
        if (configuration.isGoogleAnalyticsTrackingEnabled()) {
            try {
                new CampaignTrackingReceiver().onReceive(context, intent);
            } catch (Exception e2) {
                // Google Analytics failures are logged only at debug level.
                Logger.getLogger("InstallRefererReceiver").d("Failed to track Google Analytics install " + e2.getMessage());
            }
        }
    }
}
