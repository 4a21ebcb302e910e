/*
 * Returns leaderboard statistics as a total count, a list of LeaderboardStatisticsData entries and
 * a separate entry for one user. All three are set independently through plain setters, and any of
 * them may be null.
 */
package at.dradatro.server.comm.resources.data.statistics;

import java.util.List;

public class LeaderboardStatisticsResponse {
	/**
	 * Set apart from entries; nothing here keeps this count equal to the list's size.
	 */
	private Integer totalEntries;
	private List<LeaderboardStatisticsData> entries;
	private LeaderboardStatisticsData userEntry;
	
	
	public Integer getTotalEntries() {
		return totalEntries;
	}
	public void setTotalEntries(Integer totalEntries) {
		this.totalEntries = totalEntries;
	}
	public List<LeaderboardStatisticsData> getEntries() {
		return entries;
	}
	public void setEntries(List<LeaderboardStatisticsData> entries) {
		this.entries = entries;
	}
	public LeaderboardStatisticsData getUserEntry() {
		return userEntry;
	}
	public void setUserEntry(LeaderboardStatisticsData userEntry) {
		this.userEntry = userEntry;
	}
	
	@Override
	public String toString() {
		return "LeaderboardStatisticsResponse [totalEntries=" + totalEntries
				+ ", entries=" + entries + ", userEntry=" + userEntry + "]";
	}
}
