/*
 * A LoaderHost backed by a weakly held Fragment; each method reads the reference afresh and
 * returns null or false once the fragment is collected. The context it hands out is the fragment's
 * activity.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public final class FragmentHost implements LoaderHost {
    private final WeakReference<Fragment> fragmentRef;

    public FragmentHost(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final Context getContext() {
        Fragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }

    @Override
    public final LoaderManager getLoaderManager() {
        Fragment fragment = this.fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getLoaderManager();
    }

    @Override
    public final boolean isActive() {
        Fragment fragment = this.fragmentRef.get();
        // The host is active only with a live, non-finishing activity and a created view, so this
        // is false before the view exists and after it is destroyed.
        return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getView() != null;
    }
}
