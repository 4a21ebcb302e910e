/*
 * Runs QueuedAction items one at a time on an Android Handler. Each add method stores the item
 * and, if the queue is enabled and idle, starts a chain. runNext destroys the finished action,
 * takes the next one and posts its execute call after that action's own delay. The action then
 * calls fire on the Trigger it was given to move the chain on. The list contents, active and
 * current are shared state guarded by the queue's monitor. clear destroys both the pending actions
 * and the running one.
 */
package app.core;

import android.os.Handler;

import java.util.Collection;
import java.util.LinkedList;

public final class ActionQueue extends LinkedList {
    /**
     * Set by the scheduleIfIdle call that starts a chain, and cleared when runNext finds nothing
     * to run or when clear is called; it stops a second add from starting a parallel chain.
     */
    private boolean active = false;

    /**
     * Must be set true before adds start anything; while false, scheduleIfIdle does nothing and
     * runNext ends the chain, leaving items queued.
     */
    public boolean enabled;

    QueuedAction current = null;

    private final Handler handler;

    /**
     * Handed to each running action and captures current when created, so a fire after clear or
     * after the queue has moved on is ignored, and a second fire of the same trigger does nothing.
     */
    public final class Trigger {
        boolean fired = false;
        private final QueuedAction action = current;

        public synchronized void fire() {
            if (!fired && action == current) {
                fired = true;
                runNext();
            }
        }
    }

    public ActionQueue(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void add(int location, Object object) {
        // The cast makes a non-QueuedAction item throw ClassCastException before anything is
        // stored.
        super.add(location, (QueuedAction) object);

        scheduleIfIdle();
    }

    @Override
    public synchronized boolean addAll(int location, Collection collection) {
        boolean returnVal = super.addAll(location, collection);
        scheduleIfIdle();
        return returnVal;
    }

    @Override
    public boolean add(Object object) {
        return addAndProcess((QueuedAction)object);
    }

    private synchronized boolean addAndProcess(QueuedAction e) {
        boolean returnVal = super.add(e);
        scheduleIfIdle();
        return returnVal;
    }

    @Override
    public synchronized boolean addAll(Collection collection) {
        boolean returnVal = super.addAll(collection);
        scheduleIfIdle();
        return returnVal;
    }

    @Override
    public void addFirst(Object o) {
        addFirstAndProcess((QueuedAction)o);
    }

    private synchronized void addFirstAndProcess(QueuedAction e) {
        super.addFirst(e);
        scheduleIfIdle();
    }

    @Override
    public void addLast(Object o) {
        addLastAndProcess((QueuedAction)o);
    }

    private synchronized void addLastAndProcess(QueuedAction e) {
        super.addLast(e);
        scheduleIfIdle();
    }

    public synchronized void scheduleIfIdle() {
        if (!active && enabled) {
            active = true;
            runNext();
        }
    }

    @Override
    public synchronized void clear() {
        // Pending actions get their destroy call before the list is emptied, then the running one
        // does; active is reset so the next add restarts the chain.
        for (int i=0; i<size(); i++) {
            ((QueuedAction)get(i)).destroy();
        }
        super.clear();

        if (current != null) {
            current.destroy();
        }
        current = null;
        active = false;

        // A null token removes every callback and message on this Handler, including a delayed
        // execute already posted by runNext.
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void runNext() {
        if (current != null) {
            current.destroy();
        }

        // Example: with two items and enabled true, the first call takes item one and posts it
        // after its delay; its fire takes item two; the next fire finds the list empty and marks
        // the queue idle.
        if (size() > 0 && enabled) {
            current = (QueuedAction) removeFirst();

            // The Runnable reads current when it runs and builds the Trigger at that moment, so
            // the trigger binds to whatever action is current then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    current.execute(new Trigger());
                }
            }, current.getDelay());
        } else {
            active = false;
            current = null;
        }
    }
}
