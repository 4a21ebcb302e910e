/*
 * A LoaderHost backed by a weakly held FragmentActivity, so the host does not keep the activity
 * alive. Each method reads the reference afresh and falls back to null or false once the activity
 * has been collected.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public final class FragmentActivityHost implements LoaderHost {
    private final WeakReference<FragmentActivity> activityRef;

    public FragmentActivityHost(FragmentActivity fragmentActivity) {
        this.activityRef = new WeakReference<>(fragmentActivity);
    }

    @Override
    public final Context getContext() {
        return (Context) this.activityRef.get();
    }

    @Override
    public final LoaderManager getLoaderManager() {
        FragmentActivity fragmentActivity = this.activityRef.get();
        if (fragmentActivity == null) {
            return null;
        }
        return fragmentActivity.getSupportLoaderManager();
    }

    @Override
    public final boolean isActive() {
        Activity activity = this.activityRef.get();
        // A finishing activity counts as inactive even while it is still referenced.
        return activity != null && !activity.isFinishing();
    }
}
