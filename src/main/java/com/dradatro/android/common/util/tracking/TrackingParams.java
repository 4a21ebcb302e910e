/*
 * Holds campaign attribution values and a premium trigger as static persisted settings, each with
 * its own default. resetTracking restores all six to their defaults, and the private constructor
 * stops instantiation.
 */
package com.dradatro.android.common.util.tracking;

import com.dradatro.android.common.util.binding.SettingObservable;

public class TrackingParams {

    private static final String KEY_UTM_SOURCE = "usrc";
    private static final String KEY_UTM_MEDIUM = "umed";
    private static final String KEY_UTM_CAMPAIGN = "ucam";
    private static final String KEY_UTM_CONTENT = "ucon";
    private static final String KEY_UTM_TERM = "uter";
    private static final String KEY_PREMIUM_TRIGGER = "premiumTrigger";

    /**
     * Default for campaign, content and term; source defaults to 'direct', medium to 'none' and
     * premiumTrigger to an empty string.
     */
    private static final String NOT_SET = "not_set";
    public static SettingObservable<String> utmSource = new SettingObservable<>(String.class, KEY_UTM_SOURCE, "direct");
    public static SettingObservable<String> utmMedium = new SettingObservable<>(String.class, KEY_UTM_MEDIUM, "none");
    public static SettingObservable<String> utmCampaign = new SettingObservable<>(String.class, KEY_UTM_CAMPAIGN, NOT_SET);
    public static SettingObservable<String> utmContent = new SettingObservable<>(String.class, KEY_UTM_CONTENT, NOT_SET);
    public static SettingObservable<String> utmTerm = new SettingObservable<>(String.class, KEY_UTM_TERM, NOT_SET);
    public static SettingObservable<String> premiumTrigger = new SettingObservable<>(String.class, KEY_PREMIUM_TRIGGER, "");

    private TrackingParams() {
    }

    /**
     * Restores each of the six observables, passing true to restoreDefaultValue.
     */
    public static void resetTracking() {
        utmSource.restoreDefaultValue(true);
        utmMedium.restoreDefaultValue(true);
        utmCampaign.restoreDefaultValue(true);
        utmContent.restoreDefaultValue(true);
        utmTerm.restoreDefaultValue(true);
        premiumTrigger.restoreDefaultValue(true);
    }
}
