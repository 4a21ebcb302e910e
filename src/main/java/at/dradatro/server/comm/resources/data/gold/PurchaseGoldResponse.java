package at.dradatro.server.comm.resources.data.gold;

/**
 * Result of a gold purchase verification: the HTTP status the server answered with.
 */
public class PurchaseGoldResponse {
	private int status;

	public PurchaseGoldResponse() {
	}

	public PurchaseGoldResponse(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
