/*
 * Gives loaders access to an activity through a weak reference, so a retained loader callback does
 * not keep a destroyed activity alive. Once the activity has been collected, each method returns
 * null or false. isActive is also false while the activity is finishing.
 */
package com.dradatro.android.mvp.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public class ActivityLoaderProvider implements LoaderProvider {

    private final WeakReference<FragmentActivity> activityRef;

    public ActivityLoaderProvider(final FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Context getContext() {
        return activityRef.get();
    }

    @Override
    public LoaderManager getLoaderManager() {
        FragmentActivity fragmentActivity = activityRef.get();

        if (null != fragmentActivity) {
            return fragmentActivity.getSupportLoaderManager();
        }

        return null;
    }

    @Override
    public boolean isActive() {
        FragmentActivity fragmentActivity = activityRef.get();

        return null != fragmentActivity && !fragmentActivity.isFinishing();
    }
}
