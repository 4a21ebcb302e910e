package com.dradatro.android.common.behaviour2.rules;

import android.support.v4.util.LongSparseArray;

import app.core.Behaviour;
import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The base class for all rules.
 * </p>
 * <p>
 * Each rule must override on Evaluate.
 * </p>
 * <p>
 * Return true if this rule can be satisfied. If the evaluate return true, onSatisfied is called.
 * </p>
 * <p>
 * If the rule is satisfied, there is a listener object which notifies if a background tasks is
 * completed. For notify just call {@link CallbackExecutionListener#nextQueueItem()}.
 * </p>
 */
public abstract class BaseRule {

    /**
     * Returns the requested ids.
     *
     * @return the list of ids.
     */
    public List<Long> getRequestedIds() {
        // By default no ids are requested. A new list is built on each call, so a caller that adds
        // to it changes no other rule's result.
        return new ArrayList<>();
    }

    /**
     * Returns the delay in milliseconds.
     *
     * @return the delay in milliseconds.
     */
    public long getDelay() {
        // The default of 0 milliseconds means the rule is not delayed. Subclasses override this to
        // postpone it.
        return 0;
    }

    /**
     * Gets the id for reporting.
     *
     * @return the id for reporting.
     */
    public abstract Long getReportRuleId();

    /**
     * Returns true if a rule is satisfied.
     * If not, {@link #onSatisfied(CallbackExecutionListener)} will not be invoked.
     *
     * @param requestedBehaviour       the requested behaviour.
     * @param requestedBehaviourTasks the requested behaviours.
     * @return true if is satisfied otherwise false.
     */
    public abstract boolean onEvaluate(Behaviour requestedBehaviour, LongSparseArray<Behaviour> requestedBehaviourTasks);

    /**
     * If this call, a request/fragment is called and must call {@link CallbackExecutionListener#nextQueueItem()} if completed.
     *
     * @param listener notifies if a callback is finally executed.
     */
    public abstract void onSatisfied(CallbackExecutionListener listener);

}
