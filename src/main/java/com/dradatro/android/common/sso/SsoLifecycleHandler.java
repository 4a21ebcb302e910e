/*
 * Lifecycle hook that acts only on resume, running the SSO login-state check when the resumed
 * activity is the configured main activity.
 */
package com.dradatro.android.common.sso;

import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.lifecycle.LifecycleHandler;

public class SsoLifecycleHandler implements LifecycleHandler {
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Exact class comparison, so a subclass of the main activity does not trigger the check.
        if (activity.getClass() == ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration().getMainActivityClassName()) {
            app.core.SsoUtil.ensureValidLoginState(activity);
        }
    }
}
