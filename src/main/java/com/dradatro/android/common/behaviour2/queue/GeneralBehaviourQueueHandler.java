/*
 * Has no host to check: every satisfied rule runs once its delay elapses.
 */
package com.dradatro.android.common.behaviour2.queue;

import com.dradatro.android.common.behaviour2.rules.BaseRule;

class GeneralBehaviourQueueHandler extends BehaviourQueueHandler {
    @Override
    protected boolean shouldRunSatisfiedRule(BaseRule rule) {
        //Always run and call back
        return true;
    }
}
