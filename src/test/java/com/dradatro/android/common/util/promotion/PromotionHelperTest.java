/*
 * Checks PromotionHelper against redeemed promo codes parsed from JSON with Gson: a feature
 * unlocks only while its validTo lies ahead, a new helper on the same context reads the unlocks
 * back, and a pro code also unlocks features it does not name.
 */
package com.dradatro.android.common.util.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionHelperTest {

    /**
     * One day in milliseconds, 86,400,000, used to put validTo a day ahead of or behind now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A redeemed code's answer as the webservice reads it. */
    private static RedeemPromoCodeResponse redeemed(String features, long validTo) {
        // Builds the JSON by concatenation, e.g. "\"noAds\":true" with 5 gives
        // {"features":{"noAds":true},"validTo":5}.
        return new Gson().fromJson("{\"features\":{" + features + "},\"validTo\":" + validTo + "}", RedeemPromoCodeResponse.class);
    }

    @Test
    public void redeemedFeaturesUnlockUntilTheirDateAndAProCodeUnlocksAll() {
        Context context = RuntimeEnvironment.getApplication();
        PromotionHelper helper = new PromotionHelper(context);

        // The returned collection holds one entry, the one feature that is still valid.
        assertEquals(1, helper.validatePromoFeatures(redeemed("\"noAds\":true", System.currentTimeMillis() + DAY)).size());
        // validTo lies a day in the past, so music stays locked.
        helper.validatePromoFeatures(redeemed("\"music\":true", System.currentTimeMillis() - DAY));

        assertTrue(helper.isPromoFeatureUnlocked(PromotionHelper.KEY_NOADS));
        assertFalse(helper.isPromoFeatureUnlocked(PromotionHelper.KEY_MUSIC));
        assertFalse(helper.isPromoFeatureUnlocked(PromotionHelper.KEY_ROUTES));
        // a later start reads back what is still valid
        PromotionHelper restarted = new PromotionHelper(context);
        assertTrue(restarted.isPromoFeatureUnlocked(PromotionHelper.KEY_NOADS));
        assertFalse(restarted.isPromoFeatureUnlocked(PromotionHelper.KEY_MUSIC));

        // The pro code carries validTo -1 and still unlocks both pro and the routes feature.
        restarted.validatePromoFeatures(redeemed("\"pro\":true", -1));
        assertTrue(restarted.isProFeatureUnlocked());
        assertTrue(restarted.isPromoFeatureUnlocked(PromotionHelper.KEY_ROUTES));
    }
}
