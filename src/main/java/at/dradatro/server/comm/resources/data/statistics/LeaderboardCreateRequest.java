/*
 * Carries leaderboard scores, options and a force-member-data-update value together in a mutable
 * holder, with getters, setters and a toString that lists all three fields.
 */
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardCreateRequest {
	private LeaderboardScores scores;
	private LeaderboardOptions options;
	/**
	 * Typed as a String rather than a Boolean, so nothing here parses it to true or false; whoever
	 * reads it must interpret the text.
	 */
	private String forceMemberDataUpdate;
	
	public LeaderboardScores getScores() {
		return scores;
	}
	public void setScores(LeaderboardScores scores) {
		this.scores = scores;
	}
	public LeaderboardOptions getOptions() {
		return options;
	}
	public void setOptions(LeaderboardOptions options) {
		this.options = options;
	}
	public String getForceMemberDataUpdate() {
		return forceMemberDataUpdate;
	}
	public void setForceMemberDataUpdate(String forceMemberDataUpdate) {
		this.forceMemberDataUpdate = forceMemberDataUpdate;
	}

	@Override
	public String toString() {
		return "LeaderboardCreateRequest [scores=" + scores + ", options=" + options
				+ ", forceMemberDataUpdate=" + forceMemberDataUpdate + "]";
	}
}
