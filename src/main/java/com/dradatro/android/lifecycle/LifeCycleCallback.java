/*
 * Lazily created process-wide instance that logs each activity lifecycle callback at debug level
 * and forwards it to a list of handlers. The list comes from setListeners or is created by the
 * first addListener, and every callback iterates it directly.
 */
package com.dradatro.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    private final static String TAG = "LifeCylceCallback";

    private static LifeCycleCallback instance = null;
    /**
     * Null until setListeners or addListener runs; a callback before then throws
     * NullPointerException in its loop.
     */
    private List<LifecycleHandler> listeners;
    private LifeCycleCallback() {}
    public static LifeCycleCallback getInstance() {
        if (instance == null) {
            instance = new LifeCycleCallback();
        }
        return instance;
    }

    /**
     * Replaces the whole list and stores it as given; addListener and removeListener then modify
     * that same list, so it must be mutable.
     */
    public void setListeners(List<LifecycleHandler> listeners) {
        this.listeners = listeners;
    }

    /**
     * Null listeners are rejected with false; duplicates are not filtered, so a handler added
     * twice is called twice.
     */
    public boolean addListener(LifecycleHandler listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listener == null ? false : listeners.add(listener);
    }
    /**
     * Removes only the first equal entry and returns false when there is no list or the listener
     * is null.
     */
    public boolean removeListener(LifecycleHandler listener) {
        return (listeners == null || listener == null) ? false : listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Logs the activity's class name relative to the package before forwarding.
        Log.d(TAG, "onActivityCreated: " + activity.getLocalClassName());
        for (LifecycleHandler listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted " + activity.getLocalClassName());
        for (LifecycleHandler listener : listeners) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed " + activity.getLocalClassName());
        for (LifecycleHandler listener : listeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused " + activity.getLocalClassName());
        for (LifecycleHandler listener : listeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped " + activity.getLocalClassName());
        for (LifecycleHandler listener : listeners) {
            listener.onStop(activity);
        }
    }

    /**
     * Saving instance state is neither logged nor forwarded.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed " + activity.getLocalClassName());
        // Handlers stay registered after destruction; they leave the list only through
        // removeListener or setListeners.
        for (LifecycleHandler listener : listeners) {
            listener.onDestroy(activity);
        }
    }
}
