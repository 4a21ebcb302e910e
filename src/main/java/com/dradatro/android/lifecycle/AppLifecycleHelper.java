/*
 * Application-wide lifecycle callback that forwards each activity event to app-wide handlers and
 * to one ActivityLifecycleHelper per live activity, all kept in one shared list. The helpers
 * forward only events for their own activity, so app handlers see every activity while activity
 * handlers see only theirs.
 */
package com.dradatro.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

public class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Supplies the app-wide handlers once and a fresh handler list for each created activity.
     */
    public interface LifecycleProvider {
        List<LifecycleHandler> createAppLifecycleHandlers();
        List<LifecycleHandler> createActivityLifecycleHandlers(Activity activity);
    }

    private final LifecycleProvider provider;
    private final List<LifecycleHandler> handlers;

    public AppLifecycleHelper(LifecycleProvider provider)
    {
        this.provider = provider;
        // The provider's list is used and grown directly, so it must be mutable.
        this.handlers = provider.createAppLifecycleHandlers();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        List<LifecycleHandler> lifecycleHandlers = provider.createActivityLifecycleHandlers(activity);
        // Added before the loop so the new activity's own handlers receive this onCreate too.
        handlers.add(new ActivityLifecycleHelper(activity, lifecycleHandlers));

        for (LifecycleHandler handler : handlers) {
            handler.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleHandler handler : handlers) {
            handler.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleHandler handler : handlers) {
            handler.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleHandler handler : handlers) {
            handler.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleHandler handler : handlers) {
            handler.onStop(activity);
        }
    }

    /**
     * Saving instance state is not forwarded.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Iterates backwards so remove(i) does not skip the following element; onDestroy is called
        // before removal, so the helper of the destroyed activity still receives it.
        for(int i = handlers.size() - 1; i >= 0; i--) {
            LifecycleHandler lifecycleHandler = handlers.get(i);
            lifecycleHandler.onDestroy(activity);
            if(lifecycleHandler instanceof ActivityLifecycleHelper
                    && ((ActivityLifecycleHelper) lifecycleHandler).getActivity() == activity) {
                handlers.remove(i);
            }
        }
    }
}
