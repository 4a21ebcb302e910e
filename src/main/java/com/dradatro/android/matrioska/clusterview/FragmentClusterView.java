/*
 * Adds fragment hosting to a cluster node: install puts getFragment() into a container under a tag
 * equal to the node id, and uninstall looks up that tag to remove the fragment.
 */
package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public abstract class FragmentClusterView extends ClusterView {
    private OnFragmentReadyCallback onFragmentReadyCallback;

    public FragmentClusterView(String id, String type) {
        super(id, type);
    }

    public FragmentClusterView(String id, String type, List<ClusterView> children) {
        super(id, type, children);
    }

    protected FragmentClusterView(Parcel in) {
        super(in);
    }

    public abstract Fragment getFragment();

    public void onFragmentReady() {
    }

    public void install(FragmentManager fragmentManager, ViewGroup container) {
        // Any fragment already tagged with this id is removed in its own transaction before the
        // replacement is committed.
        uninstall(fragmentManager);

        fragmentManager
            .beginTransaction()
            .replace(container.getId(), getFragment(), getId())
            .commitAllowingStateLoss();
    }

    public void uninstall(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(getId());
        if (fragment == null) {
            // Nothing tagged with this id means there is nothing to remove.
            return;
        }

        fragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss();

    }

    public void setOnFragmentReadyCallback(OnFragmentReadyCallback onFragmentReadyCallback) {
        this.onFragmentReadyCallback = onFragmentReadyCallback;
    }

    public interface OnFragmentReadyCallback {
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    // endregion
}
