package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Checks the login state whenever an activity that takes part in single sign-on resumes.
 */
public final class SsoLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /** Marks an activity whose resume checks the login state. */
    public interface SsoActivity {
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
