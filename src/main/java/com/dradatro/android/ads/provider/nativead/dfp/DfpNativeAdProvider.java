/*
 * Loads one native app-install or content ad per ad-unit id, one request at a time in array order.
 * All requests share a single publisher request built from test devices, demographics, location
 * and custom targeting. advertiseInternally builds that request and starts at index 0. Each load
 * or failure callback reports its index to the listener and then requests the next id, up to the
 * last index. Loaded ads are stored by index and read through getAdAt, where a failed or pending
 * slot stays null.
 */
package com.dradatro.android.ads.provider.nativead.dfp;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.dradatro.android.ads.manager.NativeAdManager;
import com.dradatro.android.ads.provider.nativead.NativeAdProvider;
import com.dradatro.android.ads.utils.AdUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DfpNativeAdProvider extends NativeAdProvider<NativeAd> {
    public static final String AD_GENDER_MALE = "m";
    public static final String AD_GENDER_FEMALE = "f";

    private Date birthday = null;
    private int age;
    private String gender;
    private Location location = null;
    private String version;
    private Map<String, String> additionalCustomTargetingValues;

    /**
     * Starts as an empty list, so setTestDeviceId works without a prior setTestDeviceIds call; a
     * list passed to setTestDeviceIds is used directly.
     */
    private List<String> testDeviceIds = new ArrayList<String>();

    /**
     * Sized to the number of ad-unit ids on each advertise, so slot i matches getAdSpaceIds()[i];
     * the array is replaced, not cleared, on every run.
     */
    private NativeAd[] loadedAds;

    public DfpNativeAdProvider(String[] adUnitIds, Date birthday, int age, String gender, Location location, String version) {
        super(adUnitIds);
        this.birthday = birthday;
        this.age = age;
        this.location = location;
        this.version = version;
        this.gender = gender;
    }

    public void setTestDeviceIds(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    /**
     * Replaces any ids already in the current list with just this one.
     */
    public void setTestDeviceId(String testDeviceId) {
        this.testDeviceIds.clear();
        this.testDeviceIds.add(testDeviceId);
    }

    /**
     * The match ignores case; for example, "m" gives GENDER_MALE, "F" gives GENDER_FEMALE and "x"
     * gives GENDER_UNKNOWN.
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
     * Returns the Sex targeting word, or null for an unknown code; it is only used after
     * getAdGender has found a known one.
     */
    private String getFullGender(String gender) {
        if (AD_GENDER_MALE.equalsIgnoreCase(gender)) {
            return "male";
        } else if (AD_GENDER_FEMALE.equalsIgnoreCase(gender)) {
            return "female";
        }
        return null;
    }

    public void setAdditionalCustomTargetingValues(Map<String, String> additionalCustomTargetingValues) {
        this.additionalCustomTargetingValues = additionalCustomTargetingValues;
    }

    @Override
    protected void advertiseInternally(final Context context, final NativeAdManager.AdLoadedListener adLoadedListener) {
        try {
            // With an empty id array this is zero, and the later getAdSpaceIds()[0] throws inside
            // this try, so the error is only logged and the listener hears nothing.
            final int adCount = getAdSpaceIds().length;
            loadedAds = new NativeAd[adCount];

            final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

            // Skipped when the list is null, which setTestDeviceIds(null) allows.
            if (testDeviceIds != null) {
                for (String testDeviceId : testDeviceIds) {
                    builder.addTestDevice(testDeviceId);
                }
            }
            // Age is sent only together with a birthday; for example, age 25 without a birthday
            // sends nothing.
            if (birthday != null) {
                builder.setBirthday(birthday);
                builder.addCustomTargeting("Age", String.valueOf(age));
            }
            // An unknown code still sets GENDER_UNKNOWN but adds no Sex key, while "m" adds
            // Sex="male".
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

            // SupportsFBAN is "true" only when the named mediation adapter class can be loaded.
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
            // Language comes from AdUtils for this context and is always added.
            builder.addCustomTargeting("Language", AdUtils.getLanguage(context));
            builder.addCustomTargeting("SupportsFBAN", String.valueOf(facebookSupport));
            builder.addCustomTargeting("SupportsiAd", String.valueOf(false));

            // Extra keys follow the fixed ones; entries with null values are dropped.
            if (additionalCustomTargetingValues != null) {
                for (Map.Entry<String, String> entry : additionalCustomTargetingValues.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Built once and reused for every ad-unit id in the chain.
            final PublisherAdRequest publisherAdRequest = builder.build();
            sendAdRequest(context, 0, publisherAdRequest, adLoadedListener);
        } catch (Exception e) {
            Log.e(TAG, "advertiseInternally", e);
        }
    }

    private void sendAdRequest(final Context context, final int index, final PublisherAdRequest publisherAdRequest, final NativeAdManager.AdLoadedListener listener) {
        // Only this index's ad-unit id is requested here. The next id is started from the load or
        // failure callback below, so ids are requested one after another rather than in parallel.
        final AdLoader.Builder adBuilder = new AdLoader.Builder(context, getAdSpaceIds()[index]);
        // Both formats use the same index handler, so slot i holds whichever type the server
        // returned.
        adBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                onAdLoaded(context, nativeAppInstallAd, index, publisherAdRequest, listener);
            }
        });
        adBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                onAdLoaded(context, nativeContentAd, index, publisherAdRequest, listener);
            }
        });
        // Asks the SDK for image URLs instead of downloaded images.
        adBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build());
        // This failure hook keeps the chain moving; without it, loading would stop at the first id
        // that fails.
        adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int err) {
                onAdLoadingError(context, index, publisherAdRequest, listener);
            }
        });
        AdLoader adLoader = adBuilder.build();
        adLoader.loadAd(publisherAdRequest);
    }

    /**
     * Stores the ad, tells the listener, then moves on. For example, with three ids, a load at
     * index 1 requests index 2, and a load at index 2 ends the chain.
     */
    private void onAdLoaded(final Context context, NativeAd ad, int index, final PublisherAdRequest publisherAdRequest, final NativeAdManager.AdLoadedListener listener) {
        loadedAds[index] = ad;
        if (listener != null) listener.onAdLoaded(index);

        if (index + 1 < loadedAds.length) {
            sendAdRequest(context, index + 1, publisherAdRequest, listener);
        }
    }

    /**
     * A failure leaves the slot null but still goes on to the next id, so one failing unit does
     * not block the rest.
     */
    private void onAdLoadingError(final Context context, final int index, final PublisherAdRequest publisherAdRequest, final NativeAdManager.AdLoadedListener listener) {
        if (listener != null) listener.onAdLoadingError(this, index);
        if (index + 1 < loadedAds.length) {
            sendAdRequest(context, index + 1, publisherAdRequest, listener);
        }
    }

    @Override
    public NativeAd getAdAt(int index) {
        // Returns null before the first advertise, for out-of-range indexes, and for slots still
        // loading or that failed.
        if (loadedAds == null || index >= loadedAds.length || index < 0) {
            return null;
        }
        return loadedAds[index];
    }

    @Override
    public AdProviderName getName() {
        return AdProviderName.DFP;
    }
}
