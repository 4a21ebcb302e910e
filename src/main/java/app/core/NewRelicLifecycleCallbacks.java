package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered while NewRelic monitoring is enabled: the first activity created starts the agent
 * (NewRelicHelper.startNewRelic does nothing once it runs).
 */
public final class NewRelicLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        NewRelicHelper.startNewRelic(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
