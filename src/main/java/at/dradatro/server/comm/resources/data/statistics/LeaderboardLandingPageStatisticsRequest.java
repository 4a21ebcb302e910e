/*
 * Set-only userId, a primitive int that stays 0 when it is never set.
 */
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardLandingPageStatisticsRequest {
	private int userId;

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
