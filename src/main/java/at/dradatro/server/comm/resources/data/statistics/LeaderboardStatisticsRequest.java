/*
 * Describes a leaderboard statistics query: a user id, a count of ranks around that user, a top
 * and bottom range, a LeaderboardStatisticsFilter and an avatar size string. The class only stores
 * these values. It does not check that rangeTop is below rangeBottom, that any number is
 * non-negative, or that userId is set when ranksAroundUser is given, so such rules must be kept by
 * the code that reads the request.
 */
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardStatisticsRequest {
	private Integer userId;
	private Integer ranksAroundUser;
	private Integer rangeTop;
	private Integer rangeBottom;
	private LeaderboardStatisticsFilter filter;
	/**
	 * Kept as free text; no set of allowed sizes is enforced here.
	 */
	private String avatarSize;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getRanksAroundUser() {
		return ranksAroundUser;
	}

	public void setRanksAroundUser(Integer ranksAroundUser) {
		this.ranksAroundUser = ranksAroundUser;
	}

	public Integer getRangeTop() {
		return rangeTop;
	}

	public void setRangeTop(Integer rangeTop) {
		this.rangeTop = rangeTop;
	}

	public Integer getRangeBottom() {
		return rangeBottom;
	}

	public void setRangeBottom(Integer rangeBottom) {
		this.rangeBottom = rangeBottom;
	}

	public LeaderboardStatisticsFilter getFilter() {
		return filter;
	}

	public void setFilter(LeaderboardStatisticsFilter filter) {
		this.filter = filter;
	}

	public String getAvatarSize() {
		return avatarSize;
	}

	public void setAvatarSize(String avatarSize) {
		this.avatarSize = avatarSize;
	}

	@Override
	public String toString() {
		return "LeaderboardStatisticsRequest [userId=" + userId
				+ ", ranksAroundUser=" + ranksAroundUser + ", rangeTop="
				+ rangeTop + ", rangeBottom=" + rangeBottom + ", filter="
				+ filter + ", avatarSize=" + avatarSize + "]";
	}
}
