package com.dradatro.android.friends;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings a friends screen or the friends sync is started with; travels as the "friendsConfig"
 * extra.
 */
public class FriendsConfiguration implements Parcelable {

	/** Page size of the friendships sync. */
	public int syncPageSize;
	/** User whose entry is highlighted when the list is shown, or null. */
	public String userIdToHighlight;
	/** Where the screen was opened from (tracking). */
	public String source;
	/** Whether showing the friends list starts a sync. */
	public boolean syncFriendsWhenShown;

	public FriendsConfiguration() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(syncPageSize);
		dest.writeString(userIdToHighlight);
		dest.writeString(source);
		dest.writeByte((byte) (syncFriendsWhenShown ? 1 : 0));
	}

	public static final Parcelable.Creator<FriendsConfiguration> CREATOR = new Parcelable.Creator<FriendsConfiguration>() {
		@Override
		public final FriendsConfiguration createFromParcel(Parcel in) {
			return new FriendsConfiguration(in);
		}

		@Override
		public final FriendsConfiguration[] newArray(int size) {
			return new FriendsConfiguration[size];
		}
	};

	protected FriendsConfiguration(Parcel in) {
		syncPageSize = in.readInt();
		userIdToHighlight = in.readString();
		source = in.readString();
		syncFriendsWhenShown = in.readByte() != 0;
	}
}
