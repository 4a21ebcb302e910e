package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Checks the login state whenever an activity that takes part in single sign-on resumes.
 */
public final class SsoLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /** Marks an activity whose resume checks the login state. */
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
        if (activity instanceof SsoActivity) {
            SsoUtil.ensureValidLoginState(activity);
        }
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
