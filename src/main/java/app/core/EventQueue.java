/*
 * Hands each dispatched event to the first handler in a FIFO list, but only if the event is an
 * instance of that handler's type; a matched handler is removed, so it runs at most once. An event
 * that doesn't match the head is dropped and the head stays. For example, with handlers [A for
 * String, B for Integer], dispatch(5) does nothing, dispatch("x") runs A, and a second dispatch(5)
 * then runs B.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public class EventQueue {
    private final LinkedList<EventHandler> handlers;


    public synchronized final void setHandlers(List<EventHandler> handlers) {
        this.handlers.clear();
        this.handlers.addAll(handlers);
    }


    public final <T> void dispatch(T event) {
        EventHandler handler;
        synchronized (this) {
            handler = this.peekHandler();
            if (handler == null) {
                return;
            } else if (!handler.getType().isInstance(event)) {
                return;
            } else {
                this.pollHandler();
            }
        }
        // Runs outside the lock, so a slow handler doesn't block other threads; its boolean result
        // is ignored.
        handler.handle(event);
    }

    @Nullable
    private synchronized EventHandler peekHandler() {
        return this.handlers.isEmpty() ? null : this.handlers.getFirst();
    }

    private synchronized void pollHandler() {
        if (this.handlers.isEmpty()) {
            return;
        } else {
            this.handlers.removeFirst();
        }
    }

    public EventQueue() {
        this.handlers = new LinkedList<>();
    }

    /**
     * Double-checked lazy singleton; volatile makes the constructed instance visible to every
     * thread that reads it.
     */
    private static volatile EventQueue instance;

    public final static EventQueue getInstance() {
        if (instance == null) {
            synchronized (EventQueue.class) {
                if (instance == null) {
                    instance = new EventQueue();
                }
            }
        }
        return instance;
    }
}
