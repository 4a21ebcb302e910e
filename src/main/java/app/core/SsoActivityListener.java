/*
 * Lifecycle hook that re-checks the login state each time an activity resumes; every other
 * callback does nothing.
 */
package app.core;

import android.app.Activity;

public final class SsoActivityListener implements ActivityLifecycleListener
{
    @Override
    public final void onCreate(final Activity activity) {
    }
    
    @Override
    public final void onDestroy(final Activity activity) {
    }
    
    @Override
    public final void onPause(final Activity activity) {
    }
    
    @Override
    public final void onResume(final Activity activity) {
        // The check runs only when the resumed activity's class equals the class ActivityTracker
        // reports as current; it may relaunch the start screen or show the relogin dialog.
        if (ActivityTracker.getCurrentActivityClass() == activity.getClass()) {
            SsoUtil.ensureValidLoginState(activity);
        }
    }
    
    @Override
    public final void onStart(final Activity activity) {
    }
    
    @Override
    public final void onStop(final Activity activity) {
    }
}
