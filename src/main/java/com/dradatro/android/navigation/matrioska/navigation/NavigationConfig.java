/*
 * Carries a default tab index and an optional title state, and sends them through a Parcel as two
 * ints: first the index, then the title state's ordinal, with -1 for a null title state.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.navigation.model.Navigation;

public class NavigationConfig implements Parcelable {
    private final Navigation.TitleState titleState;
    private final int defaultTabIndex;

    public static final Creator<NavigationConfig> CREATOR = new Creator<NavigationConfig>() {
        public NavigationConfig createFromParcel(Parcel source) {
            return new NavigationConfig(source);
        }

        public NavigationConfig[] newArray(int size) {
            return new NavigationConfig[size];
        }
    };

    /**
     * Package-private, and the value is stored with no range check.
     */
    NavigationConfig(int defaultTabId, Navigation.TitleState titleState) {
        this.defaultTabIndex = defaultTabId;
        this.titleState = titleState;
    }

    private NavigationConfig(Parcel in) {
        defaultTabIndex = in.readInt();
        int titleStatePos = in.readInt();
        // Undoes the encoding in writeToParcel, so an ordinal of 2 becomes values()[2]; this only
        // works if the enum order is the same when writing and reading.
        titleState = titleStatePos == -1 ? null : Navigation.TitleState.values()[titleStatePos];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDefaultTabId() {
        return defaultTabIndex;
    }

    public Navigation.TitleState getTitleState() {
        return titleState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultTabIndex);
        dest.writeInt(titleState == null ? -1 : titleState.ordinal());
    }
}
