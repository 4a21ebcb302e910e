/*
 * Parcelable holder for a stack orientation, stored as the enum ordinal with -1 standing for null.
 */
package com.dradatro.android.matrioska.clusterview.stack;

import android.os.Parcel;
import android.os.Parcelable;

public class StackConfig implements Parcelable {

    public static final Creator<StackConfig> CREATOR = new Creator<StackConfig>() {
        @Override
        public StackConfig createFromParcel(Parcel source) {
            return new StackConfig(source);
        }

        @Override
        public StackConfig[] newArray(int size) {
            return new StackConfig[size];
        }
    };

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    final Orientation orientation;

    private StackConfig(Parcel in) {
        final int tmpOrientation = in.readInt();
        // Reverses writeToParcel: -1 becomes null and any other value indexes
        // Orientation.values(), so 1 gives HORIZONTAL; reordering the enum changes what stored
        // ordinals decode to.
        orientation = tmpOrientation == -1 ? null : Orientation.values()[tmpOrientation];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation == null ? -1 : orientation.ordinal());
    }
}
