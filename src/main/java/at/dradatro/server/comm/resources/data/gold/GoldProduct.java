/*
 * Write-only product with user id, type and a primitive long duration that stays 0 if unset.
 */
package at.dradatro.server.comm.resources.data.gold;

public class GoldProduct {
	private String userId;
	private String type;
	private long duration;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
