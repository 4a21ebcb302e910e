/*
 * Loads a publisher interstitial from the Google Mobile Ads SDK and passes its load, failure and
 * close events to the manager callback. The request carries optional demographic, location and
 * custom targeting. Targeting values come from the constructor and from
 * setAdditionalCustomTargetingValues. They are read only when prepareInternally builds the
 * request, so they must be set before prepare. show displays the ad only once the SDK has loaded
 * it.
 */
package com.dradatro.android.ads.provider.interstitial.dfp;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.dradatro.android.ads.manager.InterstitialAdManager;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdProvider;

import java.util.Date;
import java.util.Map;

public class DfpInterstitialAdProvider extends InterstitialAdProvider {
    public static final String TEST_AD_UNIT_ID = "/6253334/dfp_example_ad/interstitial";
    public static final String AD_GENDER_MALE = "m";
    public static final String AD_GENDER_FEMALE = "f";

    /**
     * With the single-argument constructor, all targeting fields stay null or zero, so the request
     * carries only SupportsFBAN and SupportsiAd plus any extra keys.
     */
    private Date birthday = null;
    /**
     * Sent as the Age key only when birthday is non-null; the two values are not checked against
     * each other.
     */
    private int age;
    private Location location = null;
    private String version = null;
    private String gender;
    private Map<String, String> additionalCustomTargetingValues;

    private PublisherInterstitialAd interstitialAd;

    public DfpInterstitialAdProvider(String adUnitId) {
        super(adUnitId);
    }

    public DfpInterstitialAdProvider(String adUnitId, Date birthday, int age, String gender, Location location, String version) {
        super(adUnitId);
        this.birthday = birthday;
        this.age = age;
        this.location = location;
        this.version = version;
        this.gender = gender;
    }

    /**
     * The match ignores case: "M" or "m" maps to GENDER_MALE, "f" or "F" to GENDER_FEMALE, and
     * anything else, such as "x", to GENDER_UNKNOWN.
     */
    private int getAdGender(String gender) {
        if (AD_GENDER_MALE.equalsIgnoreCase(gender)) {
            return PublisherAdRequest.GENDER_MALE;
        } else if (AD_GENDER_FEMALE.equalsIgnoreCase(gender)) {
            return PublisherAdRequest.GENDER_FEMALE;
        }
        return PublisherAdRequest.GENDER_UNKNOWN;
    }

    /**
     * Gives the word sent as the Sex key, or null for unknown codes; the caller checks getAdGender
     * first, so null is never sent.
     */
    private String getFullGender(String gender) {
        if (AD_GENDER_MALE.equalsIgnoreCase(gender)) {
            return "male";
        } else if (AD_GENDER_FEMALE.equalsIgnoreCase(gender)) {
            return "female";
        }
        return null;
    }

    /**
     * The map is stored by reference and read at the next prepare, where entries with null values
     * are skipped.
     */
    public void setAdditionalCustomTargetingValues(Map<String, String> additionalCustomTargetingValues) {
        this.additionalCustomTargetingValues = additionalCustomTargetingValues;
    }

    @Override
    public boolean isInternetConnectionNeeded() {
        return false;
    }

    @Override
    public InterstitialAdProviderName getName() {
        return InterstitialAdProviderName.DFP;
    }

    @Override
    public int getMinApiLevel() {
        return Build.VERSION_CODES.FROYO;
    }

    @Override
    protected void prepareInternally(Activity activity, InterstitialAdManager.Callback callback) {
        try {
            // A new ad object for each prepare; show only ever sees the latest one.
            interstitialAd = new PublisherInterstitialAd(activity);
            interstitialAd.setAdUnitId(getAdId());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    callback.onInterstitialAdReady(DfpInterstitialAdProvider.this);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    String errorReason = getErrorReason(errorCode);
                    callback.onError(errorCode, errorReason, new Exception("could not load DfpInterstitialAd: " + errorCode + ": " + errorReason));
                }

                @Override
                public void onAdClosed() {
                    callback.onInterstitialAdClosed();
                }

                private String getErrorReason(int errorCode) {
                    String errorReason;
                    switch (errorCode) {
                        case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                            errorReason = "Internal error";
                            break;
                        case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                            errorReason = "Invalid request";
                            break;
                        case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                            errorReason = "Network Error";
                            break;
                        case PublisherAdRequest.ERROR_CODE_NO_FILL:
                            errorReason = "No fill";
                            break;
                        default:
                            errorReason = "Unknown error";
                            break;
                    }
                    return errorReason;
                }
            });
            final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

            // Example: with a birthday set and age 30, the request gets setBirthday plus Age="30";
            // with a null birthday, neither is sent, whatever age holds.
            if (birthday != null) {
                builder.setBirthday(birthday);
                builder.addCustomTargeting("Age", String.valueOf(age));
            }
            // "F" sets GENDER_FEMALE and Sex="female". An unknown code still sets GENDER_UNKNOWN
            // but adds no Sex key. A null gender adds nothing.
            if (gender != null) {
                int adGender = getAdGender(gender);
                builder.setGender(adGender);
                if (adGender != PublisherAdRequest.GENDER_UNKNOWN) {
                    builder.addCustomTargeting("Sex", getFullGender(gender));
                }
            }
            if (location != null) {
                builder.setLocation(location);
            }

            // Probes the classpath for the named mediation adapter class; SupportsFBAN is "true"
            // only when that class can be loaded.
            boolean facebookSupport;
            try {
                Class.forName("com.google.ads.mediation.facebook.FacebookAdapter");
                facebookSupport = true;
            } catch (ClassNotFoundException e) {
                facebookSupport = false;
            }

            if (version != null) {
                builder.addCustomTargeting("AppVersion", version);
            }
            builder.addCustomTargeting("SupportsFBAN", String.valueOf(facebookSupport));
            builder.addCustomTargeting("SupportsiAd", String.valueOf(false));


            // Extra keys are added after the fixed ones; an entry with a null value is left out
            // rather than sent.
            if (additionalCustomTargetingValues != null) {
                for (Map.Entry<String, String> entry : additionalCustomTargetingValues.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Load results come later through the listener above, not from this call.
            interstitialAd.loadAd(builder.build());
        } catch (Exception e) {
            Log.e(TAG, "advertiseInternally", e);
        }
    }

    @Override
    public void show() {
        // Skips silently when prepare has not run or the ad is not loaded yet.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
