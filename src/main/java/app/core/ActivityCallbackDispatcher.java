/*
 * Fans out each activity lifecycle callback from the Application to one shared list of listeners
 * that the provider builds once, at construction. When an activity is created, the provider
 * supplies listeners for that activity. These are wrapped in an ActivityLifecycleDispatcher bound
 * to it and appended to the same list, where the wrapper stays until that activity is destroyed.
 * Every listener in the list, including wrappers bound to other activities, receives every
 * forwarded event in list order.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

/**
 * Forwards activity lifecycle events to a list of listeners.
 */
public final class ActivityCallbackDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Supplies the shared listeners once, and a separate set for each created activity.
     */
    public interface CallbackProvider {
        List<ActivityLifecycleListener> createCallbacks();
        List<ActivityLifecycleListener> createCallbacksFor(Activity activity);
    }

    /**
     * Filled by createCallbacks(). It must accept add and remove, because each created activity
     * appends a wrapper and each destroyed one takes its wrapper out.
     */
    private final List<ActivityLifecycleListener> callbacks;
    private final CallbackProvider provider;

    public ActivityCallbackDispatcher(CallbackProvider provider) {
        this.provider = provider;
        this.callbacks = provider.createCallbacks();
    }

    @Override public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The wrapper is appended before the loop, so it receives this same onCreate call along
        // with the listeners already present.
        List<ActivityLifecycleListener> listeners = provider.createCallbacksFor(activity);
        callbacks.add(new ActivityLifecycleDispatcher(activity, listeners));

        for (ActivityLifecycleListener listener : callbacks) {
            listener.onCreate(activity);
        }
    }

    @Override public final void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener listener : callbacks) {
            listener.onStart(activity);
        }
    }

    @Override public final void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener listener : callbacks) {
            listener.onResume(activity);
        }
    }

    @Override public final void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : callbacks) {
            listener.onPause(activity);
        }
    }

    @Override public final void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener listener : callbacks) {
            listener.onStop(activity);
        }
    }

    /**
     * Saved-state events are not forwarded to any listener.
     */
    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    // go in reverse order so entries can be removed while iterating,
    // always call all callbacks with the destroyed activity and drop the dispatcher bound to it
    @Override public final void onActivityDestroyed(Activity activity) {
        for (int i = callbacks.size() - 1; i >= 0; --i) {
            ActivityLifecycleListener listener = callbacks.get(i);
            listener.onDestroy(activity);

            if (listener instanceof ActivityLifecycleDispatcher) {
                ActivityLifecycleDispatcher dispatcher = (ActivityLifecycleDispatcher) listener;
                // Compared by identity, so only the wrapper made for this exact activity instance
                // is removed, and only after it has itself received onDestroy.
                if (dispatcher.activity == activity) {
                    callbacks.remove(i);
                }
            }
        }
    }

}
