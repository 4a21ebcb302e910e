/*
 * Shows and hides a navigation item's fragment inside a FragmentManager, and carries that item's
 * NavigationItemConfig through a Parcel. install and uninstall look the fragment up by the tag
 * returned from getId(). Neither of them adds or removes the fragment; they only change the
 * visibility of one already added, and both commit at once while allowing state loss. Parceling
 * writes the base class state first and config second, and the private constructor reads them back
 * in that same order.
 */
package com.dradatro.android.navigation.matrioska.navigationitem;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

import app.core.ClusterViewFragments;

@SuppressWarnings("WeakerAccess")
public class NavigationItemClusterView extends FragmentClusterView {

    /**
     * Public and mutable; it stays null until assigned or read back from a Parcel.
     */
    public NavigationItemConfig config;

    @Override
    public Fragment getFragment() {
        return ClusterViewFragments.createFragment(this);
    }

    @Override
    public void install(FragmentManager fragmentManager, ViewGroup parentViewGroup) {
        Fragment fragment = fragmentManager.findFragmentByTag(getId());
        // only an already added fragment is shown again
        if (fragment == null || !fragment.isAdded()) { return; }

        fragmentManager.beginTransaction().show(fragmentManager.findFragmentByTag(getId()))
                .commitNowAllowingStateLoss();
    }

    @Override
    public void uninstall(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(getId());
        // Hiding is skipped when the fragment is absent, not added or already not visible, so
        // repeated uninstall calls do nothing.
        if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) { return; }

        fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag(getId()))
                .commitNowAllowingStateLoss();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(config, flags);
    }

    public static final Parcelable.Creator<NavigationItemClusterView> CREATOR = new Parcelable.Creator<NavigationItemClusterView>() {
        public NavigationItemClusterView createFromParcel(Parcel in) {
            return new NavigationItemClusterView(in);
        }

        public NavigationItemClusterView[] newArray(int size) {
            return new NavigationItemClusterView[size];
        }
    };

    private NavigationItemClusterView(Parcel parcel) {
        super(parcel);
        // Must follow super(parcel) to mirror the write order, and passes this class's own loader
        // so the config type can be created.
        config = parcel.readParcelable(NavigationItemConfig.class.getClassLoader());
    }
}
