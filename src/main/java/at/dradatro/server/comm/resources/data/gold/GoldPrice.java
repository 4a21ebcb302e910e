/*
 * Write-only price with sku, currency and a float amount; amount stays 0 when never set.
 */
package at.dradatro.server.comm.resources.data.gold;

public class GoldPrice {
	private String sku;
	private String currency;
	private float amount;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}
}
