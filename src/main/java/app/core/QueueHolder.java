/*
 * Carries one replaceable BehaviourQueueHandler reference, which is not checked for null.
 */
package app.core;

public final class QueueHolder {

    public BehaviourQueueHandler queue;

    public QueueHolder(BehaviourQueueHandler queue) {
        this.queue = queue;
    }
}
