/*
 * Editable snapshot of the user's profile. One constructor copies it out of SessionPreferences,
 * and the Parcelable pair writes and reads the same fields in the same order so the snapshot can
 * be passed on in a parcel. Birthday and country may be null; fitness and activity levels start at
 * -1 and are only carried through the parcel.
 */
package com.dradatro.android.userprofile.edit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.SessionPreferences;

public class EditData implements Parcelable {

    public String avatarUrl;
    public long userId;
    public String firstName;
    public String lastName;
    public String email;
    public Calendar birthday;
    public String gender;
    public String countryCode;
    public float weight;
    public float height;
    public int unitSystem;
    public int unitSystemWeight;
    public int fitnessLevel;
    public int activityLevel;

    public EditData(SessionPreferences source) {
        this.avatarUrl = source.avatarUrl.get();
        this.userId = source.userId.get();
        this.firstName = source.firstName.get();
        this.lastName = source.lastName.get();
        this.email = source.email.get();
        this.gender = source.gender.get();
        // countryCode is null when the preference storage has no entry for its key, instead of
        // whatever get() would return.
        this.countryCode = !source.countryCode.storageProvider.getStorage().hasProperty(source.countryCode.key) ? null : source.countryCode.get();
        // birthday is copied only when hasBirthday is set; otherwise it stays null.
        if (source.hasBirthday.get()) {
            this.birthday = source.birthdate.get();
        }
        this.weight = source.weight.get();
        this.height = source.height.get();
        this.unitSystem = source.unitSystem.get();
        this.unitSystemWeight = source.unitSystemWeight.get();
        // Both levels start at -1, as neither is read from the session preferences here.
        this.fitnessLevel = -1;
        this.activityLevel = -1;
    }

    /**
     * Reads must follow writeToParcel's order exactly; a Parcel carries no field names, so one
     * swapped read shifts every later value.
     */
    protected EditData(Parcel source) {
        this.avatarUrl = source.readString();
        this.userId = source.readLong();
        this.firstName = source.readString();
        this.lastName = source.readString();
        this.email = source.readString();
        // A missing birthday, written as -1, comes back as null.
        long birthdayMillis = source.readLong();
        if (birthdayMillis != -1L) {
            // Calendar's static factory, so the calendar type and time zone follow the device
            // defaults before the millis set its time.
            Calendar birthday = GregorianCalendar.getInstance();
            birthday.setTimeInMillis(birthdayMillis);
            this.birthday = birthday;
        }
        this.gender = source.readString();
        this.countryCode = source.readString();
        this.weight = source.readFloat();
        this.height = source.readFloat();
        this.unitSystem = source.readInt();
        this.unitSystemWeight = source.readInt();
        this.fitnessLevel = source.readInt();
        this.activityLevel = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatarUrl);
        dest.writeLong(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        // -1 marks no birthday; a birthday at exactly -1 millis, one millisecond before the epoch,
        // would come back as null.
        dest.writeLong(this.birthday != null ? this.birthday.getTimeInMillis() : -1L);
        dest.writeString(this.gender);
        dest.writeString(this.countryCode);
        dest.writeFloat(weight);
        dest.writeFloat(height);
        dest.writeInt(unitSystem);
        dest.writeInt(unitSystemWeight);
        dest.writeInt(fitnessLevel);
        dest.writeInt(activityLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EditData> CREATOR = new Parcelable.Creator<EditData>() {
        @Override
        public EditData createFromParcel(Parcel source) {
            return new EditData(source);
        }

        @Override
        public EditData[] newArray(int size) {
            return new EditData[size];
        }
    };
}
