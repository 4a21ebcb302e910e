/*
 * Ties the behaviour queue's UI check to one Activity: delayed rule steps go ahead only while it
 * is non-null and not finishing.
 */
package app.core;

import android.app.Activity;

public final class ActivityQueueHandler extends BehaviourQueueHandler {
    private Activity activity;

    public ActivityQueueHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean isUiReady() {
        return activity != null && !activity.isFinishing();
    }
}
