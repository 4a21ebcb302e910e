/*
 * Every lifecycle callback this class overrides has an empty final body, so a listener of this
 * type ignores activity events, and because the class is final no subclass can fill in some of
 * them.
 */
package app.core;

import android.app.Activity;

/**
 * Empty implementation of all methods of the ActivityLifecycleListener interface.
 */
public final class ActivityAdapter implements ActivityLifecycleListener {
    @Override
    public final void onStop(Activity activity) {

    }

    @Override
    public final void onDestroy(Activity activity) {

    }

    @Override
    public final void onCreate(Activity activity) {

    }

    @Override
    public final void onResume(Activity activity) {

    }

    @Override
    public final void onPause(Activity activity) {

    }

    @Override
    public final void onStart(Activity activity) {

    }
}
