/*
 * Receives the attribution SDK's callbacks and forwards what it learns as sticky EventBus events.
 * An attribution change is turned into an AdjustAttributionData, with null fields replaced by
 * empty strings, and its text form is posted as an AttributionChangedEvent. A received deep link
 * is stored as a deferred link when no user is logged in. Its utm_* query parameters are gathered
 * into a UtmParams and posted as a UtmParametersEvent. Sticky posting lets subscribers that
 * register later still get the latest event.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;

import java.util.Set;


import org.greenrobot.eventbus.EventBus;

public final class AdjustDeeplinkListener implements OnDeeplinkResponseListener, OnAttributionChangedListener {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        AdjustAttributionData attributionData;
        // A null attribution posts nothing, so subscribers keep any sticky event posted before.
        if (attribution != null) {
            String trackerName = attribution.trackerName;
            if (trackerName == null) {
                // Empty strings replace nulls because the AdjustAttributionData constructor throws
                // on null.
                trackerName = "";
            }
            String trackerToken = attribution.trackerToken;
            if (trackerToken == null) {
                trackerToken = "";
            }
            String adgroup = attribution.adgroup;
            if (adgroup == null) {
                adgroup = "";
            }
            String campaign = attribution.campaign;
            if (campaign == null) {
                campaign = "";
            }
            String clickLabel = attribution.clickLabel;
            if (clickLabel == null) {
                clickLabel = "";
            }
            String creative = attribution.creative;
            if (creative == null) {
                creative = "";
            }
            String adid = attribution.adid;
            if (adid == null) {
                adid = "";
            }
            String network = attribution.network;
            if (network == null) {
                network = "";
            }

            // Network is passed third, not in the order the fields were read above, to match the
            // constructor's parameter order.
            attributionData = new AdjustAttributionData(trackerName, trackerToken, network, campaign, adgroup, creative, clickLabel, adid);

            EventBus eventBus = EventBus.getDefault();
            // Only the string form is posted, so subscribers receive the key=value text rather
            // than the object.
            eventBus.postSticky(new AttributionChangedEvent(attributionData.toString()));
        }
    }

    @Override
    public boolean launchReceivedDeeplink(Uri uri) {
        SessionPreferences appSettings = SessionPreferences.getInstance();
        // Throws if getInstance returned null, before any URI handling.
        Intrinsics.checkExpressionValueIsNotNull(appSettings, "User.get()");
        // Also the return value.
        boolean isLoggedIn = appSettings.isLoggedIn();

        if (uri != null) {
            // Only a logged-out user's link is written to the deferredDeepLink preference; the
            // preferences holder is created on first need.
            if (!isLoggedIn) {
                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                PreferenceHolder.preferences.deferredDeepLink.set(uri.toString());
            }

            Intrinsics.checkParameterIsNotNull(uri, "uri");
            // Starts with every field empty, so parameters that are absent stay empty in the
            // posted text.
            UtmParams utmParams = new UtmParams();
            Set<String> paramsSet = uri.getQueryParameterNames();
            if (paramsSet != null){
                for (String parameterName: paramsSet) {
                    if (parameterName == null) {
                        continue;
                    }
                    // Switching on the hash and then checking equals in each case matches only the
                    // five exact utm names; other names, including any with a colliding hash, are
                    // skipped. Names come from a set, so a repeated parameter is handled once,
                    // with getQueryParameter giving its first value.
                    switch (parameterName.hashCode()) {
                        case -1539894552:
                            if (parameterName.equals("utm_content")) {
                                String content = uri.getQueryParameter(parameterName);
                                // Throws if the lookup gives null, which ends the method before
                                // any event is posted.
                                Intrinsics.checkExpressionValueIsNotNull(content, "uri.getQueryParameter(it)");
                                Intrinsics.checkParameterIsNotNull(content, "<set-?>");
                                utmParams.content = content;
                            }
                            break;

                        case -64687999:
                            if (parameterName.equals("utm_campaign")) {
                                String campaign = uri.getQueryParameter(parameterName);
                                Intrinsics.checkExpressionValueIsNotNull(campaign, "uri.getQueryParameter(it)");
                                Intrinsics.checkParameterIsNotNull(campaign, "<set-?>");
                                utmParams.campaign = campaign;
                            }
                            break;

                        case 833459293:
                            if (parameterName.equals("utm_term")) {
                                String term = uri.getQueryParameter(parameterName);
                                Intrinsics.checkExpressionValueIsNotNull(term, "uri.getQueryParameter(it)");
                                Intrinsics.checkParameterIsNotNull(term, "<set-?>");
                                utmParams.term = term;
                            }
                            break;

                        case 1889642278:
                            if (parameterName.equals("utm_medium")) {
                                String medium = uri.getQueryParameter(parameterName);
                                Intrinsics.checkExpressionValueIsNotNull(medium, "uri.getQueryParameter(it)");
                                Intrinsics.checkParameterIsNotNull(medium, "<set-?>");
                                utmParams.medium = medium;
                            }
                            break;

                        case 2071166924:
                            if (parameterName.equals("utm_source")) {
                                String source = uri.getQueryParameter(parameterName);
                                Intrinsics.checkExpressionValueIsNotNull(source, "uri.getQueryParameter(it)");
                                Intrinsics.checkParameterIsNotNull(source, "<set-?>");
                                utmParams.source = source;
                            }
                            break;
                    }
                }
            }
            EventBus eventBus = EventBus.getDefault();
            // Posted even when no utm parameter was found, in which case every value in the text
            // is empty.
            eventBus.postSticky(new UtmParametersEvent(utmParams.toString()));
        }

        // With a null uri nothing is stored or posted, but the login state is still returned.
        return isLoggedIn;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes and ignores a byte only to reach the private constructor; the class has no fields
         * or methods.
         */
        public Companion(byte b) {
            this();
        }
    }
}
