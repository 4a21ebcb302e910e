/*
 * Holds one user's profile fields and timestamps, builds a display name from the name parts, and
 * flattens everything into a Parcel; writeToParcel and the parcel constructor must keep the same
 * field order, seven strings then two longs, or values land in the wrong fields.
 */
package com.dradatro.android.friends.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the friends feature caches it (one row of the users table).
 */
public class FriendsUser implements Parcelable {

	public String id;
	public String firstName;
	public String lastName;
	public String avatarUrl;
	public String countryCode;
	public String cityName;
	public String profileUrl;
	/**
	 * Neither constructor sets the two timestamps; they stay 0 unless assigned directly or read
	 * from a parcel.
	 */
	public long updatedAt;
	public long createdAt;

	/**
	 * Leaves every field at its default, for callers that fill the public fields one by one.
	 */
	public FriendsUser() {
		super();
	}

	public FriendsUser(
			String id,
			String firstName,
			String lastName,
			String avatarUrl,
			String countryCode,
			String cityName,
			String profileUrl) {
		super();
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.avatarUrl = avatarUrl;
		this.countryCode = countryCode;
		this.cityName = cityName;
		this.profileUrl = profileUrl;
	}

	/**
	 * First and last name with a space between; a missing part is left out.
	 */
	public String getName() {
		StringBuilder name = new StringBuilder();
		if (firstName != null) {
			name.append(firstName);
		}
		if (lastName != null) {
			// The space is added only after a first name, so a user with only lastName "Lee" gets
			// "Lee" and one with no names gets "".
			if (name.length() > 0) {
				name.append(' ');
			}
			name.append(lastName);
		}
		return name.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(avatarUrl);
		dest.writeString(countryCode);
		dest.writeString(cityName);
		dest.writeString(profileUrl);
		dest.writeLong(updatedAt);
		dest.writeLong(createdAt);
	}

	public static final Parcelable.Creator<FriendsUser> CREATOR = new Parcelable.Creator<FriendsUser>() {
		@Override
		public final FriendsUser createFromParcel(Parcel in) {
			return new FriendsUser(in);
		}

		@Override
		public final FriendsUser[] newArray(int size) {
			return new FriendsUser[size];
		}
	};

	protected FriendsUser(Parcel in) {
		id = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		avatarUrl = in.readString();
		countryCode = in.readString();
		cityName = in.readString();
		profileUrl = in.readString();
		updatedAt = in.readLong();
		createdAt = in.readLong();
	}
}
