/*
 * Binds the queue to an activity: a satisfied rule runs only while the activity exists and is not
 * finishing.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.app.Activity;

import com.dradatro.android.common.behaviour2.rules.BaseRule;

class ActivityBehaviourQueueHandler extends BehaviourQueueHandler {
    private Activity activity;

    public ActivityBehaviourQueueHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean shouldRunSatisfiedRule(BaseRule rule) {
        // On false, the rule stays queued and processing halts.
        return activity != null && !activity.isFinishing();
    }
}
