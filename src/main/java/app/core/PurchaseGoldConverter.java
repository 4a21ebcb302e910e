/*
 * Holds the details of one store purchase and turns them into a nested request. A product and a
 * price form the offer, the receipt and purchase time form the payment, and both go into a
 * purchase sent with the user id, app key and app version. parseResponse reads the reply as a
 * version-2 purchase response, or gives null when the body is empty or does not parse.
 */
package app.core;

import at.dradatro.server.comm.resources.data.gold.GoldOffer;
import at.dradatro.server.comm.resources.data.gold.GoldPayment;
import at.dradatro.server.comm.resources.data.gold.GoldPrice;
import at.dradatro.server.comm.resources.data.gold.GoldProduct;
import at.dradatro.server.comm.resources.data.gold.GoldPurchase;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;

public final class PurchaseGoldConverter implements Converter2 {
    final float amount;
    final String appKey;
    final String appVersion;
    final String currency;
    final long duration;
    final String receipt;
    final long purchasedAt;
    final int purchasedAtTimezoneOffset;
    final String sku;
    final String userId;

    /**
     * Argument order: user id, duration, sku, currency, amount, receipt, purchase time, its
     * timezone offset, app key, app version.
     */
    public PurchaseGoldConverter(String str, long j, String str2, String str3, float f, String str4, long j2, int i, String str5, String str6) {
        this.userId = str;
        this.duration = j;
        this.sku = str2;
        this.currency = str3;
        this.amount = f;
        this.receipt = str4;
        this.purchasedAt = j2;
        this.purchasedAtTimezoneOffset = i;
        this.appKey = str5;
        this.appVersion = str6;
    }

    @Override
    public final Object createRequest() {
        GoldProduct goldProduct = new GoldProduct();
        // The user id is set on the product here and again on the purchase below.
        goldProduct.setUserId(this.userId);
        // The product type and both payment fields are fixed strings; only the values passed to
        // the constructor differ between requests.
        goldProduct.setType("gold");
        goldProduct.setDuration(this.duration);
        GoldPrice goldPrice = new GoldPrice();
        goldPrice.setSku(this.sku);
        goldPrice.setCurrency(this.currency);
        goldPrice.setAmount(this.amount);
        GoldOffer goldOffer = new GoldOffer();
        goldOffer.setProduct(goldProduct);
        goldOffer.setPrice(goldPrice);
        GoldPayment goldPayment = new GoldPayment();
        goldPayment.setType("googleAppStore");
        goldPayment.setProvider("googleAppStore");
        goldPayment.setReceipt(this.receipt);
        // The purchase time and its timezone offset are passed through unchanged, in whatever
        // units the caller supplied.
        goldPayment.setPurchasedAt(this.purchasedAt);
        goldPayment.setPurchasedAtTimezoneOffset(this.purchasedAtTimezoneOffset);
        GoldPurchase goldPurchase = new GoldPurchase();
        goldPurchase.setUserId(this.userId);
        goldPurchase.setAppKey(this.appKey);
        goldPurchase.setAppVersion(this.appVersion);
        goldPurchase.setOffer(goldOffer);
        goldPurchase.setPayment(goldPayment);
        PurchaseGoldRequest purchaseGoldRequest = new PurchaseGoldRequest();
        purchaseGoldRequest.setPurchase(goldPurchase);
        return purchaseGoldRequest;
    }

    @Override
    public final Object parseResponse(String str) {
        return (PurchaseGoldResponseV2) WebserviceConverter.unmarshall(str, PurchaseGoldResponseV2.class);
    }
}
