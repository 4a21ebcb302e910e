/*
 * Wraps the Apptimize SDK in a lazily created singleton that tags tracked events with user
 * attributes. The first call to track pushes gender, age, membership status, app start count and
 * Facebook login state from the current User. It then hands the instance once to an optional
 * AttributeProvider so it can add its own attributes. The class also builds a suffix naming a
 * test's enrolled variant, and holds an in-memory flag for whether the premium ad was closed.
 */
package com.dradatro.android.common.util.tracking;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTestInfo;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.user.User;

import java.util.Map;

public class ApptimizeUtil {
    public static final String EXISTING_USER_LOGIN_DONE = "existing_user_login_done";
    public static final String EXISTING_USER_LOGIN_DONE_EMAIL = "existing_user_login_done_email";
    public static final String EXISTING_USER_LOGIN_DONE_FACEBOOK = "existing_user_login_done_facebook";
    public static final String EXISTING_USER_LOGIN_DONE_GOOGLE = "existing_user_login_done_google";
    public static final String LOGIN_REGISTRATION_DONE = "login_registration_done";
    public static final String LOGIN_REGISTRATION_DONE_EX_0 = "login_registration_done_ex0";
    public static final String LOGIN_REGISTRATION_DONE_EX_1 = "login_registration_done_ex1";
    private static final String MALE = "male";
    public static final String NEW_USER_REGISTRATION_DONE = "new_user_registration_done";
    public static final String NEW_USER_REGISTRATION_DONE_EMAIL = "new_user_registration_done_email";
    public static final String NEW_USER_REGISTRATION_DONE_EX_0 = "new_user_registration_done_ex0";
    public static final String NEW_USER_REGISTRATION_DONE_EX_1 = "new_user_registration_done_ex1";
    public static final String NEW_USER_REGISTRATION_DONE_FACEBOOK = "new_user_registration_done_facebook";
    public static final String NEW_USER_REGISTRATION_DONE_GOOGLE = "new_user_registration_done_google";
    public static final String PREMIUM_PURCHASED_12_MONTH = "premium_purchased_12m";
    public static final String PREMIUM_PURCHASED_12_MONTH_EX_0 = "premium_purchased_12m_ex0";
    public static final String PREMIUM_PURCHASED_12_MONTH_EX_1 = "premium_purchased_12m_ex1";
    public static final String PREMIUM_PURCHASED_12_MONTH_OFFER = "premium_purchased_12m_offer";
    public static final String PREMIUM_PURCHASED_12_MONTH_REGULAR = "premium_purchased_12m_regular";
    public static final String PREMIUM_PURCHASED_1_MONTH = "premium_purchased_1m";
    public static final String PREMIUM_PURCHASED_1_MONTH_EX_0 = "premium_purchased_1m_ex0";
    public static final String PREMIUM_PURCHASED_1_MONTH_EX_1 = "premium_purchased_1m_ex1";
    public static final String PREMIUM_PURCHASED_ANY = "premium_purchased_any";
    public static final String PREMIUM_PURCHASED_ANY_EX_0 = "premium_purchased_any_ex0";
    public static final String PREMIUM_PURCHASED_ANY_EX_1 = "premium_purchased_any_ex1";
    private static final String STATUS_LOGGED_OUT = "logged_out";
    public static final String STORY_RUN_PURCHASED = "story_run_purchased";
    private static final String TAG = "ApptimizeUtil";
    public static final String TRAINING_PLAN_PURCHASED = "training_plan_purchased";
    private static final String UNKNOWN = "unknown";
    private static ApptimizeUtil instance;
    /**
     * Consulted only during the first attribute setup and then cleared, so a provider set after
     * the first track call is stored but never invoked.
     */
    private AttributeProvider attributeProvider;
    /**
     * Set before any attribute is sent, so setup runs at most once per instance, even if a call
     * inside it throws partway through.
     */
    private boolean attributeSetupDone;
    /**
     * Kept only in memory for callers; nothing in this class reads it.
     */
    private boolean hasClosedPremiumAd;

    public interface AttributeProvider {
        void provideAttributes(ApptimizeUtil apptimizeUtil);
    }

    public ApptimizeUtil() {
        this.hasClosedPremiumAd = false;
        this.attributeSetupDone = false;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ApptimizeUtil getInstance() {
        if (instance == null) {
            instance = new ApptimizeUtil();
        }
        return instance;
    }

    public boolean hasClosedPremiumAd() {
        return this.hasClosedPremiumAd;
    }

    public void setHasClosedPremiumAd(boolean hasClosedPremiumAd) {
        this.hasClosedPremiumAd = hasClosedPremiumAd;
    }

    /**
     * Matches keys by substring, and the first key in the map's iteration order that contains
     * testName wins. For a test named "onboarding" enrolled in variant "B" the result is
     * ".onboarding.B". A null testName or no matching key gives an empty string.
     */
    public String getAdditionalUtmParameters(String testName) {
        if (testName != null) {
            Map<String, ApptimizeTestInfo> testInfoMap = Apptimize.getTestInfo();
            for (String key : testInfoMap.keySet()) {
                if (key.contains(testName)) {
                    ApptimizeTestInfo testInfo = testInfoMap.get(key);
                    return "." + testInfo.getTestName() + "." + testInfo.getEnrolledVariantName();
                }
            }
        }
        return "";
    }

    private void setupApptimizeAttributes() {
        if (!this.attributeSetupDone) {
            this.attributeSetupDone = true;
            Apptimize.setUserAttribute("gender", getGender());
            Apptimize.setUserAttribute("age", getAge());
            Apptimize.setUserAttribute("status", getStatus());
            // The session count is the only attribute sent as an integer; the others are strings.
            Apptimize.setUserAttribute("appsessioncount", Settings.getCommonSettings().appStartCount.get().intValue());
            Apptimize.setUserAttribute("facebookconnected", String.valueOf(User.get().isFacebookLogin()));
            // The provider receives this instance to add its own attributes, and is then dropped
            // so it runs only once.
            if (this.attributeProvider != null) {
                this.attributeProvider.provideAttributes(this);
                this.attributeProvider = null;
            }
        }
    }

    public void setAttributeProvider(AttributeProvider attributeProvider) {
        this.attributeProvider = attributeProvider;
    }

    /**
     * Synchronized so the one-time setup and the event send do not interleave across threads. Any
     * exception from setup or tracking is logged as a warning and swallowed, so callers never see
     * a failure.
     */
    public synchronized void track(String event) {
        try {
            setupApptimizeAttributes();
            Apptimize.track(event);
        } catch (Exception ignore) {
            Log.w(TAG, "sendEvent", ignore);
        }
    }

    /**
     * Logged-out users report "unknown"; otherwise the age is sent as its decimal string.
     */
    private String getAge() {
        User user = User.get();
        if (!user.isUserLoggedIn()) {
            return UNKNOWN;
        }
        return String.valueOf(user.getAge());
    }

    private String getStatus() {
        User user = User.get();
        if (user.isUserLoggedIn()) {
            // For a logged-in user, the stored membership status is sent unchanged.
            return user.membershipStatus.get();
        }
        return STATUS_LOGGED_OUT;
    }

    private String getGender() {
        User user = User.get();
        if (!user.isUserLoggedIn()) {
            return UNKNOWN;
        }
        String gender = user.gender.get();
        // The match ignores case, so "F" becomes "female" and "m" becomes "male"; any other value,
        // including null, becomes "unknown".
        return "m".equalsIgnoreCase(gender) ? MALE : "f".equalsIgnoreCase(gender) ? "female" : UNKNOWN;
    }
}
