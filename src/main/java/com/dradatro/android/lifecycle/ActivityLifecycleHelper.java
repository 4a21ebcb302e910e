/*
 * Holds one activity and its own handler list, and forwards each lifecycle callback to those
 * handlers only when the callback's activity is that exact instance. AppLifecycleHelper creates
 * one per created activity and removes it when that activity is destroyed.
 */
package com.dradatro.android.lifecycle;

import android.app.Activity;

import java.util.List;

public class ActivityLifecycleHelper implements LifecycleHandler
{
    /**
     * Compared by reference with ==, not equals.
     */
    private final Activity activity;
    private final List<LifecycleHandler> handlers;

    public ActivityLifecycleHelper(Activity activity, List<LifecycleHandler> handlers)
    {
        this.activity = activity;
        // The list is stored as given, so later changes the caller makes to it are seen here.
        this.handlers = handlers;
    }

    public Activity getActivity()
    {
        return activity;
    }

    @Override
    public void onCreate(Activity activity)
    {
        // For any other activity the loop runs without calling anything; an empty list does
        // nothing.
        for (LifecycleHandler handler : handlers) {
            if(this.activity == activity) {
                handler.onCreate(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity)
    {
        for (LifecycleHandler handler : handlers) {
            if(this.activity == activity) {
                handler.onResume(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity)
    {
        for (LifecycleHandler handler : handlers) {
            if(this.activity == activity) {
                handler.onPause(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity)
    {
        for (LifecycleHandler handler : handlers) {
            if(this.activity == activity) {
                handler.onStop(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity)
    {
        for (LifecycleHandler handler : handlers) {
            if(this.activity == activity) {
                handler.onStart(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity)
    {
        for (LifecycleHandler handler : handlers) {
            if(this.activity == activity) {
                handler.onDestroy(activity);
            }
        }
    }
}
