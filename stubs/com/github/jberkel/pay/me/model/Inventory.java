// Stand-in for the pay-me in-app billing library (not served). The store holds no purchases and asks for
// no payment: a purchase is only made when an answer to the buy intent comes back through
// handleActivityResult (nothing here gives one), and only after its signature checks out.
package com.github.jberkel.pay.me.model;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }
}
