/*
 * Write-only purchase record nesting a GoldOffer and a GoldPayment with user id, app key and app
 * version. PurchaseGoldRequest wraps one instance as its only field.
 */
package at.dradatro.server.comm.resources.data.gold;

public class GoldPurchase {
	private String userId;
	private GoldPayment payment;
	private GoldOffer offer;
	private String appVersion;
	private String appKey;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOffer(GoldOffer offer) {
		this.offer = offer;
	}

	public void setPayment(GoldPayment payment) {
		this.payment = payment;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
