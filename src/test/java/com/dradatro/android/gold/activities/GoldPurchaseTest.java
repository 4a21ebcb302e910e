/*
 * Robolectric tests of buying gold against LocalBackend, plus two checks of the promotion purchase
 * screen. setUp installs a gold-selling configuration carrying a freshly generated RSA public key,
 * signs a user in and caches store prices. A purchase test taps the yearly button, captures the
 * buy intent and feeds back a purchase result signed with the matching private key. It then runs
 * GoldPurchaseService by hand and polls BillingStore and the backend's request log until the
 * background work is done. The helpers are used in this order: launch, buyYearly, paid,
 * receiveResult, verify, then awaitUserUpdate.
 */
package com.dradatro.android.gold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dradatro.android.runtasty.Await.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.billing.BillingStore;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.gold.fragments.PremiumPromotionPurchaseDiscountFragment;
import com.dradatro.android.gold.fragments.PremiumPromotionPurchaseFragment;
import com.dradatro.android.gold.model.GoldModel;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.runtasty.login.RuntastyConfiguration;
import com.dradatro.android.user.User;
import com.dradatro.android.webservice.Webservice;

import com.github.jberkel.pay.me.IabResult;
import com.github.jberkel.pay.me.model.Inventory;
import com.github.jberkel.pay.me.model.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import app.core.SessionPreferences;
import app.core.WebService;

@RunWith(RobolectricTestRunner.class)
public class GoldPurchaseTest {

    /**
     * These two sku strings are the product ids the configuration reports, the buy intent carries
     * and the signed purchase data names.
     */
    private static final String YEARLY = "com.dradatro.android.runtasty.lite.gold_1year";
    private static final String MONTHLY = "com.dradatro.android.runtasty.lite.gold_1month";

    /** The configuration of a build that sells gold: its skus and the store's public key (the recipe app has none). */
    public static class GoldSellingConfiguration extends RuntastyConfiguration {
        /**
         * Filled in by setUp after init with the Base64 public key, so purchase signatures made
         * with the private key in paid check out against it.
         */
        String storeKey;

        @Override
        public String getGoldSkuMonthly() {
            return MONTHLY;
        }

        @Override
        public String getGoldSkuYearly() {
            return YEARLY;
        }

        @Override
        public String[] getAllGoldSkus() {
            return new String[] { YEARLY, MONTHLY };
        }

        @Override
        public String getLicensingKey() {
            return storeKey;
        }
    }

