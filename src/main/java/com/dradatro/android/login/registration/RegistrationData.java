/*
 * Carries the registration form's values and moves them between Android components as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so adding or reordering a field means changing both methods together. A mismatch would shift
 * every later value.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {
    /**
     * Android looks up this public static CREATOR to rebuild instances from a parcel; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public final RegistrationData createFromParcel(Parcel parcel) {
            return new RegistrationData(parcel);
        }

        @Override
        public final RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };
    public Long birthday;
    /** The avatar: a social sign-in's picture URL or the chosen picture's path (RegistrationModel uploads it). */
    public String avatarPath;
    public int registrationType;
    public String email;
    public String firstName;
    public String gender;
    public String lastName;
    public String locale;
    public Long mobileNumber;
    public String nickname;
    public String password;

    public RegistrationData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public RegistrationData(String firstName, String lastName, String email, Long birthday, String gender, int registrationType, String avatarPath) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        // password starts null here, and mobileNumber, locale and nickname stay null because this
        // constructor never sets them.
        this.password = null;
        this.birthday = birthday;
        this.gender = gender;
        this.registrationType = registrationType;
        this.avatarPath = avatarPath;
    }

    /**
     * Copies only gender and birthday; names, email, registration type, avatar and the other fields keep their
     * defaults (null, or 0 for registrationType).
     */
    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.gender = userData.getGender();
        registrationData.birthday = userData.getBirthday();
        return registrationData;
    }

    protected RegistrationData(Parcel parcel) {
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.email = parcel.readString();
        this.password = parcel.readString();
        // readLong always yields a number, so a birthday that was null before parceling comes back
        // as 0, not null.
        this.birthday = Long.valueOf(parcel.readLong());
        this.gender = parcel.readString();
        this.registrationType = parcel.readInt();
        this.avatarPath = parcel.readString();
        // These last three fields use readValue and writeValue, which record a type tag and so
        // carry null through the round trip.
        this.mobileNumber = (Long) parcel.readValue(Long.class.getClassLoader());
        this.locale = (String) parcel.readValue(String.class.getClassLoader());
        this.nickname = (String) parcel.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.email);
        parcel.writeString(this.password);
        // a missing birthday is written as 0
        parcel.writeLong(this.birthday != null ? this.birthday.longValue() : 0);
        parcel.writeString(this.gender);
        // registrationType is a primitive int, so it defaults to 0 and needs no null handling.
        parcel.writeInt(this.registrationType);
        parcel.writeString(this.avatarPath);
        parcel.writeValue(this.mobileNumber);
        parcel.writeValue(this.locale);
        parcel.writeValue(this.nickname);
    }
}
