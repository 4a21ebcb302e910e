/*
 * Handles the marketing consent screen's actions. It reports screen views and button clicks to
 * analytics, returns the stored consent flag, and uploads the user's choice. setConsent builds a
 * body with one marketing_consent resource linked to the session's user and posts it on the IO
 * scheduler without waiting. The upload's outcome is only logged, through
 * MarketingConsentCompletion and ErrorAction, which read the static log tag.
 */
package app.core;

import com.dradatro.android.marketingconsent.MarketingConsentContract;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Data;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;
import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationships;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import com.dradatro.android.network.users.data.consent.MarketingConsentAttributes;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Completable;
import rx.schedulers.Schedulers;
import android.util.Pair;

public final class MarketingConsentInteractor implements MarketingConsentContract.MarketingActions {
    public static final Marker marker;
    private static String TAG;
    /**
     * Serves as the tracking name in the screen view event and in every click event.
     */
    private final String screenName;
    /**
     * Sent with each consent choice inside the resource attributes.
     */
    private final String endpointContext;
    /**
     * Returned by getConsent. ConsentGatePresenter uses it to choose between showing content and
     * exiting.
     */
    private final boolean subsequentConsent;

    static {
        TAG = "MarketingConsentInteractor";
        marker = new Marker((byte) 0);
        TAG = "MarketingConsentInteractor";
    }

    public MarketingConsentInteractor(String screenTrackingName, String endpointContext, boolean subsequentConsent) {
        this.screenName = screenTrackingName;
        this.endpointContext = endpointContext;
        this.subsequentConsent = subsequentConsent;
    }

    /**
     * The completion and error callbacks read this tag, so their log lines share this class's tag.
     */
    public static final String getLogTag() {
        return TAG;
    }

    @Override
    public final Boolean getConsent() {
        return Boolean.valueOf(this.subsequentConsent);
    }

    @Override
    public final void trackScreenView() {
        // The screen name is posted on the default event bus and also sent as a view event. The
        // variant is the default locale's language plus "_default", for example "en_default".
        EventBus.getDefault().post(new TextHolder(this.screenName));
        CrmManager crmManager = CrmManager.INSTANCE;
        CrmManager.sendEvent(crmManager, (CrmAnalyticsEvent) new IamViewEvent(this.screenName, Locale.getDefault().getLanguage() + "_default"));
    }

    @Override
    public final void onAccept() {
        // Each CTA handler sends a click event that differs only in its label; the locale variant
        // is built the same way as in trackScreenView.
        CrmManager crmManager = CrmManager.INSTANCE;
        String screenName = this.screenName;
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.getDefault();
        CrmManager.sendEvent(crmManager, (CrmAnalyticsEvent) new CtaClickEvent(screenName, "yes", sb.append(locale.getLanguage()).append("_default").toString()));
    }

    @Override
    public final void onDecline() {
        CrmManager crmManager = CrmManager.INSTANCE;
        String screenName = this.screenName;
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.getDefault();
        CrmManager.sendEvent(crmManager, (CrmAnalyticsEvent) new CtaClickEvent(screenName, "not_now", sb.append(locale.getLanguage()).append("_default").toString()));
    }

    @Override
    public final void onSkip() {
        CrmManager crmManager = CrmManager.INSTANCE;
        String screenName = this.screenName;
        StringBuilder sb = new StringBuilder();
        Locale locale = Locale.getDefault();
        CrmManager.sendEvent(crmManager, (CrmAnalyticsEvent) new CtaClickEvent(screenName, "close", sb.append(locale.getLanguage()).append("_default").toString()));
    }

    @Override
    public final void setConsent(boolean consent) {
        // The structure holds one resource. Its attributes carry the choice and the endpoint
        // context, and its "user" relationship points to a user with the session's id.
        MarketingConsentStructure marketingConsentStructure = new MarketingConsentStructure();
        RelationshipResource resource = new RelationshipResource();
        resource.setAttributes(new MarketingConsentAttributes(Boolean.valueOf(consent), this.endpointContext));
        resource.setType("marketing_consent");
        marketingConsentStructure.setData(Collections.singletonList(resource));
        // The relationships object is set here so it can be read back below, where the "user"
        // entry is filled in.
        resource.setRelationships(new Relationships());
        Relationship relationship = new Relationship("user", false);
        Data data = new Data();
        // The session user id is read as a Number and written as decimal text, so 42 becomes "42".
        // The same id is read again for the request below.
        data.setId(String.valueOf(((Number) SessionPreferences.getInstance().userId.get()).longValue()));
        data.setType("user");
        relationship.setData(Collections.singletonList(data));
        Relationships relationships = resource.getRelationships();
        Pair<String, Relationship> keyValue = new Pair<>("user", relationship);
        // The pair only serves to build a one-entry map keyed "user".
        Object singletonMap = Collections.singletonMap(keyValue.first, keyValue.second);
        relationships.setRelationship((Map) singletonMap);
        UserReactiveNetwork.Companion companion = UserReactiveNetwork.Companion;
        Completable postMarketingConsent = UserReactiveNetwork.getInstance().postMarketingConsent(String.valueOf(((Number) SessionPreferences.getInstance().userId.get()).longValue()), marketingConsentStructure);
        // Runs on the IO scheduler and returns at once. Callers get no result, and a failure is
        // only logged.
        postMarketingConsent.subscribeOn(Schedulers.io()).subscribe(MarketingConsentCompletion.instance, ErrorAction.instance);
    }

    /**
     * The no-argument constructor is private, so the static field creates its instance through the
     * byte overload.
     */
    public static final class Marker {
        private Marker() {
        }

        public Marker(byte ignored) {
            this();
        }
    }
}
