/*
 * Holds the fields of a session-tracking payload as public fields with accessors. Most setters
 * store the value as given, but three normalise their input: the app version loses any "@" suffix,
 * an empty user id becomes null, and setTzo computes the zone offset from the default calendar
 * rather than taking an argument.
 */
package com.dradatro.android.common.util.tracking;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AppSessionData {
    /**
     * Fixed at "1.0"; there is a getter but no setter.
     */
    public String callbackVersion = "1.0";
    public int dataFieldVersion;
    public String userIdForTracking;
    public boolean currentHasPro;
    /**
     * A Boolean wrapper, so null can stand for "not set" as distinct from false.
     */
    public Boolean prevHasPro;
    public String deviceName;
    public int deviceCatId;
    public String appVersion;
    public String timeZoneOffset;
    public String utmSource;
    public String utmMedium;
    public String utmCampaign;
    public String utmContent;
    public String utmTerm;
    public String currency;
    public String inAppPurchaseSku;
    public String premiumTrigger;
    public double value;

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * For example "3.1@debug" becomes "3.1" and "3.1" stays "3.1"; a null argument throws.
     */
    public void setAppVersion(String appVersion) {
        // strip everything from the first '@' on
        this.appVersion = appVersion.substring(0, appVersion.indexOf('@') == -1 ? appVersion.length() : appVersion.indexOf('@'));
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getDataFieldVersion() {
        return dataFieldVersion;
    }

    public void setDataFieldVersion(int dataFieldVersion) {
        this.dataFieldVersion = dataFieldVersion;
    }

    public String getUserIdForTracking() {
        return userIdForTracking;
    }

    /**
     * A null argument throws, because equals is called on it; "" is stored as null.
     */
    public void setUserIdForTracking(String userId) {
        if (userId.equals("")) {
            userId = null;
        }
        this.userIdForTracking = userId;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    /**
     * Uses the raw offset, so daylight saving time is not included, and TimeUnit.convert truncates
     * toward zero. For example +5:30 gives 5 and the string "+05:00", while -3:00 gives -3 and
     * "-03:00".
     */
    public void setTzo() {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        int timeZoneOffsetInMillisec = tz.getRawOffset();

        // "%s%02d:00" -> non-negative offset with "+" prefix
        // "%s%03d:00" -> negative offset, the width includes the minus sign
        timeZoneOffset =
                String.format(
                        (timeZoneOffsetInMillisec >= 0 ? "%s%02d:00" : "%s%03d:00"),
                        (timeZoneOffsetInMillisec < 0 ? "" : "+"),
                        TimeUnit.HOURS.convert(timeZoneOffsetInMillisec, TimeUnit.MILLISECONDS));
    }

    public boolean isCurrentHasPro() {
        return currentHasPro;
    }

    public void setCurrentHasPro(boolean currentHasPro) {
        this.currentHasPro = currentHasPro;
    }

    public Boolean getPrevHasPro() {
        return prevHasPro;
    }

    public void setPrevHasPro(Boolean prevHasPro) {
        this.prevHasPro = prevHasPro;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceCatId() {
        return deviceCatId;
    }

    public void setDeviceCatId(int deviceCatId) {
        this.deviceCatId = deviceCatId;
    }

    public String getInAppPurchaseSku() {
        return inAppPurchaseSku;
    }

    public void setInAppPurchaseSku(String inAppPurchaseSku) {
        this.inAppPurchaseSku = inAppPurchaseSku;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPremiumTrigger() {
        return premiumTrigger;
    }

    public void setPremiumTrigger(String trigger) {
        this.premiumTrigger = trigger;
    }

    public String getCallbackVersion() {
        return callbackVersion;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }
}
