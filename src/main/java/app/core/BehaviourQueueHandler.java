/*
 * Drains a queue of BehaviourRule items one at a time on a background handler. Rules that are not
 * delayed are dropped at once. Delayed ones hop to the main thread to confirm the UI is usable
 * before their key is sent to analytics. processQueue posts one step, and each step removes its
 * rule only when finished and then calls processQueue again. The chain stops when the queue
 * empties, when enabled or started is false, or when the UI check fails. Subclasses supply
 * isUiReady.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BehaviourQueueHandler implements BehaviourRules {
    private static final String TAG = BehaviourQueueHandler.class.getSimpleName();
    /**
     * Filled from outside; only the head is read, with peek, and it is removed with poll once its
     * step completes.
     */
    public volatile BlockingQueue<BehaviourRule> queue = new LinkedBlockingQueue<>();
    private Handler mainHandler = HandlerThreadPool.getInstance().mainHandler;
    Handler focusHandler = HandlerThreadPool.getInstance().getHandler("handlerFocusQueue");
    private boolean enabled = true;
    /**
     * Public and never set here, so callers must set it true before start; otherwise processQueue
     * clears running at once and posts nothing.
     */
    public boolean started = false;
    /**
     * Keeps start from launching a second chain while one is in flight.
     */
    private boolean running = false;
    private BehaviourRules rules = this;

    @Override
    protected void finalize() throws Throwable {
        // On collection the queue is emptied, processQueue then returns early, and steps posted
        // with this object as token are removed.
        queue.clear();
        processQueue();
        focusHandler.removeCallbacksAndMessages(this);
    }

    public final synchronized void start() {
        if (!running) {
            running = true;
            processQueue();
        }
    }

    public final synchronized void processQueue() {
        if (!enabled || !started) {
            running = false;
            return;
        }
        if (queue.size() <= 0) {
            running = false;
            return;
        }
        // Posting at the current uptime with this as the token lets callbacks be removed by token
        // later.
        long when = SystemClock.uptimeMillis();
        focusHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                final BehaviourRule rule = queue.peek();
                if (rule == null) {
                    running = false;
                    return;
                }
                // The lookup list holds at most the one rule's key; a null key makes an empty
                // lookup.
                List<Long> behaviourIds = new ArrayList<>(new ArrayList<Long>());
                final Long key = rule.getKey();
                if (key != null) {
                    behaviourIds.add(key);
                }
                LongSparseArray<Behaviour> behaviours = BehaviourContentProviderManager.getInstance().getBehaviours(behaviourIds);
                if (key != null) {
                    Behaviour behaviour = behaviours.get(key);
                }

                // A rule that is not delayed is polled at once and the chain continues on this
                // thread, with no UI check or analytics call.
                if (!rule.isDelayed()) {
                    queue.poll();
                    processQueue();
                    return;
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the rule stays at the head and running is cleared, so the
                        // next start call retries the same rule.
                        if (!isUiReady() || !enabled || !started) {
                            Logger.tag(TAG).w("BehaviourQueueHandler: rules.onSatisfied not called because of UI issue!");
                            running = false;
                            return;
                        }
                        if (key != null) {
                            final long behaviourId = key;
                            // The analytics call goes back to the background handler, so the main
                            // thread only does the check and the poll.
                            focusHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AnalyticsTracker.trackBehaviour(behaviourId);
                                }
                            });
                        }
                        // Polled only after the checks pass, so a failed check never loses the
                        // rule.
                        queue.poll();

                        processQueue();
                    }
                }, 0L);
            }
        }, this, when);
    }

    protected abstract boolean isUiReady();
}
