/*
 * Pairs a cached user with the friendship record and makes the pair parcelable and sortable; the
 * parcel holds the user, then the friendship, each as a nested Parcelable, and the parcel
 * constructor reads them back in that same order.
 */
package com.dradatro.android.friends.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user together with the friendship the current user has with them.
 */
public class Friend implements Parcelable, Comparable<Friend> {

	public FriendsUser friendsUser;
	public Friendship friendship;

	public Friend(FriendsUser friendsUser, Friendship friendship) {
		super();
		this.friendsUser = friendsUser;
		this.friendship = friendship;
	}

	/**
	 * Friends sort by name, ignoring case.
	 */
	@Override
	public int compareTo(Friend other) {
		// Uses FriendsUser.getName, so both sides need a user set; "anna" sorts before "Bob"
		// because case is ignored.
		return friendsUser.getName().compareToIgnoreCase(other.friendsUser.getName());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(friendsUser, flags);
		dest.writeParcelable(friendship, flags);
	}

	public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
		@Override
		public final Friend createFromParcel(Parcel in) {
			return new Friend(in);
		}

		@Override
		public final Friend[] newArray(int size) {
			return new Friend[size];
		}
	};

	protected Friend(Parcel in) {
		friendsUser = in.readParcelable(FriendsUser.class.getClassLoader());
		friendship = in.readParcelable(Friendship.class.getClassLoader());
	}
}
