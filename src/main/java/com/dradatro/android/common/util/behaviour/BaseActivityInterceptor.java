package com.dradatro.android.common.util.behaviour;

import android.app.Activity;

import com.dradatro.android.lifecycle.LifecycleHandler;

/**
 * Default activity interceptor that ProjectConfiguration adds to every activity's lifecycle handlers; it does
 * nothing itself, projects that intercept activities subclass it.
 */
public class BaseActivityInterceptor implements LifecycleHandler {
    @Override public void onCreate(Activity activity) { }
    @Override public void onStart(Activity activity) { }
    @Override public void onResume(Activity activity) { }
    @Override public void onPause(Activity activity) { }
    @Override public void onStop(Activity activity) { }
    @Override public void onDestroy(Activity activity) { }
}