    /**
     * app, store and userId are reassigned in every setUp, so no test sees another's key or user.
     */
    private Application app;
    private KeyPair store;
    private long userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        // A new RSA pair for each test; only its public half goes into the configuration, while
        // paid signs with the private half.
        store = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        GoldSellingConfiguration configuration = new GoldSellingConfiguration();
        configuration.init(app);
        // NO_WRAP keeps the encoded key on a single line with no line breaks.
        configuration.storeKey = Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP);
        // Replaces the configuration held by the ApplicationStatus singleton through reflection,
        // so the billing code reads these skus and this key.
        ReflectionHelpers.setField(ApplicationStatus.getInstance(), "projectConfiguration", configuration);

        // The returned id is used below for both the access token and the session's user id.
        userId = LocalBackend.addUser("gill@example.com", "secret", "Gill", "Old");
        // signed in as the app's login leaves it: the session's user and token (the app's start pointed both
        // web service stacks at the backend), then the logged-in event
        WebService.setAccessToken(LocalBackend.tokenFor(userId));
        SessionPreferences.getInstance().userId.set(userId);
        SessionPreferences.getInstance().loginType.set(1);
        SessionPreferences.getInstance().intCache.onNext(0);
        // await polls until User reports a logged-in session, so every test starts signed in.
        await(() -> User.get().isUserLoggedIn());
        // Every test starts as a non-gold user, so a true isGoldUser later proves the purchase
        // changed it.
        User.get().isGoldUser.set(false);
        // the store listed the products' prices when the billing helper asked for its inventory
        BillingStore.getInstance(app).setProductPriceInfo(YEARLY, "EUR 59.99", "EUR", 59990000L);
        BillingStore.getInstance(app).setProductPriceInfo(MONTHLY, "EUR 9.99", "EUR", 9990000L);
    }

    /** Opens the gold screen as GoldUtils does and taps the yearly purchase: the store's buy intent. */
    private ShadowActivity.IntentForResult buyYearly(GoldActivity activity) {
        activity.findViewById(R.id.fragment_gold_purchase_yearly).performClick();
        // A null here means the tap did not start any activity for result, that is, no purchase
        // flow.
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(buy);
        assertEquals(YEARLY, buy.intent.getStringExtra("sku"));
        return buy;
    }

    /** What the store hands back once the user paid: the purchase data, signed with the store's key. */
    private Intent paid(Intent buy, String token) throws Exception {
        // The developerPayload is copied from the buy intent so the returned data matches the
        // request, and purchaseToken is the value the backend looks up to decide whether the store
        // sold it.
        String data = "{\"orderId\":\"GPA.1\",\"productId\":\"" + YEARLY + "\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"developerPayload\":\"" + buy.getStringExtra("developerPayload") + "\",\"purchaseToken\":\"" + token + "\"}";
        // Signs the exact UTF-8 bytes of data; changing data after signing would make the check
        // against the configured public key fail.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(store.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        // The data and its Base64 signature travel in the two extras the billing result is read
        // from.
        return new Intent().putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    private GoldActivity launch() {
        GoldActivity activity = Robolectric.buildActivity(GoldActivity.class,
                GoldUtils.getGoldActivityIntent(app, "recipe_list", "banner", null)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Runs the verification service the billing update started and waits until it handled the backend's answer. */
    private void verify() throws InterruptedException {
        // The billing update is expected to have queued GoldPurchaseService; the component check
        // shows which service was started.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(GoldPurchaseService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built and handed
        // the captured intent through startCommand.
        Robolectric.buildIntentService(GoldPurchaseService.class, service).create().startCommand(0, 1);
        // Polls at most 250 times every 20 ms, about 5 seconds, until the product is marked
        // verified and the service no longer reports running; the looper is then idled so
        // main-thread callbacks such as dialogs run.
        for (int i = 0; i < 250 && !(BillingStore.getInstance(app).isProductVerified(YEARLY) && !GoldPurchaseService.isServiceRunning()); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** A verified purchase fetches the user again: its answer is awaited so that no thread of this test outlives it. */
    private void awaitUserUpdate() throws InterruptedException {
        // Waits up to about 5 seconds for a request ending in /users/me, then 300 ms more for its
        // answer, then idles the looper to deliver it.
        for (int i = 0; i < 250 && !hasRequest("/users/me"); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans every request LocalBackend recorded; false when none has a path ending in pathEnd.
     */
    private static boolean hasRequest(String pathEnd) {
        for (LocalBackend.Request request : LocalBackend.requests()) {
            if (request.path.endsWith(pathEnd)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPaidPurchaseIsVerifiedByTheBackendAndMakesTheUserGold() throws Exception {
        GoldActivity activity = launch();
        ShadowActivity.IntentForResult buy = buyYearly(activity);
        // The backend learns the store sold token-1 for this package, so verification of that
        // token succeeds.
        LocalBackend.addStorePurchase(app.getPackageName(), YEARLY, "token-1");

        // receiveResult hands the signed data to the activity as the store's answer to the buy
        // intent.
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, paid(buy.intent, "token-1"));
        ShadowLooper.idleMainLooper();
        verify();
        awaitUserUpdate();

        assertTrue(BillingStore.getInstance(app).isProductUnlocked(YEARLY));
        assertTrue(User.get().isGoldUser.get());
        // the gold screen behind the welcome greets a member
        assertEquals(app.getString(R.string.gold_sub_title_features_golduser),
                ((TextView) activity.findViewById(R.id.view_gold_overview_header_sub_title_1)).getText().toString());
        // the purchase is tracked under the store's order id
        assertEquals("GPA.1", GoldModel.getInstance().getPurchaseDataModel().transactionId.get());
        // After the purchase the activity has started GoldPurchaseSuccessActivity as its welcome
        // screen.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldPurchaseSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void withoutPaymentNothingIsVerifiedAndGoldStaysLocked() {
        GoldActivity activity = launch();
        ShadowActivity.IntentForResult buy = buyYearly(activity);

        // A cancelled purchase returns no data.
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        // Without a result nothing is queued for verification and no purchase token is stored.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(BillingStore.getInstance(app).getProductPurchaseToken(YEARLY));
        assertFalse(User.get().isGoldUser.get());
    }

    @Test
    public void aReceiptTheStoreDoesNotKnowIsRefusedAndGoldStaysLocked() throws Exception {
        GoldActivity activity = launch();
        ShadowActivity.IntentForResult buy = buyYearly(activity);

        // The backend has no sale recorded for this token.
        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, paid(buy.intent, "token-never-sold"));
        ShadowLooper.idleMainLooper();
        verify();

        // Verified yet not unlocked: the backend answered and refused the receipt, unlike the
        // unreachable case below where the product stays unverified.
        assertTrue(BillingStore.getInstance(app).isProductVerified(YEARLY));
        assertFalse(BillingStore.getInstance(app).isProductUnlocked(YEARLY));
        assertFalse(User.get().isGoldUser.get());
        // The refusal surfaces as the dialog for a purchase held by another user.
        assertEquals(app.getString(R.string.gold_error_already_purchased_other_user_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aPurchaseTheBackendCouldNotBeAskedAboutIsVerifiedOnTheNextRun() throws Exception {
        GoldActivity activity = launch();
        ShadowActivity.IntentForResult buy = buyYearly(activity);
        LocalBackend.addStorePurchase(app.getPackageName(), YEARLY, "token-2");
        // nothing answers at the endpoint
        int closedPort;
        // Binding port 0 takes a free port and closing the socket releases it, so nothing listens
        // there and connections are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Webservice.setURL("http://127.0.0.1:" + closedPort + LocalBackend.SERVICES_PATH);

        shadowOf(activity).receiveResult(buy.intent, Activity.RESULT_OK, paid(buy.intent, "token-2"));
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        // The service is run by hand as in verify, but this loop only waits for the service to
        // stop because verification cannot complete.
        Robolectric.buildIntentService(GoldPurchaseService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 250 && GoldPurchaseService.isServiceRunning(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // The purchase stays unverified after the failed call, so a later run of the service can
        // still verify it.
        assertFalse(BillingStore.getInstance(app).isProductVerified(YEARLY));
        assertEquals(app.getString(R.string.gold_error_server_unavailable_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Points the web service back at the backend before retrying.
        Webservice.setURL(LocalBackend.webserviceUrl());
        // Starting the same intent again queues it, so verify finds it as the next started
        // service.
        app.startService(service);
        verify();
        awaitUserUpdate();
        assertTrue(User.get().isGoldUser.get());
    }

    /** The button's last line lies inside it, and the button lies on the screen. */
    private static boolean showsWhole(Activity activity, int buttonId, int lastLineId) {
        View button = activity.findViewById(buttonId), lastLine = activity.findViewById(lastLineId);
        int[] buttonAt = new int[2], lineAt = new int[2];
        button.getLocationOnScreen(buttonAt);
        lastLine.getLocationOnScreen(lineAt);
        // The button's bottom edge in screen coordinates.
        int bottom = buttonAt[1] + button.getHeight();
        // For a button at 1000 with height 200 and bottom padding 24, the line must end at or
        // above 1176 and the decor view must be at least 1200 high.
        return lineAt[1] + lastLine.getHeight() <= bottom - button.getPaddingBottom()
                && bottom <= activity.getWindow().getDecorView().getHeight();
    }

    /**
     * The view's bounds in screen coordinates, from its on-screen location and its laid-out size.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void theDiscountPromotionInBadgeModeShowsTheSavingsOnABadgeBesideTheYearlyPrice() {
        // The last argument is an end time 30 hours ahead, 30 × 3600000 ms added to the current
        // time in milliseconds.
        PremiumPurchaseActivity activity = Robolectric.buildActivity(PremiumPurchaseActivity.class,
                PremiumPurchaseActivity.buildIntent(app, PremiumPromotionPurchaseDiscountFragment.class, false, true,
                        System.currentTimeMillis() + 30 * 3600000L)).setup().get();
        ShadowLooper.idleMainLooper();

        TextView badge = (TextView) activity.findViewById(R.id.fragment_premium_promotion_purchase_badge_text);
        assertTrue(badge.isShown());
        assertEquals("-49%", badge.getText().toString());
        // it stands beside the prices, not over them
        assertTrue(onScreen(badge).left >= onScreen(activity.findViewById(R.id.fragment_premium_promotion_purchase_yearly_price)).right);
        assertTrue(onScreen(badge).left >= onScreen(activity.findViewById(R.id.fragment_premium_promotion_purchase_yearly_price_per_week)).right);
    }

    @Test
    public void thePromotionShowsTheStorePricesAndWithoutThePlayStoreSendsTheUserToTheWebShop() throws Exception {
        PremiumPurchaseActivity activity = Robolectric.buildActivity(PremiumPurchaseActivity.class,
                PremiumPurchaseActivity.buildIntent(app, PremiumPromotionPurchaseFragment.class)).setup().get();
        ShadowLooper.idleMainLooper();

        TextView yearly = (TextView) activity.findViewById(R.id.fragment_premium_promotion_purchase_yearly_price);
        // The price text is the twelve-month label followed by the price string cached in setUp.
        assertEquals(activity.getString(R.string.gold_purchase_twelve_month) + " EUR 59.99", yearly.getText().toString());
        // both buttons show whole on the screen
        assertTrue(showsWhole(activity, R.id.fragment_premium_promotion_purchase_monthly, R.id.fragment_premium_promotion_purchase_monthly_price_per_week));
        assertTrue(showsWhole(activity, R.id.fragment_premium_promotion_purchase_yearly, R.id.fragment_premium_promotion_purchase_yearly_price_per_week));
        // the savings show on the yearly button's tag; the discount badge is not shown
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_premium_promotion_purchase_badge).getVisibility());
        // the store lists a new price while the screen is open
        Inventory inventory = new Inventory();
        // SkuDetails built from store JSON carrying a lower yearly price.
        inventory.addSkuDetails(new SkuDetails("{\"productId\":\"" + YEARLY + "\",\"price\":\"EUR 49.99\",\"price_amount_micros\":49990000,\"price_currency_code\":\"EUR\"}"));
        // Calling the billing helper's inventory callback directly imitates a finished store
        // query, and the open screen is expected to show the new price.
        activity.getBillingHelper().onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.gold_purchase_twelve_month) + " EUR 49.99", yearly.getText().toString());

        activity.findViewById(R.id.fragment_premium_promotion_purchase_yearly).performClick();

        // no buy intent for the store: the web shop opens instead
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().startsWith("https://www.premium-shop.example/premium-membership"));
        // No second activity was started, so no buy intent was sent alongside the web shop.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
