/*
 * Wraps a single GoldPurchase; the setter is the only member.
 */
package at.dradatro.server.comm.resources.data.gold;

public class PurchaseGoldRequest {
	private GoldPurchase purchase;

	public void setPurchase(GoldPurchase purchase) {
		this.purchase = purchase;
	}
}
