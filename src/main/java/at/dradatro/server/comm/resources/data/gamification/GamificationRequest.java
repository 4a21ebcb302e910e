package at.dradatro.server.comm.resources.data.gamification;

/**
 * Body of a gamification sync: the time of the last sync.
 */
public class GamificationRequest {
	private long lastUpdatedAt;

	public GamificationRequest(long lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public long getLastUpdatedAt() {
		return lastUpdatedAt;
	}
}
