/*
 * Forwards lifecycle callbacks to a fixed list of listeners, but only when the callback concerns
 * the one Activity the dispatcher was built for. Each of the six methods walks the list in order
 * and repeats the same identity check for every listener, so a callback for any other Activity
 * reaches no listener at all.
 */
package app.core;

import android.app.Activity;

import java.util.List;

public final class ActivityLifecycleDispatcher implements ActivityLifecycleListener {
    /**
     * Held by reference as passed in, so later changes to the caller's list change who is
     * notified; listeners are called in list order.
     */
    private final List<ActivityLifecycleListener> callbacks;
    final Activity activity;

    public ActivityLifecycleDispatcher(Activity activity, List<ActivityLifecycleListener> listeners) {
        this.activity = activity;
        this.callbacks = listeners;
    }

    @Override
    public final void onCreate(Activity activity) {
        for (ActivityLifecycleListener callback : this.callbacks) {
            // Reference comparison, not equals: a different instance of the same Activity class is
            // ignored.
            if (this.activity == activity) {
                callback.onCreate(activity);
            }
        }
    }

    @Override
    public final void onResume(Activity activity) {
        for (ActivityLifecycleListener callback : this.callbacks) {
            if (this.activity == activity) {
                callback.onResume(activity);
            }
        }
    }

    @Override
    public final void onPause(Activity activity) {
        for (ActivityLifecycleListener callback : this.callbacks) {
            if (this.activity == activity) {
                callback.onPause(activity);
            }
        }
    }

    @Override
    public final void onDestroy(Activity activity) {
        for (ActivityLifecycleListener callback : this.callbacks) {
            if (this.activity == activity) {
                callback.onDestroy(activity);
            }
        }
    }

    @Override
    public final void onStop(Activity activity) {
        for (ActivityLifecycleListener callback : this.callbacks) {
            if (this.activity == activity) {
                callback.onStop(activity);
            }
        }
    }

    @Override
    public final void onStart(Activity activity) {
        for (ActivityLifecycleListener callback : this.callbacks) {
            if (this.activity == activity) {
                callback.onStart(activity);
            }
        }
    }
}
