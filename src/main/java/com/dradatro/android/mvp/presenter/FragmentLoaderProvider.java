/*
 * Gives loaders access to a fragment through a weak reference. The context is the fragment's
 * activity and the loader manager is the fragment's own, and both are null once the fragment is
 * collected.
 */
package com.dradatro.android.mvp.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

/**
 * Provides all required data from the given fragment.
 */
public class FragmentLoaderProvider implements LoaderProvider {

    private final WeakReference<Fragment> fragmentRef;

    public FragmentLoaderProvider(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public Context getContext() {
        Fragment fragment = fragmentRef.get();

        if (null != fragment) {
            return fragment.getActivity();
        }

        return null;
    }

    @Override
    public LoaderManager getLoaderManager() {
        Fragment fragment = fragmentRef.get();

        if (null != fragment) {
            return fragment.getLoaderManager();
        }

        return null;
    }

    @Override
    public boolean isActive() {
        Fragment fragment = fragmentRef.get();

        // True only if the fragment exists, is attached to an activity that is not finishing, and
        // has a view; before onCreateView or after onDestroyView, delivery is skipped.
        return null != fragment && null != fragment.getActivity() && !fragment.getActivity().isFinishing() && null != fragment.getView();
    }
}
