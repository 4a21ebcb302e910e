/*
 * Holds the texts, bullet list and background resource of the marketing consent screen as an
 * immutable value that can cross Android component boundaries through a Parcel. Value equality and
 * hashing cover all seven fields, and the write order in writeToParcel is the exact argument order
 * in which ParcelCreator reads the values back into the constructor.
 */
package com.dradatro.android.marketingconsent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MarketingConsentModel implements Parcelable {
    /**
     * Android looks up this field by name when unparcelling, and it rebuilds instances through
     * ParcelCreator.
     */
    public static final Creator CREATOR = new ParcelCreator();
    public final int backgroundResId;
    public final String description;
    public final String finePrint;
    public final List<String> bullets;
    public final String primaryCtaLabel;
    public final String secondaryCtaLabel;
    public final String title;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identical references are equal without comparing any fields.
        if (this != obj) {
            if (obj instanceof MarketingConsentModel) {
                MarketingConsentModel marketingConsentModel = (MarketingConsentModel) obj;
                // Equal only when all seven fields match. backgroundResId is compared by value and
                // the rest through Intrinsics.areEqual.
                if (!(!(this.backgroundResId == marketingConsentModel.backgroundResId) || !Intrinsics.areEqual(this.title, marketingConsentModel.title) || !Intrinsics.areEqual(this.description, marketingConsentModel.description) || !Intrinsics.areEqual(this.bullets, marketingConsentModel.bullets) || !Intrinsics.areEqual(this.primaryCtaLabel, marketingConsentModel.primaryCtaLabel) || !Intrinsics.areEqual(this.secondaryCtaLabel, marketingConsentModel.secondaryCtaLabel) || !Intrinsics.areEqual(this.finePrint, marketingConsentModel.finePrint))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in a fixed order with the multiplier 31, treating null as 0: hash =
        // ((((((backgroundResId*31 + title)*31 + description)*31 + bullets)*31 + primary)*31 +
        // secondary)*31 + finePrint). So finePrint has weight 1, secondaryCtaLabel 31 and
        // backgroundResId 31^6, and changing the field order here changes every hash.
        int result = ((this.backgroundResId * 31) + (this.title != null ? this.title.hashCode() : 0)) * 31;
        String text = this.description;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        List list = this.bullets;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        text = this.primaryCtaLabel;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.secondaryCtaLabel;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.finePrint;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MarketingConsentModel(backgroundResId=" + this.backgroundResId + ", title=" + this.title + ", description=" + this.description + ", bullets=" + this.bullets + ", primaryCtaLabel=" + this.primaryCtaLabel + ", secondaryCtaLabel=" + this.secondaryCtaLabel + ", finePrint=" + this.finePrint + ")";
    }

    public MarketingConsentModel(int backgroundResId, String title, String description, List<String> bullets, String primaryCtaLabel, String secondaryCtaLabel, String finePrint) {
        // The title, the description and both CTA labels must be non-null; bullets and finePrint
        // may be null, which equals and hashCode tolerate.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(primaryCtaLabel, "primaryCtaLabel");
        Intrinsics.checkParameterIsNotNull(secondaryCtaLabel, "secondaryCtaLabel");
        this.backgroundResId = backgroundResId;
        this.title = title;
        this.description = description;
        this.bullets = bullets;
        this.primaryCtaLabel = primaryCtaLabel;
        this.secondaryCtaLabel = secondaryCtaLabel;
        this.finePrint = finePrint;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Order matters: int, title, description, bullets, primary label, secondary label, fine
        // print, mirrored by createFromParcel. Reordering either side would shift every value read
        // after it.
        parcel.writeInt(this.backgroundResId);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeStringList(this.bullets);
        parcel.writeString(this.primaryCtaLabel);
        parcel.writeString(this.secondaryCtaLabel);
        parcel.writeString(this.finePrint);
    }

    public static final class ParcelCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // A null bullets list written by writeStringList comes back as null from
            // createStringArrayList, while a null title or label would fail the constructor
            // checks.
            return new MarketingConsentModel(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.createStringArrayList(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // The typed array used when the platform unparcels arrays of this model.
            return new MarketingConsentModel[size];
        }
    }
}
