/*
 * Persists per-product billing state in the default SharedPreferences, under keys built from a
 * prefix plus the SKU id. Reads return a default of null, 0, -1 or false for a null SKU or a
 * missing key, and writes ignore a null SKU. The purchase writers store token, payload and timing,
 * while the purchased and verified flags are set only by setProductIsVerified. isProductUnlocked
 * combines those two flags with the redeemed flag. A single shared instance is handed out by
 * getInstance.
 */
package com.dradatro.android.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.TimeZone;

public class BillingStore {

	private static BillingStore instance;
	private static final String PREFIX_PURCHASED = "iap.purchased.";
	private static final String PREFIX_PURCHASED_TOKEN = "iap.purchased.token.";
	private static final String PREFIX_PURCHASED_AT = "iap.purchased.at.";
	private static final String PREFIX_PURCHASED_TIMEZONE_OFFSET = "iap.purchased.timezoneOffset.";
	private static final String PREFIX_PURCHASED_DEVELOPER_PAYLOAD = "iap.purchased.developerPayload.";
	private static final String PREFIX_REDEEMED = "iap.redeemed.";
	private static final String PREFIX_REDEEMED_AT = "iap.redeemed.at.";
	private static final String PREFIX_VERIFIED = "iap.verified.";
	private static final String PREFIX_VERIFIED_AT = "iap.verified.at.";
	private static final String PREFIX_PRICE = "iap.price.";
	private static final String PREFIX_PRICE_CURRENCY = "iap.price.currency.";
	private static final String PREFIX_PRICE_MICROS = "iap.price.micros.";
	private volatile SharedPreferences sharedPrefs;

	public BillingStore(Context context) {
		this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The context given on the first call builds the instance; contexts passed later are ignored.
	 */
	public static BillingStore getInstance(Context context) {
		if (instance == null) {
			instance = new BillingStore(context);
		}
		return instance;
	}

	public synchronized String getProductPriceCurrency(String skuId) { return skuId != null ? this.sharedPrefs.getString(PREFIX_PRICE_CURRENCY + skuId, null) : null; }
	public synchronized long getProductPriceInMicros(String skuId) { return skuId != null ? this.sharedPrefs.getLong(PREFIX_PRICE_MICROS + skuId, 0L) : 0L; }
	public synchronized String getProductPriceLabel(String skuId) { return skuId != null ? this.sharedPrefs.getString(PREFIX_PRICE + skuId, null) : null; }
	/**
	 * -1 means no timestamped purchase has been stored.
	 */
	public long getProductPurchaseTimestamp(String skuId) {	return skuId != null ? this.sharedPrefs.getLong(PREFIX_PURCHASED_AT + skuId, -1) : -1; }
	public synchronized String getProductDeveloperPayload(String skuId) { return skuId != null ? this.sharedPrefs.getString(PREFIX_PURCHASED_DEVELOPER_PAYLOAD + skuId, null) : null; }
	/**
	 * Offset in seconds, as written by the four-argument setProductIsPurchased.
	 */
	public synchronized int getProductPurchaseTimezoneOffset(String skuId) { return skuId != null ? this.sharedPrefs.getInt(PREFIX_PURCHASED_TIMEZONE_OFFSET + skuId, 0) : 0; }
	public synchronized String getProductPurchaseToken(String skuId) { return skuId != null ? this.sharedPrefs.getString(PREFIX_PURCHASED_TOKEN + skuId, null) : null; }
	public synchronized boolean isProductPurchased(String skuId) {
		return skuId != null ? this.sharedPrefs.getBoolean(PREFIX_PURCHASED + skuId, false) : false;
	}
	public synchronized boolean isProductRedeemed(String skuId) {
		return skuId != null ? this.sharedPrefs.getBoolean(PREFIX_REDEEMED + skuId, false) : false;
	}
	public synchronized boolean isProductUnlocked(String skuId) {
		// && binds before ||, so a product is unlocked when it is both purchased and verified, or
		// when it is redeemed regardless of the other two flags.
		return isProductPurchased(skuId) && isProductVerified(skuId) || isProductRedeemed(skuId);
	}
	public synchronized boolean isProductVerified(String skuId) {
		return skuId != null ? this.sharedPrefs.getBoolean(PREFIX_VERIFIED + skuId, false) : false;
	}
	/**
	 * The stored offset is the default zone's offset at that instant in seconds, e.g. a UTC+2 zone
	 * stores 7200000 / 1000 = 7200; commit writes synchronously.
	 */
	public synchronized void setProductIsPurchased(String skuId, long timestamp, String purchaseToken, String developerPayload) {
		if (skuId != null) {
			this.sharedPrefs
					.edit()
					.putString(PREFIX_PURCHASED_TOKEN + skuId, purchaseToken)
					.putLong(PREFIX_PURCHASED_AT + skuId, timestamp)
					.putInt(PREFIX_PURCHASED_TIMEZONE_OFFSET + skuId, TimeZone.getDefault().getOffset(timestamp) / 1000)
					.putString(PREFIX_PURCHASED_DEVELOPER_PAYLOAD + skuId, developerPayload)
					.commit();
		}
	}
	/**
	 * Updates only token and payload, keeping any earlier timestamp and offset.
	 */
	public synchronized void setProductIsPurchased(String skuId, String purchaseToken, String developerPayload) {
		if (skuId != null) {
			this.sharedPrefs
					.edit()
					.putString(PREFIX_PURCHASED_TOKEN + skuId, purchaseToken)
					.putString(PREFIX_PURCHASED_DEVELOPER_PAYLOAD + skuId, developerPayload)
					.commit();
		}
	}
	/**
	 * Two separate commits, so the timestamp is written before the flag.
	 */
	public synchronized void setProductIsRedeemed(String skuId, boolean isRedeemed, long timestamp) {
		if (skuId != null) {
			this.sharedPrefs.edit().putLong(PREFIX_REDEEMED_AT + skuId, timestamp).commit();
			this.sharedPrefs.edit().putBoolean(PREFIX_REDEEMED + skuId, isRedeemed).commit();
		}
	}
	/**
	 * Always marks the SKU verified and sets the purchased flag to isPurchase; no other method
	 * here writes the flag that isProductPurchased reads.
	 */
	public synchronized void setProductIsVerified(String skuId, boolean isPurchase, long timestamp) {
		if (skuId != null) {
			this.sharedPrefs.edit().putLong(PREFIX_VERIFIED_AT + skuId, timestamp).commit();
			this.sharedPrefs.edit().putBoolean(PREFIX_VERIFIED + skuId, true).commit();
			this.sharedPrefs.edit().putBoolean(PREFIX_PURCHASED + skuId, isPurchase).commit();
		}
	}
	/**
	 * priceInMicros is the price amount times 1,000,000, e.g. 1.99 is stored as 1990000.
	 */
	public synchronized void setProductPriceInfo(String skuId, String price, String currencyCode, long priceInMicros) {
		if (skuId != null) {
			this.sharedPrefs
					.edit()
					.putString(PREFIX_PRICE + skuId, price)
					.putString(PREFIX_PRICE_CURRENCY + skuId, currencyCode)
					.putLong(PREFIX_PRICE_MICROS + skuId, priceInMicros)
					.commit();
		}
	}
}
