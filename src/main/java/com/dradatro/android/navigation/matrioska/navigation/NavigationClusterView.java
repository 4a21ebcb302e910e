/*
 * Fragment-backed cluster describing a tab navigation: it carries a NavigationConfig through
 * Parcels, supplies a NavigationFragment bound to itself, and relays tab selections to
 * subscribers. onTabSelected feeds the subject that getTabChangedObservable exposes.
 */
package com.dradatro.android.navigation.matrioska.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.FragmentClusterView;

import java.util.List;

import app.core.BaseSubject;
import app.core.EventSubject;
import app.core.Observable2;

public class NavigationClusterView extends FragmentClusterView {

    public static final Parcelable.Creator<NavigationClusterView> CREATOR = new Parcelable.Creator<NavigationClusterView>() {
        @Override
        public NavigationClusterView createFromParcel(Parcel in) {
            return new NavigationClusterView(in);
        }

        @Override
        public NavigationClusterView[] newArray(int size) {
            return new NavigationClusterView[size];
        }
    };

    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel starts with a new subject
     * and no subscribers.
     */
    private final EventSubject<String, String> tabChangedObservable = BaseSubject.create();
    private NavigationConfig config;

    private NavigationClusterView(Parcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel, which writes config after the superclass
        // fields.
        this.config = in.readParcelable(NavigationConfig.class.getClassLoader());
    }

    public NavigationClusterView(String id, String configProviderClusterId, List<ClusterView> children, NavigationConfig config) {
        super(id, configProviderClusterId, children);
        this.config = config;
    }

    @Override
    public Fragment getFragment() {
        // Creates a new fragment on every call, each bound to this cluster view.
        return NavigationFragment.newInstance(this);
    }

    public NavigationConfig getConfig() {
        return config;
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

    @Override
    public void install(FragmentManager fragmentManager, ViewGroup root) {
        // super.install runs only when the manager holds no fragment tagged with this cluster's
        // id, so repeated installs do nothing once such a fragment exists.
        if (fragmentManager.findFragmentByTag(getId()) == null) {
            super.install(fragmentManager, root);
        }
    }

    public Observable2<String> getTabChangedObservable() {
        return tabChangedObservable.asObservable();
    }

    /**
     * Package-private; each tab id passed here is emitted to the observers of
     * getTabChangedObservable.
     */
    void onTabSelected(String tabId) {
        tabChangedObservable.onNext(tabId);
    }
}
