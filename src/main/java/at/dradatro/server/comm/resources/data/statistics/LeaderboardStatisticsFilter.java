/*
 * Set-only filter: every field is boxed, so any field left unset stays null rather than 0 or
 * false. The setters may be called in any order, and nothing checks that day, week, month and year
 * agree.
 */
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardStatisticsFilter {
	private Integer year;
	private Integer week;
	private Boolean rankedOnly;
	private Integer month;
	private Boolean friendsOnly;
	private Integer day;

	public void setDay(Integer day) {
		this.day = day;
	}

	public void setFriendsOnly(Boolean friendsOnly) {
		this.friendsOnly = friendsOnly;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public void setRankedOnly(Boolean rankedOnly) {
		this.rankedOnly = rankedOnly;
	}

	public void setWeek(Integer week) {
		this.week = week;
	}

	public void setYear(Integer year) {
		this.year = year;
	}
}
