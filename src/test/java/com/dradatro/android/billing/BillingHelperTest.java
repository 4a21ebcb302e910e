/*
 * Checks the purchase flow of BillingHelper against a freshly generated RSA key pair that plays
 * the store. setUp builds the helper with the Base64 public key and records every local update
 * broadcast, paidAnswer fakes the store's signed reply, and each test calls purchase and then
 * onActivityResult as the platform would. A cancelled purchase must send no broadcast and leave no
 * token. So must a reply signed by another key, or one carrying an unexpected developer payload. A
 * correctly signed reply stores its token and is broadcast once, yet still leaves the product
 * locked.
 */
package com.dradatro.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingHelperTest {

    private static final String SKU = "gold_yearly";
    /**
     * The request code the helper is expected to start the buy screen with; each test passes it
     * back to onActivityResult so the result is matched to the purchase.
     */
    private static final int REQUEST_CODE_PURCHASE = 112;

    private KeyPair storeKeys;
    private Activity activity;
    private BillingHelper helper;
    /**
     * Filled by the receiver registered in setUp; JUnit builds a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<Intent> updates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // The private key signs fake store replies and the public key is what the helper is given,
        // so only replies built with this pair should pass.
        storeKeys = generator.generateKeyPair();
        activity = Robolectric.setupActivity(Activity.class);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(BillingHelper.INTENT_ACTION_UPDATE));
        // The store key goes in as Base64 without line breaks, the same encoding paidAnswer uses
        // for its signatures.
        helper = new BillingHelper(new String[]{SKU}, Base64.encodeToString(storeKeys.getPublic().getEncoded(), Base64.NO_WRAP), false);
        helper.onCreate(activity);
        // Runs whatever onCreate posted to the main looper, so the helper is ready before a test
        // starts.
        ShadowLooper.idleMainLooper();
    }

    /** What the store would answer to the buy intent once the user paid: signed purchase data. */
    private Intent paidAnswer(String payload, PrivateKey signer) throws Exception {
        // The signature covers these exact UTF-8 bytes, so the JSON is built once and handed over
        // unchanged as the purchase data extra.
        String data = "{\"orderId\":\"GPA.1\",\"productId\":\"" + SKU + "\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"developerPayload\":\"" + payload + "\",\"purchaseToken\":\"token-1\"}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer);
        signature.update(data.getBytes("UTF-8"));
        return new Intent().putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    @Test
    public void purchaseWithoutPaymentLeavesTheProductLocked() {
        assertTrue(helper.isEnabled());
        assertTrue(helper.purchase(activity, SKU));
        // Taking the recorded intent also proves purchase started an activity for result, not a
        // plain one.
        assertEquals(REQUEST_CODE_PURCHASE, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        helper.onActivityResult(activity, REQUEST_CODE_PURCHASE, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();

        assertTrue(updates.isEmpty());
        assertNull(BillingStore.getInstance(activity).getProductPurchaseToken(SKU));
        assertFalse(BillingStore.getInstance(activity).isProductUnlocked(SKU));
    }

    @Test
    public void signedPaidPurchaseIsStoredAndBroadcast() throws Exception {
        helper.purchase(activity, SKU);
        // "RunAndRun" is the payload this helper accepts, as the rejection of "someone-else" in
        // the last test shows.
        helper.onActivityResult(activity, REQUEST_CODE_PURCHASE, Activity.RESULT_OK, paidAnswer("RunAndRun", storeKeys.getPrivate()));
        ShadowLooper.idleMainLooper();

        assertEquals(1, updates.size());
        assertTrue(updates.get(0).getBooleanExtra(BillingHelper.INTENT_EXTRA_NEW_PURCHASE, false));
        assertEquals(SKU, updates.get(0).getStringExtra(BillingHelper.INTENT_EXTRA_SKU));
        assertEquals("token-1", BillingStore.getInstance(activity).getProductPurchaseToken(SKU));
        // only the backend's verification unlocks the product
        assertFalse(BillingStore.getInstance(activity).isProductUnlocked(SKU));
    }

    @Test
    public void purchaseWithForeignSignatureOrPayloadIsRejected() throws Exception {
        // A second RSA pair stands for a signer the helper does not know; its signature must fail
        // against the store's public key.
        KeyPair forger = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        helper.purchase(activity, SKU);
        helper.onActivityResult(activity, REQUEST_CODE_PURCHASE, Activity.RESULT_OK, paidAnswer("RunAndRun", forger.getPrivate()));
        helper.purchase(activity, SKU);
        // This attempt is signed with the store key but carries another payload, so it is rejected
        // for the payload alone.
        helper.onActivityResult(activity, REQUEST_CODE_PURCHASE, Activity.RESULT_OK, paidAnswer("someone-else", storeKeys.getPrivate()));
        ShadowLooper.idleMainLooper();

        assertTrue(updates.isEmpty());
        assertNull(BillingStore.getInstance(activity).getProductPurchaseToken(SKU));
    }
}
