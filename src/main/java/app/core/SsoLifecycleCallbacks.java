package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Registered for the activities that take part in single sign-on. Their login state is checked
 * once on resume, by the framework's SsoLifecycleHandler (ProjectConfiguration's activity
 * lifecycle handlers).
 */
public final class SsoLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /** Marks an activity that takes part in single sign-on. */
    public interface SsoActivity {
        void setSsoCallback(SsoActivityCallback handler);
    }

    /** Receives the launch intents and touches of an SsoActivity. */
    public interface SsoActivityCallback {
        void onNewIntent(Activity activity, Intent intent);

        void onDispatchTouch(MotionEvent event);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
