/*
 * Per-SKU store of purchase, verification and price data in the default SharedPreferences, keyed
 * by an "iap." prefix plus the SKU. Callers create the shared instance field lazily. Every method
 * is synchronized on the instance and treats a null SKU as a no-op or a default. Writes use
 * commit, so they finish writing before returning.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PurchasePrefs {
    public static PurchasePrefs instance;
    public volatile SharedPreferences sharedPrefs;

    public PurchasePrefs(Context context) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores token, time, offset in seconds, payload and order id in one commit. It does not set
     * iap.purchased, so isPurchased stays false until saveVerification runs.
     */
    public final synchronized void savePurchase(String sku, long purchaseTime, int timezoneOffset, String purchaseToken, String developerPayload, String googlePlusOrderId) {
        if (sku == null) {
            return;
        }
        sharedPrefs.edit().putString("iap.purchased.token.".concat(String.valueOf(sku)), purchaseToken).putLong("iap.purchased.at.".concat(String.valueOf(sku)), purchaseTime).putInt("iap.purchased.at.timezone.offset.".concat(String.valueOf(sku)), timezoneOffset).putString("iap.developer_payload.".concat(String.valueOf(sku)), developerPayload).putString("iap.order_id.".concat(String.valueOf(sku)), googlePlusOrderId).commit();
    }

    public final synchronized boolean isPurchased(String sku) {
        if (sku == null) {
            return false;
        }
        // False both for SKUs never stored and for SKUs verified as not purchased.
        return sharedPrefs.getBoolean("iap.purchased.".concat(String.valueOf(sku)), false);
    }

    public final synchronized String getPurchaseToken(String sku) {
        if (sku == null) {
            return null;
        }
        return sharedPrefs.getString("iap.purchased.token.".concat(String.valueOf(sku)), null);
    }

    public final synchronized String getDeveloperPayload(String sku) {
        if (sku == null) {
            return null;
        }
        return sharedPrefs.getString("iap.developer_payload.".concat(String.valueOf(sku)), null);
    }

    /**
     * Uses three separate commits: the time, then verified=true whatever isVerified is, then
     * purchased=isVerified. The keys are therefore not written as one unit.
     */
    public final synchronized void saveVerification(String sku, boolean isVerified, long verificationTime) {
        if (sku == null) {
            return;
        }
        sharedPrefs.edit().putLong("iap.verified.at.".concat(String.valueOf(sku)), verificationTime).commit();
        sharedPrefs.edit().putBoolean("iap.verified.".concat(String.valueOf(sku)), true).commit();
        sharedPrefs.edit().putBoolean("iap.purchased.".concat(String.valueOf(sku)), isVerified).commit();
    }

    public final synchronized boolean isVerified(String sku) {
        if (sku == null) {
            return false;
        }
        return sharedPrefs.getBoolean("iap.verified.".concat(String.valueOf(sku)), false);
    }

    /**
     * priceAmount is the display string and priceMicros the amount in millionths, e.g. 1990000 for
     * 1.99.
     */
    public final synchronized void savePrice(String sku, String priceAmount, String priceCurrency, long priceMicros) {
        if (sku == null) {
            return;
        }
        sharedPrefs.edit().putString("iap.price.".concat(String.valueOf(sku)), priceAmount).putString("iap.price.currency.".concat(String.valueOf(sku)), priceCurrency).putLong("iap.price.micros.".concat(String.valueOf(sku)), priceMicros).commit();
    }

    public final synchronized String getPrice(String sku) {
        if (sku == null) {
            return null;
        }
        return sharedPrefs.getString("iap.price.".concat(String.valueOf(sku)), null);
    }

    public final synchronized String getPriceCurrency(String sku) {
        if (sku == null) {
            return null;
        }
        return sharedPrefs.getString("iap.price.currency.".concat(String.valueOf(sku)), null);
    }

    public final synchronized long getPriceMicros(String sku) {
        if (sku == null) {
            return 0;
        }
        // Returns 0 both for a null SKU and for a SKU with no stored price.
        return sharedPrefs.getLong("iap.price.micros.".concat(String.valueOf(sku)), 0);
    }

    public final synchronized void clearPurchase(String sku) {
        if (sku == null) {
            return;
        }
        // Removes ten per-SKU keys, including the redeemed ones that nothing here writes, but
        // keeps the three price keys.
        sharedPrefs.edit().remove("iap.verified.".concat(String.valueOf(sku))).remove("iap.verified.at.".concat(String.valueOf(sku))).remove("iap.redeemed.".concat(String.valueOf(sku))).remove("iap.redeemed.at.".concat(String.valueOf(sku))).remove("iap.purchased.".concat(String.valueOf(sku))).remove("iap.purchased.at.".concat(String.valueOf(sku))).remove("iap.purchased.at.timezone.offset.".concat(String.valueOf(sku))).remove("iap.purchased.token.".concat(String.valueOf(sku))).remove("iap.developer_payload.".concat(String.valueOf(sku))).remove("iap.order_id.".concat(String.valueOf(sku))).commit();
    }
}
