package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;

import java.util.Set;


import org.greenrobot.eventbus.EventBus;

/**
 * Republishes deep links and attribution changes as sticky EventBus events.
 */
public final class AdjustDeeplinkListener implements OnDeeplinkResponseListener, OnAttributionChangedListener {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        AdjustAttributionData attributionData;
        // A null attribution posts nothing.
        if (attribution != null) {
            String trackerName = attribution.trackerName;
            // Each missing attribution field becomes an empty string before the data object is
            // built.
            if (trackerName == null) {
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

            // Argument order differs from the read order above; it follows the constructor
            // signature.
            attributionData = new AdjustAttributionData(trackerName, trackerToken, network, campaign, adgroup, creative, clickLabel, adid);

            EventBus eventBus = EventBus.getDefault();
            // Sticky, so subscribers that register later still receive the latest attribution.
            eventBus.postSticky(new AttributionChangedEvent(attributionData.toString()));
        }
    }

    @Override
    public boolean launchReceivedDeeplink(Uri uri) {
        SessionPreferences it = SessionPreferences.getInstance();
        SessionPreferences appSettings = it;
        Intrinsics.checkExpressionValueIsNotNull(appSettings, "User.get()");
        // Holds isUserLoggedIn(), whatever the name says, and is also the return value.
        boolean isFirstLaunch = appSettings.isLoggedIn();

        if (uri != null) {
            // The link is stored for later only when no user is logged in.
            if (!isFirstLaunch) {
                // Creates the shared preferences holder on first use.
                if (PreferenceHolder.preferences == null) {
                    PreferenceHolder.preferences = new AppPreferences();
                }
                PreferenceHolder.preferences.deferredDeepLink.set(uri.toString());
            }

            Intrinsics.checkParameterIsNotNull(uri, "uri");
            // Starts with every UTM field empty; parameters absent from the uri stay empty.
            UtmParams utmParams = new UtmParams();
            Set<String> paramsSet = uri.getQueryParameterNames();
            if (paramsSet != null){
                for (String it1: paramsSet) {
                    if (it1 == null) {
                        continue;
                    }
                    // The switch is on the hash code, then equals confirms the name, since
                    // different names can share a hash. Other parameter names are ignored.
                    switch (it1.hashCode()) {
                        case -1539894552:
                            if (it1.equals("utm_content")) {
                                // For a repeated parameter, only the first value is used.
                                String str = uri.getQueryParameter(it1);
                                Intrinsics.checkExpressionValueIsNotNull(str, "uri.getQueryParameter(it)");
                                String str2 = str;
                                Intrinsics.checkParameterIsNotNull(str2, "<set-?>");
                                utmParams.content = str2;
                            }
                            break;

                        case -64687999:
                            if (it1.equals("utm_campaign")) {
                                String str3 = uri.getQueryParameter(it1);
                                Intrinsics.checkExpressionValueIsNotNull(str3, "uri.getQueryParameter(it)");
                                String str4 = str3;
                                Intrinsics.checkParameterIsNotNull(str4, "<set-?>");
                                utmParams.campaign = str4;
                            }
                            break;

                        case 833459293:
                            if (it1.equals("utm_term")) {
                                String str5 = uri.getQueryParameter(it1);
                                Intrinsics.checkExpressionValueIsNotNull(str5, "uri.getQueryParameter(it)");
                                String str6 = str5;
                                Intrinsics.checkParameterIsNotNull(str6, "<set-?>");
                                utmParams.term = str6;
                            }
                            break;

                        case 1889642278:
                            if (it1.equals("utm_medium")) {
                                String str7 = uri.getQueryParameter(it1);
                                Intrinsics.checkExpressionValueIsNotNull(str7, "uri.getQueryParameter(it)");
                                String str8 = str7;
                                Intrinsics.checkParameterIsNotNull(str8, "<set-?>");
                                utmParams.medium = str8;
                            }
                            break;

                        case 2071166924:
                            if (it1.equals("utm_source")) {
                                String str9 = uri.getQueryParameter(it1);
                                Intrinsics.checkExpressionValueIsNotNull(str9, "uri.getQueryParameter(it)");
                                String str10 = str9;
                                Intrinsics.checkParameterIsNotNull(str10, "<set-?>");
                                utmParams.source = str10;
                            }
                            break;
                    }
                }
            }
            UtmParams it2 = utmParams;
            EventBus eventBus = EventBus.getDefault();
            // Posted even when the uri has no utm parameter, carrying all-empty values.
            eventBus.postSticky(new UtmParametersEvent(it2.toString()));
        }

        // Returned whether or not uri is null.
        return isFirstLaunch;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
