package com.dradatro.android.lifecycle;

import android.app.Activity;

/**
 * Receives the lifecycle of every activity; AppLifecycleHelper fans the activity callbacks out to
 * its handlers.
 */
public interface LifecycleHandler {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
