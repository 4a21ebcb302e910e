/*
 * Write-only pairing of a GoldProduct with its GoldPrice, each stored by reference as set.
 */
package at.dradatro.server.comm.resources.data.gold;

public class GoldOffer {
	private GoldProduct product;
	private GoldPrice price;

	public void setPrice(GoldPrice price) {
		this.price = price;
	}

	public void setProduct(GoldProduct product) {
		this.product = product;
	}
}
