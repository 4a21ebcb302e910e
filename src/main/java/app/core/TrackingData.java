/*
 * Holder for the values that trackEvent turns into event parameters; createTrackingData fills most
 * fields, and purchase callers add the type, currency, value and subscription id.
 */
package app.core;

import android.support.annotation.Nullable;

public final class TrackingData {
    public String appVersion;
    /**
     * Defaults to 1.0, and createTrackingData leaves it unchanged.
     */
    public String clientVersion = "1.0";
    public String currency;
    public String deviceName;
    public int deviceClass;
    public String experiment;
    public String inAppPurchaseType;
    public boolean isPro;
    /**
     * null means unknown, and trackEvent then leaves out that parameter.
     */
    public Boolean isPayingUser;
    public int platform;
    public String purchaseReference;
    @Nullable
    public String subscriptionId;
    public String timezoneOffset;
    public String uid;
    public String userAttTimestamp;
    public String userCampaign;
    public String userContent;
    public String userMedium;
    public String userSource;
    public String userTerm;
    public double value;
}
