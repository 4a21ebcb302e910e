/*
 * Ties the queue to an externally supplied lifecycle status: a satisfied rule runs only when that
 * status matches RESUME, compared by int value.
 */
package com.dradatro.android.common.behaviour2.queue;

import com.dradatro.android.common.behaviour2.rules.BaseRule;
import com.dradatro.android.common.behaviour2.util.Lifecycle;
import com.dradatro.android.common.behaviour2.util.LifecycleStatus;

class ExternalLifecycleBehaviourQueueHandler extends BehaviourQueueHandler {
    LifecycleStatus lifecycleStatus;

    public ExternalLifecycleBehaviourQueueHandler(LifecycleStatus lifecycleStatus) {
        this.lifecycleStatus = lifecycleStatus;
    }

    @Override
    protected boolean shouldRunSatisfiedRule(BaseRule rule) {
        // Any other status keeps the rule queued and stops processing.
        return lifecycleStatus.getStatus().toInt() == Lifecycle.RESUME.toInt();
    }

}
