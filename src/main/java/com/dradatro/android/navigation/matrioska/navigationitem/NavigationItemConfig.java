/*
 * Holds the display settings for one navigation item as immutable fields that travel through a
 * Parcel: icon, title and color resource ids plus an enabled flag. The only constructor reads them
 * from a Parcel, so instances come from CREATOR.
 */
package com.dradatro.android.navigation.matrioska.navigationitem;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public class NavigationItemConfig implements Parcelable {
    public final int iconResId;
    public final int titleResId;
    public final int colorResId;
    public final boolean enabled;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeInt(titleResId);
        dest.writeInt(colorResId);
        // The boolean goes out as 1 or 0 and reads back as true only for exactly 1; the four ints
        // must be read in this write order.
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<NavigationItemConfig> CREATOR = new Creator<NavigationItemConfig>() {
        public NavigationItemConfig createFromParcel(Parcel in) {
            return new NavigationItemConfig(in);
        }

        public NavigationItemConfig[] newArray(int size) {
            return new NavigationItemConfig[size];
        }
    };

    private NavigationItemConfig(Parcel parcel) {
        iconResId = parcel.readInt();
        titleResId = parcel.readInt();
        colorResId = parcel.readInt();
        enabled = parcel.readInt() == 1;
    }
}
