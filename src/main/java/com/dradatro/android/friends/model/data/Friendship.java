/*
 * Holds one friendship record linking userId to friendId, with an integer status code and an
 * initiator flag, and lets it pass between Android components as a Parcelable. setStatus turns
 * status words into the status constants. writeToParcel and the Parcel constructor must keep the
 * same field order. updatedAt and createdAt are not written, so a parcelled copy comes back with
 * both at 0.
 */
package com.dradatro.android.friends.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Friendship implements Parcelable {
	
	/**
	 * The shown code compares status codes only for equality. Apart from 0, each one is a distinct
	 * power of two.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_ACCEPTED = 2;
	public static final int STATUS_PENDING = 4;
	public static final int STATUS_DECLINED = 8;
	public static final int STATUS_DELETED = 16;

	public String id;
	public int status;
	public String userId;
	public String friendId;
	public boolean initiator;
	public long updatedAt;
	public long createdAt;

	public Friendship() {
		super();
	}
	
	public Friendship(
			String id,
			int status, 
			String userId, 
			String friendId,
			boolean initiator) {
		super();
		this.id = id;
		this.status = status;
		this.userId = userId;
		this.friendId = friendId;
		this.initiator = initiator;
	}

	/**
	 * Matching is exact and case-sensitive, so "Accepted" or any unknown word falls to
	 * STATUS_NONE. A null argument throws NullPointerException at the first equals call.
	 */
	public void setStatus(String status) {
		if(status.equals("none")) {
			this.status = STATUS_NONE;
		} else if(status.equals("accepted")) {
			this.status = STATUS_ACCEPTED;
		} else if(status.equals("pending")) {
			this.status = STATUS_PENDING;
		} else if(status.equals("declined")) {
			this.status = STATUS_DECLINED;
		} else if(status.equals("deleted")) {
			this.status = STATUS_DELETED;
		} else {
			this.status = STATUS_NONE;
		}
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getFriendId() {
		return friendId;
	}
	
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(status);
		dest.writeString(userId);
		dest.writeString(friendId);
		// The boolean travels as byte 1 or 0 and is read back as true for any non-zero byte.
		dest.writeByte((byte) (initiator ? 1 : 0));
	}
	
	public static final Parcelable.Creator<Friendship> CREATOR = new Parcelable.Creator<Friendship>() {
		@Override
		public final Friendship createFromParcel(Parcel in) {
			return new Friendship(in);
		}

		@Override
		public final Friendship[] newArray(int size) {
			return new Friendship[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
	 * shifts every later value.
	 */
	protected Friendship(Parcel in) {
		id = in.readString();
		status = in.readInt();
		userId = in.readString();
		friendId = in.readString();
		initiator = in.readByte() != 0;
	}
}
