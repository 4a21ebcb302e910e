/*
 * Pairs a member number with its rank, score and LeaderboardMemberData in a mutable holder;
 * nothing here computes the rank or checks it against the score.
 */
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardMember {
	private Integer member;
	private Integer rank;
	/**
	 * Stored as a Float, so whole-number scores above 16,777,216 may not be held exactly.
	 */
	private Float score;
	private LeaderboardMemberData memberData;
	
	public Integer getMember() {
		return member;
	}
	public void setMember(Integer member) {
		this.member = member;
	}
	public Integer getRank() {
		return rank;
	}
	public void setRank(Integer rank) {
		this.rank = rank;
	}
	public Float getScore() {
		return score;
	}
	public void setScore(Float score) {
		this.score = score;
	}
	public LeaderboardMemberData getMemberData() {
		return memberData;
	}
	public void setMemberData(LeaderboardMemberData memberData) {
		this.memberData = memberData;
	}

	@Override
	public String toString() {
		return "LeaderboardMember [member=" + member + ", rank=" + rank + ", score=" + score
				+ ", memberData=" + memberData + "]";
	}
}
