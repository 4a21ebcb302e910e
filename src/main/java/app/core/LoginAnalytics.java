/*
 * Records login and registration outcomes as ApmUtils metrics and events and, on success, through
 * a tracker held in a lazily created TrackerHolder instance. A failure records a false metric plus
 * an error event that carries the provider name and the error code. A success records a true
 * metric and, when a tracker exists, an event valued by the login type.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

public final class LoginAnalytics {
    public static void trackRegistrationError(final int errorCode, final String provider) {
        final Attribute[] attributes = {new Attribute("rt_user_authentication_provider", provider), new Attribute("rt_user_registration_error_code", errorCode)};
        ApmUtils.recordMetric("registration", "User", false);
        ApmUtils.recordEvent("user_registration_error", attributes);
    }

    /**
     * For a registration, this also sets the tracker's privacy level from loginType before the
     * shared tracking step below.
     */
    public static void onAuthResult(final int loginType, final boolean isRegistration) {
        if (isRegistration) {
            ApmUtils.recordMetric("registration", "User", true);
            if (TrackerHolder.instance == null) {
                TrackerHolder.instance = new TrackerHolder();
            }
            RtApplication.getInstance();
            if (TrackerHolder.instance.tracker != null) {
                (TrackerHolder.instance.tracker).setPrivacyLevel(loginType);
            }
        }
        else {
            ApmUtils.recordMetric("login", "User", true);
        }
        // Both branches reach this step, so a registration is tracked as an event as well as a
        // metric.
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        if (TrackerHolder.instance.tracker != null) {
            if (TrackerHolder.instance == null) {
                TrackerHolder.instance = new TrackerHolder();
            }
            (TrackerHolder.instance.tracker).trackEventWithValue(RtApplication.getInstance(), loginType, null);
        }
    }

    private static void trackLoginError(final int errorCode, final String provider) {
        final Attribute[] attributes = {new Attribute("rt_user_authentication_provider", provider), new Attribute("rt_user_login_error_code", errorCode)};
        ApmUtils.recordMetric("login", "User", false);
        ApmUtils.recordEvent("user_login_error", attributes);
    }

    /**
     * Provider types 1, 2, 3, 5 and 6 map to fixed names; 4 or any other unlisted value is logged
     * with an empty provider string.
     */
    public static void trackLoginErrorByProvider(final int errorCode, final int providerType) {
        String provider = "";
        switch (providerType) {
            case 1:
                provider = "dradatro";
                break;
            case 2:
                provider = "facebook";
                break;
            case 3:
                provider = "google_plus";
                break;
            case 5:
                provider = "docomo";
                break;
            case 6:
                provider = "google";
                break;
            default:
                break;
        }
        trackLoginError(errorCode, provider);
    }
}
