/*
 * Unit of work for ActionQueue: execute must call fire on its trigger to let the next action
 * start, destroy is called when the queue moves on or clears, and delay postpones execute in
 * milliseconds.
 */
package app.core;

public abstract class QueuedAction {
    protected long delay = 0;

    public abstract void execute(final ActionQueue.Trigger trigger);

    public abstract void destroy();

    public final long getDelay() {
        return this.delay;
    }
}
