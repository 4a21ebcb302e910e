/*
 * Implements PurchaseVerifier by accepting any SKU and token without checks; verify never reads
 * the stored BillingHelper.
 */
package app.core;

public final class AcceptingPurchaseVerifier implements PurchaseVerifier {
    final BillingHelper helper;

    public AcceptingPurchaseVerifier(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean verify(String sku, String token) {
        return true;
    }
}
