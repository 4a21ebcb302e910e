/*
 * Adapts a BaseRule to a FocusQueueItem. The rule's delay is copied at construction, and execute,
 * destroy and back-press handling are all forwarded to the rule.
 */
package com.dradatro.android.common.util.behaviour;

import com.dradatro.android.common.behaviour.BaseRule;
import com.dradatro.android.common.focusQueue.FocusQueue;
import com.dradatro.android.common.focusQueue.FocusQueueItem;
import com.dradatro.android.common.util.debug.Log;

public class BehaviourRuleFocusQueueItem extends FocusQueueItem {

    private static final String TAG = BehaviourRuleFocusQueueItem.class.getName();

    final BaseRule baseRule;

    public BehaviourRuleFocusQueueItem(BaseRule baseRule) {
        this.baseRule = baseRule;
        // The delay is read once here, so later changes to the rule's delay do not reach the queue
        // item.
        this.delay = baseRule.getDelay();
    }


    /**
     * Only a NullPointerException from onSatisfied is logged and swallowed; any other exception
     * propagates to the queue.
     */
    public void execute(FocusQueue.FocusQueueCallbackListener focusQueue) {
        try {
            baseRule.onSatisfied(focusQueue);
        } catch (NullPointerException npe) {
            Log.e(TAG, "Error during the evalutation of the rule " + baseRule.getClass().getName(), npe);
        }
    }

    public void destroy() {
        baseRule.destroy();
    }

    public boolean onBackPressed() {
        return baseRule.onBackPressed();
    }

    /**
     * Class.toString gives the word class followed by the fully qualified name, for example "class
     * com.x.MyRule".
     */
    public String describe() {
        return baseRule.getClass().toString();
    }
}
