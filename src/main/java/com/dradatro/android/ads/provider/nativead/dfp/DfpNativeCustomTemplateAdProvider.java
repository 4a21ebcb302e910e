/*
 * Loads one custom-template native ad per ad-unit id in sequence, asking only for the template id
 * given at construction. advertiseInternally builds one publisher request from test devices,
 * demographics, location and targeting, then starts at index 0. Each load or failure reports its
 * index to the listener and requests the next id until the last. getAdAt returns the ad stored for
 * an index, or null where it failed or has not loaded.
 */
package com.dradatro.android.ads.provider.nativead.dfp;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.dradatro.android.ads.manager.NativeAdManager;
import com.dradatro.android.ads.provider.nativead.NativeAdProvider;
import com.dradatro.android.ads.utils.AdUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DfpNativeCustomTemplateAdProvider extends NativeAdProvider<NativeCustomTemplateAd> {
    public static final String AD_GENDER_MALE = "m";
    public static final String AD_GENDER_FEMALE = "f";

    private Date birthday = null;
    private int age;
    private String gender;
    private Location location = null;
    private String version;

    /**
     * Sent with every request in the chain; it selects which template format the loader accepts.
     */
    private String templateId;
    private Map<String, String> additionalCustomTargetingValues;

    /**
     * Starts empty, so setTestDeviceId works without a prior setTestDeviceIds call; a list passed
     * to setTestDeviceIds is used directly.
     */
    private List<String> testDeviceIds = new ArrayList<String>();

    /**
     * Recreated on each advertise with one slot per ad-unit id, so slot i matches
     * getAdSpaceIds()[i].
     */
    private NativeCustomTemplateAd[] loadedAds;

    /**
     * Passes null demographics, location and version, so the request carries only Language,
     * SupportsiAd and any extra keys.
     */
    public DfpNativeCustomTemplateAdProvider(String[] adUnitIds, String templateId) {
        this(adUnitIds, templateId, null, 0, null, null, null);
    }

    public DfpNativeCustomTemplateAdProvider(String[] adUnitIds, String templateId, Date birthday, int age, String gender, Location location, String version) {
        super(adUnitIds);

        this.templateId = templateId;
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
     * The match ignores case: "M" gives GENDER_MALE, "f" gives GENDER_FEMALE and anything else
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
     * Supplies the Sex value, or null for unknown codes; the caller only uses it after getAdGender
     * has found a known one.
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
            // An empty id array makes the later getAdSpaceIds()[0] throw inside this try, so the
            // error is only logged and no listener call happens.
            final int adCount = getAdSpaceIds().length;
            loadedAds = new NativeCustomTemplateAd[adCount];

            final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

            // Skipped when setTestDeviceIds(null) has left the list null.
            if (testDeviceIds != null) {
                for (String testDeviceId : testDeviceIds) {
                    builder.addTestDevice(testDeviceId);
                }
            }

            // Age goes out only with a birthday; for example, birthday set and age 40 sends
            // Age="40".
            if (birthday != null) {
                builder.setBirthday(birthday);
                builder.addCustomTargeting("Age", String.valueOf(age));
            }
            // An unknown code still sets GENDER_UNKNOWN but adds no Sex key; "f" adds
            // Sex="female".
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

            if (version != null) {
                builder.addCustomTargeting("AppVersion", version);
            }

            // Extra keys are added before Language and SupportsiAd here, and entries with null
            // values are left out.
            if (additionalCustomTargetingValues != null) {
                for (Map.Entry<String, String> entry : additionalCustomTargetingValues.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Language comes from AdUtils for this context; this request carries no SupportsFBAN
            // key.
            builder.addCustomTargeting("Language", AdUtils.getLanguage(context));
            builder.addCustomTargeting("SupportsiAd", String.valueOf(false));

            // Built once and shared by every request in the chain.
            final PublisherAdRequest publisherAdRequest = builder.build();
            sendAdRequest(context, 0, publisherAdRequest, adLoadedListener);
        } catch (Exception e) {
            Log.e(TAG, "advertiseInternally", e);
        }
    }

    private void sendAdRequest(final Context context, final int index, final PublisherAdRequest publisherAdRequest, final NativeAdManager.AdLoadedListener listener) {
        // Requests only this index's id; the callbacks below start the next index, so ids load one
        // after another.
        final AdLoader.Builder adBuilder = new AdLoader.Builder(context, getAdSpaceIds()[index]);
        // Only ads for the stored template id are requested, and each one is stored at this call's
        // index.
        adBuilder.forCustomTemplateAd(templateId, new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
            @Override
            public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
                onAdLoaded(context, nativeCustomTemplateAd, index, publisherAdRequest, listener);
            }
        }, new NativeCustomTemplateAd.OnCustomClickListener() {
            @Override
            public void onCustomClick(NativeCustomTemplateAd nativeCustomTemplateAd, String name) {
            }
        });
        // Asks the SDK for image URLs instead of downloaded images.
        adBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).build());
        // This failure hook keeps the chain moving past an id that fails to load.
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
     * Stores the ad and reports its index, then requests index + 1; with two ids, a load at index
     * 0 requests index 1, and index 1 ends the chain.
     */
    private void onAdLoaded(final Context context, NativeCustomTemplateAd ad, int index, final PublisherAdRequest publisherAdRequest, final NativeAdManager.AdLoadedListener listener) {
        loadedAds[index] = ad;
        if (listener != null) listener.onAdLoaded(index);

        if (index + 1 < loadedAds.length) {
            sendAdRequest(context, index + 1, publisherAdRequest, listener);
        }
    }

    /**
     * The slot stays null, but the chain still goes on to the next id.
     */
    private void onAdLoadingError(final Context context, final int index, final PublisherAdRequest publisherAdRequest, final NativeAdManager.AdLoadedListener listener) {
        if (listener != null) listener.onAdLoadingError(this, index);
        if (index + 1 < loadedAds.length) {
            sendAdRequest(context, index + 1, publisherAdRequest, listener);
        }
    }

    @Override
    public NativeCustomTemplateAd getAdAt(int index) {
        // Returns null before the first advertise, for out-of-range indexes, and for slots that
        // failed or are still loading.
        if (loadedAds == null || index >= loadedAds.length || index < 0) {
            return null;
        }
        return loadedAds[index];
    }

    @Override
    public AdProviderName getName() {
        return AdProviderName.DFP_CUSTOM_TEMPLATE;
    }
}
