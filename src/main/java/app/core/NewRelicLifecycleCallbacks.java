package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered while NewRelic monitoring is enabled. Monitoring runs on a stand-in agent here (see
 * ApmUtils), so the activity callbacks have nothing to hand it.
 */
public final class NewRelicLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
