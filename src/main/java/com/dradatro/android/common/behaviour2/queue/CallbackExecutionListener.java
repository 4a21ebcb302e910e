package com.dradatro.android.common.behaviour2.queue;

/**
 * Handed to a satisfied rule: the rule tells the queue when it is done (continue, stop or clear the
 * queue) and reports behaviours to be counted.
 */
public interface CallbackExecutionListener {
    void nextQueueItem();

    void stopQueue();

    void clearQueue();

    void reportBehaviour(long behaviourId);

    void reportBehaviour(long actionId, long screenId);
}
