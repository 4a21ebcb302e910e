/*
 * Declares the six Activity lifecycle callbacks that ActivityLifecycleDispatcher fans out, each
 * receiving the Activity the event concerns.
 */
package app.core;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
