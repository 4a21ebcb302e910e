/*
 * Holds one friendship's state as the social service sends it. Every field is boxed, so a value
 * missing from the answer stays null rather than becoming false or zero. The two timestamps are
 * kept as raw Long values with no conversion.
 */
package com.dradatro.android.network.social.data.friendship;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes;

/**
 * State of a friendship: status (pending, accepted) and whether the current user asked for it.
 */
public class FriendshipAttributes extends Attributes {
	private String status;
	/**
	 * Boolean rather than boolean, so an absent flag reads as null.
	 */
	private Boolean initiator;
	private Long createdAt;
	private Long updatedAt;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean getInitiator() {
		return initiator;
	}

	public void setInitiator(Boolean initiator) {
		this.initiator = initiator;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}
}
