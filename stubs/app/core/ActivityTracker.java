/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Each callback is empty here, so lifecycle events trigger nothing, unlike the SDK's own lifecycle
 * watcher, which runs actions on them.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static boolean isRegistered;

    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
