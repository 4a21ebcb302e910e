/*
 * Tests the fallback behaviour of the banner and interstitial ad managers under Robolectric.
 * advertiseBeforeTheHouseAd sets up an ad space holding a hidden house-ad image, configures a
 * network banner followed by a HouseAdProvider under the wildcard country, and settles; the banner
 * tests then expect only the house ad to be left, visible, and opening its URL when clicked. The
 * interstitial tests configure two providers with fallbackOnError on and expect a single
 * ERROR_NO_PROVIDERS once both have failed; a second prepare asks both providers again, in the
 * same order. settle bridges the configuration task's background thread and the main looper by
 * sleeping and idling in turns.
 */
package com.dradatro.android.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradatro.android.ads.R;
import com.dradatro.android.ads.provider.banner.AdProvider;
import com.dradatro.android.ads.provider.banner.admob.AdmobAdProvider;
import com.dradatro.android.ads.provider.banner.dfp.DfpBannerAdProvider;
import com.dradatro.android.ads.provider.banner.house.HouseAdProvider;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdProvider;
import com.dradatro.android.ads.provider.interstitial.admob.AdmobInterstitialAdProvider;
import com.dradatro.android.ads.provider.interstitial.dfp.DfpInterstitialAdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    /**
     * Given to HouseAdProvider; the click test expects the opened view intent to carry exactly
     * this URL.
     */
    private static final String HOUSE_AD_URL = "https://www.example.com/pro";

    /** Lets the providers' configuration task (a real background thread) finish and runs what it posts. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 10 ms sleep followed by running queued main-looper tasks give about
        // 200 ms of wall time; work that is posted later than that is not run before the
        // assertions.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Advertises in an ad space holding the hidden house ad, with the given banner first and the house ad after it. */
    private static FrameLayout advertiseBeforeTheHouseAd(Activity activity, final AdProvider banner) throws InterruptedException {
        // The ad space is attached to the activity before the manager is created; the house-ad
        // image is added under the id the tests look up, and it starts GONE, so a VISIBLE state
        // afterwards shows it was switched on.
        FrameLayout adSpace = new FrameLayout(activity);
        ImageView houseAd = new ImageView(activity);
        houseAd.setId(R.id.ad_dradatro_pro);
        houseAd.setVisibility(View.GONE);
        adSpace.addView(houseAd);
        activity.setContentView(adSpace);

        // Overriding configureAds replaces the real configuration with a single wildcard-country
        // entry listing the banner first and the house ad second.
        AdManager manager = new AdManager(adSpace, activity) {
            @Override
            protected Map<String, List<AdProvider>> configureAds() {
                return Collections.<String, List<AdProvider>>singletonMap(AD_COUNTRY_WILDCARD,
                        Arrays.<AdProvider>asList(banner, new HouseAdProvider(HOUSE_AD_URL)));
            }
        };
        // advertise is called before init here, and settle then runs the configuration and
        // whatever the providers post back.
        manager.advertise();
        manager.init();
        settle();
        return adSpace;
    }

    @Test
    public void unfilledBannerBackfillsToTheHouseAdWhichOpensItsUrl() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout adSpace = advertiseBeforeTheHouseAd(activity, new AdmobAdProvider("banner-unit"));
        ImageView houseAd = adSpace.findViewById(R.id.ad_dradatro_pro);

        // the network banner got no ad and was taken out again; only the house ad is left
        assertEquals(1, adSpace.getChildCount());
        assertEquals(View.VISIBLE, houseAd.getVisibility());

        // Clicking the house ad must start a view intent, which the application's shadow records
        // as the next started activity.
        houseAd.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(HOUSE_AD_URL, opened.getDataString());
    }

    @Test
    public void unfilledDfpBannerBackfillsToTheHouseAd() throws Exception {
        // The same setup with a DFP banner must end the same way: only the house ad left, and
        // visible.
        FrameLayout adSpace = advertiseBeforeTheHouseAd(Robolectric.setupActivity(Activity.class), new DfpBannerAdProvider("/recipes/banner"));

        assertEquals(1, adSpace.getChildCount());
        assertEquals(View.VISIBLE, adSpace.findViewById(R.id.ad_dradatro_pro).getVisibility());
    }

    @Test
    public void interstitialErrorsFallBackThroughAllProvidersThenReportNoProviders() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> errors = new ArrayList<>();
        // Two providers are configured with fallbackOnError returning true, so a failure moves on
        // to the next provider instead of stopping.
        InterstitialAdManager manager = new InterstitialAdManager(activity) {
            @Override
            protected Map<String, List<InterstitialAdProvider>> configureAds(android.content.Context context) {
                return Collections.<String, List<InterstitialAdProvider>>singletonMap(AD_COUNTRY_WILDCARD,
                        Arrays.<InterstitialAdProvider>asList(new AdmobInterstitialAdProvider("one"),
                                new DfpInterstitialAdProvider("two")));
            }

            @Override
            protected boolean fallbackOnError() {
                return true;
            }
        };
        // init and a settle come before prepare, so the providers are already configured when the
        // first one is asked.
        manager.init();
        settle();
        manager.prepare(activity, new InterstitialAdManager.Callback() {
            @Override
            public void onInterstitialAdReady(InterstitialAdProvider provider) {
                // Throwing here makes any ad that is actually delivered fail the test.
                throw new AssertionError("no ad network answers with an ad");
            }

            @Override
            public void onError(int errorCode, String errorMessage, Exception e) {
                errors.add(errorCode);
            }

            @Override
            public void onInterstitialAdClosed() {
            }
        });
        settle();

        // Exactly one code reaches onError: the failures of the single providers are not passed
        // on, only the final ERROR_NO_PROVIDERS after both failed.
        assertEquals(Collections.singletonList(InterstitialAdManager.ERROR_NO_PROVIDERS), errors);
    }

    @Test
    public void aLaterInterstitialPrepareAsksAllProvidersAgainAfterTheyAllFailed() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each overriding provider records its name and then calls super, so the normal
        // preparation still runs and the list shows the order in which providers were asked.
        final List<String> asked = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager(activity) {
            @Override
            protected Map<String, List<InterstitialAdProvider>> configureAds(android.content.Context context) {
                return Collections.<String, List<InterstitialAdProvider>>singletonMap(AD_COUNTRY_WILDCARD,
                        Arrays.<InterstitialAdProvider>asList(new AdmobInterstitialAdProvider("one") {
                            @Override
                            protected void prepareInternally(Activity activity, InterstitialAdManager.Callback callback) {
                                asked.add("one");
                                super.prepareInternally(activity, callback);
                            }
                        }, new DfpInterstitialAdProvider("two") {
                            @Override
                            protected void prepareInternally(Activity activity, InterstitialAdManager.Callback callback) {
                                asked.add("two");
                                super.prepareInternally(activity, callback);
                            }
                        }));
            }

            @Override
            protected boolean fallbackOnError() {
                return true;
            }
        };
        // The same callback serves both prepare calls, so errors collects the codes of both
        // rounds.
        InterstitialAdManager.Callback callback = new InterstitialAdManager.Callback() {
            @Override
            public void onInterstitialAdReady(InterstitialAdProvider provider) {
                throw new AssertionError("no ad network answers with an ad");
            }

            @Override
            public void onError(int errorCode, String errorMessage, Exception e) {
                errors.add(errorCode);
            }

            @Override
            public void onInterstitialAdClosed() {
            }
        };
        manager.init();
        settle();
        manager.prepare(activity, callback);
        settle();
        // the next screen asks for an interstitial again, e.g. once the network is back
        manager.prepare(activity, callback);
        settle();

        // "one", "two" repeated shows that the second round starts again at the first provider
        // instead of staying exhausted, and each round ends with its own ERROR_NO_PROVIDERS.
        assertEquals(Arrays.asList("one", "two", "one", "two"), asked);
        assertEquals(Arrays.asList(InterstitialAdManager.ERROR_NO_PROVIDERS, InterstitialAdManager.ERROR_NO_PROVIDERS), errors);
    }
}
